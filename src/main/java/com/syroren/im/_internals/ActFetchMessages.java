/*
 * Loads one page of a chat's non-deleted messages, optionally only those before a cursor, into
 * results in ascending msg_id order. The filter combines the deleted flag, a raw sender/receiver
 * clause chosen by the kind of target, and the optional cursor. The query sorts newest first so
 * the limit keeps the latest rows, and the list is then reversed.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class ActFetchMessages implements DBService.Action {

    private final Chat chat;
    private final FetchingClauses clauses;
    /**
     * Null until process has run; callers read it afterwards.
     */
    List<Message> results;

    ActFetchMessages(@NonNull Chat chat, @NonNull FetchingClauses clauses) {
        this.chat = chat;
        this.clauses = clauses;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set)
            throws SQLException {
        DatabaseTableConfig config = BeanChatMessage.chatMessageTableConfig(chat.getTarget());
        Dao<BeanChatMessage, String> dao =
                (Dao<BeanChatMessage, String>) set.create(config, null);
        QueryBuilder<BeanChatMessage, String> queryBuilder = dao.queryBuilder();
        Where where = queryBuilder.where();
        where.eq("deleted", false);
        where.and();
        String ownerId;
        // A chat with oneself matches only rows where the current user is both sender and
        // receiver.
        if(chat.getTarget().equals(HMR.getMe())){
            String sender = IDFactory.makeString(chat.getTarget());
            String receiver = IDFactory.makeString(chat.getTarget());
            ownerId = String.format("(%s = '%s' AND %s = '%s')", "sender", sender, "receiver", receiver);
        }else if(chat.getTarget() instanceof User) {
            String targetId = IDFactory.makeString(chat.getTarget());
            String myId = IDFactory.makeString(HMR.getMe());
            ownerId = String.format("((%s = '%s' AND %s = '%s') OR (%s = '%s' AND %s = '%s'))", "sender", targetId, "receiver", myId, "sender", myId, "receiver", targetId);
        }else{
            String targetId = IDFactory.makeString(chat.getTarget());
            ownerId = String.format("(%s = '%s' OR %s = '%s')", "sender", targetId, "receiver", targetId);
        }
        where.raw(ownerId);
        Long beforeTimestamp = clauses.getBeforeTimestamp();
        String beforeUuid = clauses.getUuid();
        // Explicit cursor values win; the before-message only fills whichever of timestamp and
        // uuid was left null.
        if (clauses.getBeforeMessage() != null) {
            if (beforeTimestamp == null) {
                beforeTimestamp = clauses.getBeforeMessage().getTimestamp();
            }
            if (beforeUuid == null) {
                beforeUuid = clauses.getBeforeMessage().getUuid();
            }
        }
        if (beforeTimestamp != null) {
            where.and();
            // With a uuid the cursor compares the msg_id that getMsgId builds from timestamp and
            // uuid; otherwise it compares only the timestamp. Both tests are strict, so rows equal
            // to the cursor are excluded.
            if (beforeUuid != null) {
                where.lt("msg_id", BeanChatMessage.getMsgId(beforeTimestamp, beforeUuid));
            } else {
                where.lt("timestamp", beforeTimestamp);
            }
        }
        // A null limit leaves the query unbounded.
        Integer limit = clauses.getLimit();
        if (clauses.getLimit() != null) {
            queryBuilder.limit(limit.longValue());
        }
        queryBuilder.orderBy("msg_id", false);
        results = BeanChatMessage.toMessages(queryBuilder.query());
        // Example: msg_ids 1 to 10 with limit 3 and no cursor come back from the query as 10, 9,
        // 8, and become 8, 9, 10 after the reverse.
        Collections.reverse(results);
    }

    @Override
    public String toString() {
        return "Hummer.FetchMessages | chat: " + chat + ", clauses: " + clauses;
    }

}

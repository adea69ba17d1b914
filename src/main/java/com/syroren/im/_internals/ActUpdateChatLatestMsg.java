/*
 * Recomputes a chat's latest message from its message table: the non-deleted row with the highest
 * msg_id whose sender or receiver is the target. The message and its timestamp are set on the
 * given Chat, which is then written over its conversation row. ActChatUpgrade runs this for each
 * conversation to fill the columns it adds.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.IDFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class ActUpdateChatLatestMsg implements DBService.Action {

    private final static String TAG = "ActUpdateChatLatestMsg";

    private Chat chat;

    ActUpdateChatLatestMsg(@NonNull Chat chat) {
        this.chat = chat;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set) throws SQLException {
        // The constructor marks chat as NonNull, yet a null chat is still checked here and only
        // logged.
        if(chat == null) {
            Log.e(TAG, Trace.once().method("process").msg("chat is null"));
            return;
        }
        DatabaseTableConfig config = BeanChatMessage.chatMessageTableConfig(chat.getTarget());
        String sender = IDFactory.makeString(chat.getTarget());
        String receiver = IDFactory.makeString(chat.getTarget());
        String ownerId = String.format("(%s = '%s' or %s = '%s')", "sender", sender, "receiver", receiver);
        Dao<BeanChatMessage, String> dao =(Dao<BeanChatMessage, String>) set.create(config, null);
        QueryBuilder<BeanChatMessage, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("deleted", false).and().raw(ownerId);
        // Descending msg_id with limit 1 keeps only the newest match.
        queryBuilder.orderBy("msg_id", false);
        queryBuilder.limit(1L);
        List<BeanChatMessage> list = queryBuilder.query();
        if(list.size() > 0) {
            BeanChatMessage message = list.get(0);
            Message latestMsg = BeanChatMessage.toMessage(message);
            chat.setLatestMsg(latestMsg);
            chat.setTimestamp(latestMsg.getTimestamp());
        } else {
            // With no matching message the latest message is cleared, but the timestamp keeps its
            // previous value.
            chat.setLatestMsg(null);
        }
        Dao<BeanConversation, String> dao1 = set.create(null, BeanConversation.class);
        // The whole row is overwritten from the Chat, which has also been changed in place for the
        // caller.
        dao1.update(BeanConversation.fromConversation(chat));
    }
}

/*
 * Reads the rows of the chat's message table whose id is in the given set, converts them to
 * Message objects and leaves them in the messages field.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;

import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * Fetch message list by some message's uuids.
 *
 */
public class ActFetchMessagesByUuids implements DBService.Action {

    private Chat chat;
    /**
     * Null until process runs; then it holds whatever rows matched, in the order the database
     * returns them.
     */
    List<Message> messages;
    private Set<String> uuids;

    ActFetchMessagesByUuids(@NonNull Chat chat, @NonNull Set<String> uuids) {
        this.chat = chat;
        this.uuids = uuids;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set) throws SQLException {
        DatabaseTableConfig config = BeanChatMessage.chatMessageTableConfig(chat.getTarget());
        Dao<BeanChatMessage, String> dao = (Dao<BeanChatMessage, String>) set.create(config, null);
        QueryBuilder<BeanChatMessage, String> queryBuilder = dao.queryBuilder();
        Where where = queryBuilder.where();
        // Matches on id only, with no deleted filter, so messages marked deleted by
        // ActRemoveMessages come back as well. Ids that are not in the table are simply absent
        // from the result.
        List<BeanChatMessage> beanChatMessages = where.in("id", uuids).query();
        messages = BeanChatMessage.toMessages(beanChatMessages);
    }

}

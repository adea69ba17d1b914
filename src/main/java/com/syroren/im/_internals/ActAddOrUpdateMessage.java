/*
 * Saves one message into the chat-message table that BeanChatMessage picks for the chat's target.
 * If no row has the message's id it inserts one; otherwise it overwrites the changeable columns
 * with a raw UPDATE keyed by id. The Callback is called once per process: true after an insert,
 * false after an update, and not at all if the DAO throws.
 */
package com.syroren.im._internals;

import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Locale;

public final class ActAddOrUpdateMessage implements DBService.Action {

    private final Chat chat;
    private final Message message;
    private final Callback completion;
    ActAddOrUpdateMessage(Chat chat, Message message, Callback completion) {
        this.chat = chat;
        this.message = message;
        this.completion = completion;
    }

    /**
     * The first %s is the table name, the next seven are the columns to set and the last is the
     * key column. The eight ? marks are then bound in that same order by updateRaw.
     */
    private static final String UPDATE_SQL = "update %s set %s = ?, %s = ?, %s = ?, %s = ?, %s = ?, %s = ?, %s = ? where %s = ?";

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set)
            throws SQLException {
        BeanChatMessage bean = BeanChatMessage.fromMessage(message);
        DatabaseTableConfig config = BeanChatMessage.chatMessageTableConfig(chat.getTarget());
        Dao dao = set.create(config, null);
        if (!dao.idExists(bean.id)) {
            dao.create(bean);
            completion.afterSaved(true);
        } else {
            String sql = String.format(Locale.US, UPDATE_SQL,
                    config.getTableName(), "timestamp", "state",
                    "kv_extra", "app_extra", "push_content",
                    "content", "msg_id", "id");
            dao = set.create(config, null);
            // Arguments follow the column order given to the format call. The timestamp is turned
            // into text because updateRaw takes its arguments as strings.
            dao.updateRaw(sql,
                    bean.timestamp + "", bean.state,
                    bean.kvExtra, bean.appExtra, bean.pushContent,
                    bean.content, bean.msgId, bean.id);
            completion.afterSaved(false);
        }
    }

    @Override
    public String toString() {
        return "Hummer.ActAddOrUpdateMessage | chat: " + chat + ", message: " + message;
    }

    public interface Callback {
        void afterSaved(boolean newMess);
    }

}

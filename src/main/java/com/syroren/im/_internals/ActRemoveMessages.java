/*
 * Marks a chat's messages as deleted by setting the deleted column to 1, leaving the rows in
 * place. The fetch and latest-message queries filter on deleted = false, so marked rows drop out
 * of them. If neither messages nor uuids is set, every row whose sender or receiver is the target
 * is marked. Otherwise only rows whose id is in the list built from both fields are marked.
 */
package com.syroren.im._internals;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.store.RemovingClauses;
import com.syroren.im.model.id.IDFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Locale;

public class ActRemoveMessages implements DBService.Action {
    private final static String TAG = "RemoveMessages";
    private final Chat chat;
    private final RemovingClauses clauses;

    ActRemoveMessages(@NonNull Chat chat, @NonNull RemovingClauses clauses) {
        this.clauses = clauses;
        this.chat = chat;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daoSet)
            throws SQLException {
        Log.i(TAG, Trace.once(chat.getTarget().toString()));
        DatabaseTableConfig config = BeanChatMessage.chatMessageTableConfig(chat.getTarget());
        // A missing table name is only logged; the update still runs with it.
        if (config.getTableName() == null) {
            Log.e("ActRemoveMessages",
                    Trace.once().method("process")
                            .info("table name exception", null));
        }
        Dao<BeanChatMessage, String> dao =
                (Dao<BeanChatMessage, String>) daoSet.create(config, BeanChatMessage.class);

        String sql;
        // Both fields must be null for the whole-chat branch. An empty list in either one sends
        // control to the id branch, which then returns early.
        if (clauses.messages == null && clauses.uuids == null) {
            String sender = IDFactory.makeString(chat.getTarget());
            String receiver = IDFactory.makeString(chat.getTarget());
            sql = String.format(Locale.US, "update %s set %s = 1 where %s = '%s' or %s = '%s'",
                    config.getTableName(), "deleted", "sender", sender, "receiver", receiver);
            dao.updateRaw(sql);
        } else {
            StringBuilder uuidsBuilder = new StringBuilder();
            // The counter is shared by both loops, so commas continue across them. One message
            // with uuid a plus uuids b and c gives 'a','b','c'.
            int i = 0;
            if (clauses.messages != null && clauses.messages.size() > 0) {
                for (Message message : clauses.messages) {
                    if (i++ > 0) {
                        uuidsBuilder.append(",");
                    }
                    // quotes are doubled so the value stays inside the SQL string literal
                    uuidsBuilder.append("'").append(String.valueOf(message.getUuid()).replace("'", "''")).append("'");
                }
            }
            if (clauses.uuids != null && clauses.uuids.size() > 0) {
                for (String uuid : clauses.uuids) {
                    if (i++ > 0) {
                        uuidsBuilder.append(",");
                    }
                    // String.valueOf turns a null uuid into the text null, which is then quoted
                    // like any other id.
                    uuidsBuilder.append("'").append(String.valueOf(uuid).replace("'", "''")).append("'");
                }
            }
            String ids = uuidsBuilder.toString();
            // prevent sql exception which caused by empty Ids
            if (TextUtils.isEmpty(ids)) {
                Log.w(TAG, Trace.once().method("process").msg("ids does not set"));
                return;
            }
            // Example: ids 'a','b' with table t give UPDATE t SET deleted = 1 WHERE id IN
            // ('a','b').
            sql = String.format(Locale.US, "UPDATE %s SET %s = 1 WHERE %s IN (%s)",
                    config.getTableName(), "deleted", "id", ids);
            dao.updateRaw(sql);
        }
    }

    @Override
    public String toString() {
        return "Hummer.ActRemoveMessages | chat: " + chat
                + ", clauses: " + clauses;
    }
}

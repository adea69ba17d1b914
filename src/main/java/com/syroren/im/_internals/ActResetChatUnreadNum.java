/*
 * Clears one conversation's unread counter with a raw UPDATE on conversation_indexes, matching the
 * name against the target's string form from IDFactory. The BeanConversation DAO only serves to
 * run the statement.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBService;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Locale;

public class ActResetChatUnreadNum implements DBService.Action {
    private static final String TAG = "ActResetConversationUnread";
    /**
     * The first %s is the column to zero; the second is the conversation name placed inside the
     * quotes.
     */
    private static final String SQL =
            "update conversation_indexes set %s = 0 where name = '%s'";

    private Identifiable target;

    ActResetChatUnreadNum(Identifiable target) {
        this.target = target;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set) throws SQLException {
        Log.i(TAG, Trace.once(target.toString()));
        String sql = String.format(Locale.US, SQL, "unread_num",
                IDFactory.makeString(target));
        Dao<BeanConversation, String> dao = set.create(null, BeanConversation.class);
        // When no row has that name, the statement changes nothing and raises no error.
        dao.updateRaw(sql);
    }

    @Override
    public String toString() {
        return "Hummer.ResetUnread | target: " + target.getId();
    }

}

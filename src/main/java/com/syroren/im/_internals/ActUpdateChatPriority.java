package com.syroren.im._internals;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBService;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ActUpdateChatPriority implements DBService.Action {

    private static final String TAG = "ActUpdateChatPriority";
    private static final String SQL = "update conversation_indexes set priority = ? where name = ?";

    private final Identifiable target;
    private final int priority;

    ActUpdateChatPriority(Identifiable target, int priority) {
        this.target = target;
        this.priority = priority;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set) throws SQLException {
        Log.i(TAG, Trace.once().info("target", target.toString()).info("priority", priority));
        Dao<BeanConversation, String> dao = set.create(null, BeanConversation.class);
        dao.updateRaw(SQL, String.valueOf(priority), IDFactory.makeString(target));
    }

    @Override
    public String toString() {
        return "ActUpdateChatPriority | target: " + target.getId() + ", priority: " + priority;
    }
}

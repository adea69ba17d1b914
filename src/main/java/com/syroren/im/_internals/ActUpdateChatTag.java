/*
 * Saves a conversation's tag set as a JSON array string in the tags column of the
 * conversation_indexes row whose name equals the target's ID string. It runs as a DBService action
 * that logs the request first, then issues one raw update.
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
import java.util.Set;

import org.json.JSONArray;

public class ActUpdateChatTag implements DBService.Action {

    private static final String TAG = "ActUpdateChatTag";
    /**
     * Only the column name goes in through String.format; the tag JSON and the row name are bound
     * as parameters.
     */
    private static final String SQL =
            "update conversation_indexes set %s = ? where name = ?";

    private Identifiable target;
    private Set<String> tagSet;

    ActUpdateChatTag(Identifiable target, Set<String> tag) {
        this.target = target;
        this.tagSet = tag;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set) throws SQLException {
        Log.i(TAG, Trace.once().info("target", target.toString())
                .info("tag", tagSet));

        String tag = new JSONArray(tagSet).toString();

        // Locale.US keeps the formatted statement the same whatever the device locale.
        String sql = String.format(Locale.US, SQL, "tags");

        Dao<BeanConversation, String> dao = set.create(null, BeanConversation.class);
        // If no row has this name, nothing changes and no row is inserted.
        dao.updateRaw(sql, tag, IDFactory.makeString(target));
    }

    @Override
    public String toString() {
        return "ActUpdateChatTag | target: " + target.getId()
                + ", tags: " + tagSet;
    }
}

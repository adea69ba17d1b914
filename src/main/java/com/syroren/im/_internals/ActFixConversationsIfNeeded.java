/*
 * Repairs message storage in two passes: it makes sure the 64 numbered chat-message tables exist,
 * then it walks every conversation row. A name that cannot be parsed into an ID gets its row
 * deleted and its old conversation_<name> table dropped. A parsed ID gets its chat-message table
 * probed, and created if the probe fails. SQL errors inside the helpers are swallowed, and
 * DaoManager.clearCache runs after schema changes.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBService;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Check conversation message tables, drop them if needed.
 */
public final class ActFixConversationsIfNeeded implements DBService.Action {

    private static final String TAG = "ActFixConversationsIfNeeded";

    @SuppressWarnings("unchecked")
    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daoSet)
            throws SQLException {
        // Runs before the loop, so the per-target probes below find the tables it creates.
        createMessageTablesIfNeeded(helper, daoSet);
        Dao<BeanConversation, String> convDao = daoSet.create(null, BeanConversation.class);
        List<BeanConversation> list;
        // If the conversation table cannot be read there is nothing to walk, so the action ends
        // quietly.
        try {
            list = convDao.queryForAll();
        } catch (SQLException e) {
            return;
        }

        for (BeanConversation record : list) {
            // Rows with no name are skipped; they are neither dropped nor checked.
            if (record.name == null)
                continue;
            Identifiable target = IDFactory.makeId(record.name);
            if (target == null) {
                dropIllegalConversation(helper, daoSet, record);
            } else {
                recoverMissingMessageTable(helper, daoSet, target);
            }
        }

    }

    private void recoverMissingMessageTable(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daoSet, Identifiable target) {
        DatabaseTableConfig config = BeanChatMessage.chatMessageTableConfig(target);
        String query = "SELECT * FROM " + config.getTableName()
                + " LIMIT 1";
        GenericRawResults result = null;
        try {
            @SuppressWarnings("unchecked")
            Dao<BeanChatMessage, ?> dao = (Dao<BeanChatMessage, ?>) daoSet.create(
                    config, null);
            // A non-null result means the SELECT ran, so the table exists and nothing is created;
            // the finally block still closes the result.
            result = dao.queryRaw(query);
            if (result != null)
                return;
        } catch (SQLException e) {
            try {
                // A failed probe, such as a missing table, leads to creating the table; a failure
                // here is ignored.
                TableUtils.createTableIfNotExists(helper.getConnectionSource(), config);
            } catch (SQLException e1) {
            }
            DaoManager.clearCache();
        } finally {
            try {
                if (result != null)
                    result.close();
            } catch (IOException e) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void dropIllegalConversation(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daoSet, BeanConversation record) {
        try {
            Dao<BeanConversation, String> dao = daoSet
                    .create(null, BeanConversation.class);
            // The conversation row is keyed by its name.
            dao.deleteById(record.name);
        } catch (SQLException e1) {
        }

        try {
            // Without a valid ID no config can be derived, so one is built by hand for the old
            // BeanMessage table named conversation_ plus the raw name. Passing true to dropTable
            // ignores errors such as the table not existing.
            DatabaseTableConfig config = new DatabaseTableConfig<>();
            String tableName = "conversation_" + record.name;
            config.setTableName(tableName);
            config.setDataClass(BeanMessage.class);
            TableUtils.dropTable(helper.getConnectionSource(), config, true);
            DaoManager.clearCache();
        } catch (SQLException e1) {
        }
    }

    private void createMessageTablesIfNeeded(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daoSet) {
        // Table 0 serves as the probe for all 64: if it can be read, every table is assumed
        // present and none is created.
        DatabaseTableConfig config = BeanChatMessage.chatMessageTableConfig(0);
        GenericRawResults result = null;

        try {
            @SuppressWarnings("unchecked")
            Dao<BeanChatMessage, ?> dao = (Dao<BeanChatMessage, ?>) daoSet
                    .create(config, null);
            String query = "SELECT * FROM " + config.getTableName() + " LIMIT 1";
            result = dao.queryRaw(query);
            if (result != null)
                return;
        } catch (SQLException e) {
            // Creates tables 0 to 63. A failure is logged with its index and the loop moves on to
            // the next table.
            for (int i = 0; i < 64; i++) {
                DatabaseTableConfig<BeanChatMessage> tableConfig = BeanChatMessage.chatMessageTableConfig(i);
                try {
                    TableUtils.createTableIfNotExists(helper.getConnectionSource(), tableConfig);
                } catch (SQLException e1) {
                    Log.e(TAG, Trace.once().msg("create table " + i + " error"));
                }
                DaoManager.clearCache();
            }
        } finally {
            try {
                if (result != null)
                    result.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public String toString() {
        return "Hummer.FixConversationsIfNeeded";
    }

}

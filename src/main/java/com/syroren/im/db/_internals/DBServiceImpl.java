/*
 * Owns the per-user SQLite database and runs DBService actions against it. openService opens the
 * database on HMRContext.work and reports through the completion from XDBHelper.onOpen. execute
 * then queues each action on the static dbQueue, passing the helper and this object as the DaoSet,
 * and maps the outcome to success or an Error. DAOs are cached in the static cachedDao map, keyed
 * by table name or model class, under a lock on that map; closeService takes the same lock to
 * clear the cache and close the helper.
 */
package com.syroren.im.db._internals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBService;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import junit.framework.Assert;

public final class DBServiceImpl implements ServiceProvider.Service, DBService, DBService.DaoSet {
    private static final String TAG = "DBService";
    /**
     * Passed to XDBHelper; an existing file with a lower version makes SQLiteOpenHelper call
     * onUpgrade, which only records both numbers.
     */
    private static int DB_VERSION = 3;

    private static final DispatchQueue dbQueue = new DispatchQueue(new DispatchQueue.WorkerHandler("hmr_db"));
    /**
     * Static, so it outlives any one instance; openService logs an error if it still holds entries
     * from a session that was not closed.
     */
    private static final Map<String, Dao> cachedDao = new HashMap<>();

    public DBServiceImpl() { }

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        // The database file name includes the current user's id, so the user service is needed
        // before this one opens.
        return new Class[] {
                UserService.class
        };
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void initService() {
    }

    @Override
    public void openService(@NonNull final RichCompletion completion) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (!cachedDao.isEmpty()) {
                    Log.e("DBServiceImpl", Trace.once().method("openService").info("资源清理异常", null));
                }

                // Locale.US keeps %d as ASCII digits. For example, appId 7, region type cn, region
                // name a and user 42 give hmr_7_cn_a_42.db, so each user and region gets a
                // separate file.
                final String DB = String.format(Locale.US, "hmr_%d_%s_%s_%d.db",
                        HMRContext.appId, HMRContext.region.type, HMRContext.region.name, HMR.getMe().getId());
                Log.i(TAG, Trace.once().method("openService")
                        .info("VERSION", DB_VERSION).info("DB", DB));
                try {
                    dbHelper = new XDBHelper(HMRContext.getAppContext(), DB, DB_VERSION, completion);
                    // getWritableDatabase is what opens the file, triggering onCreate or onUpgrade
                    // and then onOpen, which dispatches the completion; dbHelper is assigned first
                    // so it is already set when success is reported.
                    dbHelper.getWritableDatabase();
                } catch (android.database.sqlite.SQLiteException exp) {
                    Log.e(TAG, Trace.once().method("openService").info("DB", DB)
                            .info("Exception", "DB open exception!"));
                    CompletionUtils.dispatchFailure(completion, new Error(1003,
                            "Couldn't open database"));
                }
            }
        });
    }

    @Override
    public final void closeService() {
        // Holding the cachedDao lock keeps create from building a DAO on a helper that is being
        // closed.
        synchronized (cachedDao) {
            cachedDao.clear();
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        }
    }

    private static class XDBHelper extends OrmLiteSqliteOpenHelper {
        protected int oldVersion, newVersion;
        /**
         * Held weakly; if the caller's completion has been collected, onOpen passes null to
         * CompletionUtils.
         */
        private final WeakReference<RichCompletion> completion;

        XDBHelper(Context context, String name, int version, RichCompletion completion) {
            super(context, name, null, version);
            this.completion = new WeakReference<>(completion);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            // Creates no tables; tables come from createTableIfNeeded actions executed after
            // opening.
            Log.i(TAG, Trace.once().method("onCreate"));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                              int oldVersion, int newVersion) {
            Log.i(TAG, Trace.once().method("onUpgrade"));
            // Only recorded; migration is left to callers reading getOldVersion and getNewVersion,
            // both of which stay 0 when no upgrade ran.
            this.oldVersion = oldVersion;
            this.newVersion = newVersion;
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Overriding replaces SQLiteOpenHelper's default, which throws on a version decrease,
            // so an older build still opens a newer file.
            Log.i(TAG, Trace.once().method("onDowngrade")
                    .info("oldVersion", oldVersion).info("newVersion", newVersion));
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            Log.i(TAG, Trace.once().method("onOpen")
                    .info("isOpen", db.isOpen()).info("readonly", db.isReadOnly()));

            // Success needs an open, writable database; a read-only open is reported as error
            // 1003.
            if (db.isOpen() && !db.isReadOnly()) {
                CompletionUtils.dispatchSuccess(completion.get());
            } else {
                CompletionUtils.dispatchFailure(completion.get(), new Error(1003,
                        "Couldn't open database"));
            }
        }
    }

    private XDBHelper dbHelper;

    @Override
    public <T, ID> Dao<T, ID> create(DatabaseTableConfig<T> tableConfig, Class<T> modelClass) throws SQLException {
        final String name = daoName(tableConfig, modelClass);
        synchronized (cachedDao) {
            Dao dao = cachedDao.get(name);
            if (dao == null) {
                // ORMLite's DaoManager cache is cleared before and after building, so the DAO
                // comes from the current helper's connection source and is held only in cachedDao;
                // removing a key from the map is then enough to force a new DAO.
                DaoManager.clearCache();
                // A config without a table name falls back to building from the model class.
                if (tableConfig != null && tableConfig.getTableName() != null)
                    dao = DaoManager.createDao(dbHelper.getConnectionSource(), tableConfig);
                else
                    dao = DaoManager.createDao(dbHelper.getConnectionSource(), modelClass);
                DaoManager.clearCache();

                if (dao == null) {
                    Log.e("DBServiceImpl", Trace.once().method("create").info("dao", null));
                }
                cachedDao.put(name, dao);
            }
            return dao;
        }
    }

    @Override
    public <T> void remove(DatabaseTableConfig<T> tableConfig, Class<T> modelClass) {
        synchronized (cachedDao) {
            cachedDao.remove(daoName(tableConfig, modelClass));
        }
    }

    /**
     * For example, a config named msg gives table|msg, and no config with class com.x.Msg gives
     * model|com.x.Msg, so one table reached both ways gets two cache entries. With neither, the
     * assert throws AssertionFailedError, which execute reports through its Throwable branch.
     */
    private <T> String daoName(DatabaseTableConfig<T> tableConfig, Class<T> modelClass) {
        if (tableConfig != null && tableConfig.getTableName() != null) {
            return "table|" + tableConfig.getTableName();
        } else {
            Assert.assertNotNull("如果没有明确的表名，则应提供可以确定表名的Bean类型", modelClass);
            return "model|" + modelClass.getName();
        }
    }

    @Override
    public <Act extends Action> void execute(@NonNull Act action) {
        execute(action, null);
    }

    @Override
    public <Act extends Action> void execute(@NonNull final Act action,
                                             @Nullable final RichCompletion completion) {
        // Runs asynchronously on the static dbQueue, so execute returns before the action starts;
        // the completion is dispatched only after process finishes or fails.
        dbQueue.async(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, Trace.once().method("execute").msg(action));
                    action.process(dbHelper, DBServiceImpl.this);
                    CompletionUtils.dispatchSuccess(completion);
                } catch (DBService.BreakByGuard exp) {
                    if (exp.err == null) {
                        CompletionUtils.dispatchSuccess(completion);
                    } else {
                        CompletionUtils.dispatchFailure(completion, exp.err);
                    }
                } catch (SQLException exp) {
                    // Any other SQL failure becomes error 1003 wrapping the original exception,
                    // and its cause is logged.
                    final Error err = new Error(1003,
                            "数据库访问异常", exp);
                    Log.e(TAG, err, Trace.once().method("execute")
                            .msg(String.valueOf(exp.getCause())));
                    CompletionUtils.dispatchFailure(completion, err);
                } catch (Throwable throwable) {
                    Error err;
                    // Non-SQL failures are reported as 1011 when no user is logged in and as -1
                    // with the exception message otherwise.
                    if (HMR.getMe() == null) {
                        err = new Error(1011, "Missing login user");
                    } else {
                        err = new Error(-1, "Unknown exception: " + throwable.getLocalizedMessage());
                    }
                    CompletionUtils.dispatchFailure(completion, err);
                }
            }
        });
    }

    @Override
    public int getOldVersion() {
        // Needs dbHelper set by openService; returns 0 unless onUpgrade ran when this helper
        // opened the file.
        return this.dbHelper.oldVersion;
    }

    @Override
    public int getNewVersion() {
        return this.dbHelper.newVersion;
    }
}

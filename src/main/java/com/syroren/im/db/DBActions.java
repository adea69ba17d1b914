/*
 * Builds an ordered batch of database operations that runs as a single DBService.Action. Each
 * builder method appends an anonymous Action to commands and returns this, so calls chain, and
 * nothing touches the database until process runs the commands in insertion order with the helper
 * and DaoSet supplied by the executor. Row operations get their DAO through DaoSet.create, while
 * table-level operations call TableUtils directly. An exception from any command stops the rest.
 * toString labels each command for the executor's log.
 */
package com.syroren.im.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class DBActions implements DBService.Action {
    /**
     * Filled by the builder methods and read only by process and toString; the list is not
     * synchronized, and DBServiceImpl.execute runs the batch on another thread, so the batch
     * should be fully built before it is handed over.
     */
    private List<DBService.Action> commands = new ArrayList<>();

    /**
     * tableConfig may be null, in which case the model's runtime class decides the table and the
     * DAO cache key.
     */
    public <T> DBActions create(@NonNull final T model, final DatabaseTableConfig<T> tableConfig) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // The DAO is looked up from the model's runtime class, so a subclass instance gets
                // its own DAO; when tableConfig carries a table name, DBServiceImpl keys and
                // builds the DAO from that name instead and ignores the class.
                daoSet.create(tableConfig, (Class<T>) model.getClass()).create(model);
            }

            @Override
            public String toString() {
                // The log text relies on the model's own toString; the table name is added only
                // when a config was given.
                String tip = "Create | model: " + model;
                if (tableConfig != null) {
                    tip += ", table: " + tableConfig.getTableName();
                }
                return tip;
            }
        });
        return this;
    }

    public <T> DBActions createIfNotExists(@NonNull final T model, final DatabaseTableConfig<T> tableConfig) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                Dao<T, ?> dao = daoSet.create(tableConfig, (Class<T>) model.getClass());
                // createIfNotExists inserts only when no row with the model's id already exists,
                // so running the same batch twice does not add a second row.
                dao.createIfNotExists(model);
            }

            @Override
            public String toString() {
                String tip = "createIfNotExists | model: " + model;
                if (tableConfig != null) {
                    tip += ", table: " + tableConfig.getTableName();
                }
                return tip;
            }
        });
        return this;
    }

    public <T> DBActions delete(@NonNull final T model, final DatabaseTableConfig<T> tableConfig) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // ORMLite's delete removes the row whose id matches the model's id field; other
                // field values are not compared.
                daoSet.create(tableConfig, (Class<T>) model.getClass()).delete(model);
            }

            @Override
            public String toString() {
                String tip = "Delete | model: " + model;
                if (tableConfig != null) {
                    tip += ", table: " + tableConfig.getTableName();
                }
                return tip;
            }
        });
        return this;
    }

    public <T, I> DBActions deleteById(@NonNull final Class<T> modelClass, @NonNull final I id) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // Passing a null config makes the DAO keyed by the class name; the unchecked cast
                // relies on the caller giving an id of the class's id type.
                Dao<T, I> dao = (Dao<T, I>) daoSet.create(null, modelClass);
                dao.deleteById(id);
            }

            @Override
            public String toString() {
                return "DeleteById | modelClass: " + modelClass.getSimpleName() + ", id: " + id;
            }
        });
        return this;
    }

    public <T, I> DBActions deleteById(@NonNull final DatabaseTableConfig<T> tableConfig, @NonNull final I id) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // With a null class, the DaoSet can only key the DAO by the config's table name;
                // if that name is missing, daoName asserts on the null class.
                Dao<T, I> dao = (Dao<T, I>) daoSet.create(tableConfig, null);
                dao.deleteById(id);
            }

            @Override
            public String toString() {
                return "DeleteById | table: " + tableConfig.getTableName() + ", id: " + id;
            }
        });
        return this;
    }

    public <T> DBActions deleteAll(@NonNull final Class<T> modelClass) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // Clears rows through TableUtils on the connection source, bypassing the DaoSet,
                // so no DAO is created or cached for a table that is only cleared.
                TableUtils.clearTable(dbHelper.getConnectionSource(), modelClass);
            }

            @Override
            public String toString() {
                return "DeleteAll | modelClass: " + modelClass.getSimpleName();
            }
        });
        return this;
    }

    public <T> DBActions deleteAll(@NonNull final DatabaseTableConfig<T> tableConfig) {
        // A missing table name is only logged as an error, not rejected; the command is still
        // queued.
        if (tableConfig.getTableName() == null) {
            Log.e("DBActions", Trace.once().method("deleteAll")
                    .info("使用tableConfigs进行数据清除时，必须为其指定数据表名", null));
        }
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                TableUtils.clearTable(dbHelper.getConnectionSource(), tableConfig);
            }

            @Override
            public String toString() {
                return "DeleteAll | table: " + tableConfig.getTableName();
            }
        });
        return this;
    }

    /**
     * Results are delivered from inside process, so under DBServiceImpl the acceptor runs on the
     * database queue's thread, before later commands and before the batch's completion.
     */
    public interface QueryAcceptor<R> {
        void onQueryResults(List<R> results);
    }

    public <T> DBActions queryAll(@NonNull final Class<T> modelClass, @NonNull final QueryAcceptor acceptor) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                Dao<T, ?> dao = daoSet.create(null, modelClass);
                // queryForAll loads every row of the table into memory in one list.
                List<T> results = dao.queryForAll();
                acceptor.onQueryResults(results);
            }

            @Override
            public String toString() {
                return "QueryAll | modelClass: " + modelClass.getSimpleName();
            }
        });
        return this;
    }

    public <T> DBActions queryAll(@NonNull final DatabaseTableConfig<T> tableConfig, @NonNull final  QueryAcceptor acceptor) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                Dao<T, ?> dao = daoSet.create(tableConfig, null);
                List<T> results = dao.queryForAll();
                acceptor.onQueryResults(results);
            }

            @Override
            public String toString() {
                return "QueryAll | table: " + tableConfig;
            }
        });
        return this;
    }

    /**
     * onQueryResult gets null when no row has the requested id, since ORMLite's queryForId returns
     * null on a miss.
     */
    public interface QueryOneAcceptor<R> {
        void onQueryResult(R result);
    }

    public <T, ID> DBActions queryById(@NonNull final Class<T> modelClass,
                                       @NonNull final ID id, @NonNull final QueryOneAcceptor acceptor) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                Dao<T, ID> dao = (Dao<T, ID>) daoSet.create(null, modelClass);
                T result = dao.queryForId(id);
                acceptor.onQueryResult(result);
            }

            @Override
            public String toString() {
                return "QueryById | modelClass: " + modelClass.getSimpleName() + ", id: " + id;
            }
        });
        return this;
    }

    public <T, ID> DBActions queryById(@NonNull final DatabaseTableConfig<T> tableConfig,
                                       @NonNull final ID id, @NonNull final QueryOneAcceptor acceptor) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                Dao<T, ID> dao = (Dao<T, ID>) daoSet.create(tableConfig, null);
                T result = dao.queryForId(id);
                acceptor.onQueryResult(result);
            }

            @Override
            public String toString() {
                return "QueryById | table: " + tableConfig.getTableName() + ", id: " + id;
            }
        });
        return this;
    }

    public <T> DBActions update(@NonNull final T model, final DatabaseTableConfig<T> tableConfig) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // update writes every mapped column of the row matching the model's id.
                daoSet.create(tableConfig, (Class<T>) model.getClass()).update(model);
            }

            @Override
            public String toString() {
                String tip = "Update | model: " + model;
                if (tableConfig != null) {
                    tip += ", table: " + tableConfig.getTableName();
                }
                return tip;
            }
        });
        return this;
    }

    public <T> DBActions createTableIfNeeded(@NonNull final Class<T> modelClass) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // After the table exists, ORMLite's global DAO cache is cleared and the DAO is
                // built and cached in the DaoSet at once, so later commands in the same batch
                // reuse it from cachedDao.
                TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), (Class<?>) modelClass);
                DaoManager.clearCache();
                daoSet.create(null, modelClass);
            }

            @Override
            public String toString() {
                return "CreateTableIfNeeded | modelClass: " + modelClass.getSimpleName();
            }
        });
        return this;
    }

    public <T> DBActions createTableIfNeeded(@NonNull DatabaseTableConfig<T> tableConfig) {
        // As with deleteAll, a missing table name is only logged and the command is still queued.
        if (tableConfig.getTableName() == null) {
            Log.e("DBActions", Trace.once().method("createTableIfNeeded")
                    .info("使用tableConfigs新建数据表时，必须为其指定数据表名", null));
        }
        final DatabaseTableConfig<T> finalConfig = tableConfig;
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), finalConfig);
                DaoManager.clearCache();
                daoSet.create(finalConfig, null);
            }

            @Override
            public String toString() {
                return "CreateTableIfNeeded | table: " + finalConfig.getTableName();
            }
        });
        return this;
    }

    public <T> DBActions dropTableIfExist(@NonNull final Class<T> modelClass) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                // ignoreErrors is true, so dropping a table that does not exist does not fail the
                // batch.
                TableUtils.dropTable(dbHelper.getConnectionSource(), modelClass, true);
                DaoManager.clearCache();
                // Removing the cached DAO makes a later create build a new one instead of reusing
                // the DAO of the dropped table.
                daoSet.remove(null, modelClass);
            }

            @Override
            public String toString() {
                return "DropTableIfExist | modelClass: " + modelClass.getSimpleName();
            }
        });
        return this;
    }

    public <T> DBActions dropTableIfExist(@NonNull DatabaseTableConfig<T> tableConfig) {
        if (tableConfig.getTableName() == null) {
            Log.e("DBActions", Trace.once().method("dropTableIfExist")
                    .info("使用tableConfigs移除数据表时，必须为其指定数据表名", null));
        }
        final DatabaseTableConfig<T> finalConfig = tableConfig;
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                TableUtils.dropTable(dbHelper.getConnectionSource(), finalConfig, true);
                DaoManager.clearCache();
                daoSet.remove(finalConfig, null);
            }

            @Override
            public String toString() {
                return "DropTableIfExist | table: " + finalConfig.getTableName();
            }
        });
        return this;
    }

    /**
     * The action is appended unchanged; a nested DBActions also works here, its commands running
     * in place within this sequence.
     */
    public DBActions custom(@NonNull DBService.Action act) {
        commands.add(act);
        return this;
    }

    /**
     * shouldBreak is evaluated when the guard command runs inside process, not when guard is
     * called, so it sees the effects of earlier commands in the batch.
     */
    public interface Guarder {
        boolean shouldBreak();
    }

    public DBActions guard(final com.syroren.im.Error errIfBreak, @NonNull final Guarder guarder) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
                if (guarder.shouldBreak()) {
                    // BreakByGuard extends SQLException, so it leaves the process loop and skips
                    // every later command; execute then reports success when errIfBreak is null
                    // and failure with errIfBreak otherwise. This class opens no transaction, so
                    // commands run before the guard are not undone.
                    throw new DBService.BreakByGuard(errIfBreak);
                }
            }

            @Override
            public String toString() {
                return "Guard";
            }
        });
        return this;
    }

    /**
     * The Runnable gets neither the helper nor the DaoSet; it runs on the same thread as the other
     * commands, at its place in the sequence.
     */
    public DBActions run(@NonNull final Runnable action) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) {
                action.run();
            }

            @Override
            public String toString() {
                return "Custom";
            }
        });
        return this;
    }

    /**
     * what is used only as this command's log label.
     */
    public DBActions run(final String what, @NonNull final Runnable action) {
        commands.add(new DBService.Action() {
            @Override
            public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) {
                action.run();
            }

            @Override
            public String toString() {
                return what;
            }
        });
        return this;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper dbHelper, DBService.DaoSet daoSet) throws SQLException {
        // Commands run strictly in insertion order; the first exception, BreakByGuard included,
        // propagates out and the remaining commands never run.
        for (DBService.Action command : commands) {
            command.process(dbHelper, daoSet);
        }
    }

    @Override
    public String toString() {
        // A one-command batch logs as that command alone; two commands would print as, for
        // example, DBActions{{Create | model: m}, {Guard}}.
        if (commands.size() == 1) {
            return commands.get(0).toString();
        } else {
            List<String> output = new ArrayList<>();
            for (DBService.Action command : commands) {
                output.add("{" + command.toString() + "}");
            }
            return "DBActions{" + TextUtils.join(", ", output) + "}";
        }
    }
}

/*
 * Declares the contract for running database work off the caller's thread. An Action receives the
 * open helper and a DaoSet that caches DAOs per table, and BreakByGuard carries an Error that ends
 * a batch early. The version getters expose the range seen during an upgrade.
 */
package com.syroren.im.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.model.completion.RichCompletion;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public interface DBService {
    int getOldVersion();
    int getNewVersion();

    <Act extends Action> void execute(@NonNull Act action);
    <Act extends Action> void execute(@NonNull Act action, @Nullable RichCompletion completion);

    /**
     * 执行基于数据表的操作
     */
    interface Action {
        void process(OrmLiteSqliteOpenHelper dbHelper, DaoSet daoSet) throws SQLException;
    }

    /**
     * Extending SQLException lets it pass through Action.process's declared exception unchanged.
     */
    class BreakByGuard extends SQLException {
        public final com.syroren.im.Error err;
        BreakByGuard(com.syroren.im.Error err) {
            this.err = err;
        }
    }

    interface DaoSet {
        <T, ID> Dao<T, ID> create(DatabaseTableConfig<T> tableConfig, Class<T> modelClass) throws SQLException;
        <T> void remove(DatabaseTableConfig<T> tableConfig, Class<T> modelClass);
    }
}

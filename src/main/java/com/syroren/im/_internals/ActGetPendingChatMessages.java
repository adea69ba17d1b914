/*
 * Reads every row of the pending-message table given by BeanMessage.pendingConfig, converts the
 * rows to Message objects and passes them to the Acceptor within the same process call.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;

import com.syroren.im.db.DBService;
import com.syroren.im.model.chat.Message;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActGetPendingChatMessages implements DBService.Action {

    /**
     * Called once per successful process, on the thread that runs the action; a query failure
     * throws before it is reached.
     */
    interface Acceptor {
        void onAcquired(List<Message> messages);
    }

    private final Acceptor acceptor;

    ActGetPendingChatMessages(@NonNull Acceptor acceptor) {
        this.acceptor = acceptor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set)
            throws SQLException {
        Dao<BeanMessage, ?> dao = (Dao<BeanMessage, ?>) set.create(
                BeanMessage.pendingConfig(), null);
        // There is no filter or ordering: all pending rows are returned in database order.
        List<BeanMessage> beans = dao.queryForAll();
        List<Message> messages = BeanMessage
                .toMessages(beans);
        // Convert to real object type of "List"
        acceptor.onAcquired(new ArrayList<>(messages));
    }

    @Override
    public String toString() {
        return "Hummer." + getClass().getSimpleName();
    }

}

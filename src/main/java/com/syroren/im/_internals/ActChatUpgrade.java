/*
 * Brings the conversation table and message storage up to the schema version that DBService
 * reports, by comparing its old and new version numbers. A version-1 database gains three summary
 * columns and has them refilled for each conversation. Anything below 3 gains priority and tags
 * and has its messages copied into the numbered chat-message tables. Follow-up work goes to
 * DBService.execute as separate actions, and success is dispatched after those calls return. When
 * the old version is higher than the new one, neither branch runs and nothing is dispatched.
 */
package com.syroren.im._internals;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBActions;
import com.syroren.im.db.DBService;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class ActChatUpgrade implements DBService.Action {

    private static String TAG = "ActChatUpgrade";
    /**
     * Receives success through CompletionUtils only; a SQLException propagates out of process
     * instead of reaching it.
     */
    private RichCompletion completion;

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet set) throws SQLException {
        Log.i(TAG, Trace.once("Upgrade conversation table"));
        int oldVersion = HMR.getService(DBService.class).getOldVersion();
        int newVersion = HMR.getService(DBService.class).getNewVersion();
        // The same version means there is nothing to migrate, so success is reported without
        // touching the table.
        if(oldVersion == newVersion) {
            CompletionUtils.dispatchSuccess(completion);
            return;
        }
        Dao<BeanConversation, String> dao = set.create(null, BeanConversation.class);
        if(oldVersion<newVersion){
            if(oldVersion == 1){
                dao.executeRaw("ALTER TABLE `" + dao.getTableName()
                        +"` ADD COLUMN latest_msg TEXT;");
                dao.executeRaw("ALTER TABLE `" + dao.getTableName()
                        +"` ADD COLUMN unread_num INTEGER;");
                dao.executeRaw("ALTER TABLE `" + dao.getTableName()
                        +"` ADD COLUMN timestamp REAL;");
                // Fills the new columns by reading every conversation and running
                // ActUpdateChatLatestMsg for each one; that action looks up the newest message and
                // writes the row back.
                HMR.getService(DBService.class).execute(new DBActions().queryAll(BeanConversation.class, new DBActions.QueryAcceptor<BeanConversation>() {
                    @Override
                    public void onQueryResults(List<BeanConversation> list) {
                        for (BeanConversation bean:list) {
                            HMR.getService(DBService.class).execute(new ActUpdateChatLatestMsg(BeanConversation.toConversation(bean)));
                        }
                    }
                }));
            }
            // This is not an else: a version-1 database passes both checks, so going from 1 to 3
            // adds latest_msg, unread_num and timestamp, then priority and tags.
            if(oldVersion < 3) {
                // The DEFAULT clauses give existing rows priority 0 and tags '[]' instead of NULL.
                dao.executeRawNoArgs("ALTER TABLE " + dao.getTableName()
                        + " ADD COLUMN priority INTEGER DEFAULT 0 ");
                dao.executeRawNoArgs("ALTER TABLE " + dao.getTableName()
                        + " ADD COLUMN tags TEXT DEFAULT '[]' ");
                mergeTable();
            }

            CompletionUtils.dispatchSuccess(completion);
        }
    }

    /**
     * Merge conversation tables.
     */
    private void mergeTable(){
        // Collects the 64 table-creation actions, for indexes 0 to 63, into one DBActions so they
        // go out in a single execute call before the copy is requested.
        final DBActions actions = new DBActions();
        for(int i=0;i<64;i++){
            final DBActions tableAction = new DBActions();
            tableAction.createTableIfNeeded(BeanChatMessage.chatMessageTableConfig(i));
            actions.custom(tableAction);
        }
        // create new tables
        HMR.getService(DBService.class).execute(actions);
        // move data from old tables to new tables
        HMR.getService(DBService.class).execute(new DBActions().queryAll(BeanConversation.class, new DBActions.QueryAcceptor<BeanConversation>() {
            @Override
            public void onQueryResults(List<BeanConversation> list) {
                // Each conversation name is parsed back to an ID. That ID gives both the old
                // per-conversation BeanMessage table and the numbered BeanChatMessage table the
                // conversation now maps to.
                for (BeanConversation bean:list) {
                    Identifiable oldChat = IDFactory.makeId(bean.name);
                    final DatabaseTableConfig newMsgTableCfg = BeanChatMessage.chatMessageTableConfig(oldChat);
                    final DatabaseTableConfig<BeanMessage> messageTableCfg = BeanMessage.conversationConfig(oldChat);
                    // Each old row becomes a Message and then a BeanChatMessage, and every row is
                    // inserted by its own create action; the old table is left in place.
                    HMR.getService(DBService.class).execute(new DBActions().queryAll(messageTableCfg, new DBActions.QueryAcceptor<BeanMessage>() {
                        @Override
                        public void onQueryResults(List<BeanMessage> list1) {
                            List<Message> messageList = BeanMessage.toMessages(list1);
                            for (Message message:messageList) {
                                // transform old bean to new bean, then add to new tables
                                BeanChatMessage chatMessage = BeanChatMessage.fromMessage(message);
                                HMR.getService(DBService.class).execute(new DBActions().create(chatMessage, newMsgTableCfg));
                            }
                        }
                    }));
                }
            }
        }));
    }

    ActChatUpgrade(RichCompletion completion) {
        this.completion = completion;
    }

}

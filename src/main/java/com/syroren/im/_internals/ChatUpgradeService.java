/*
 * Service that runs the chat data upgrade on the database service. It declares DBService as its
 * only inherent dependency. In openService it queues an ActChatUpgrade on DBService, handing it
 * the completion to report back.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBService;
import com.syroren.im.model.completion.RichCompletion;

public class ChatUpgradeService implements ServiceProvider.Service {
    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[]{DBService.class};
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void initService() {

    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        DBService dbService = HMR.getService(DBService.class);
        dbService.execute(new ActChatUpgrade(completion));
    }

    @Override
    public void closeService() {

    }
}

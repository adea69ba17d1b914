package com.syroren.im._internals;

import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.service.ChatStoreService;

import java.util.HashMap;
import java.util.Map;

/** Brings the local chat store: the chats and their messages, and the upgrade of older stores. */
public final class SPChatStoreModuleLoader implements ServiceProvider.ModuleLoader {

    /**
     * The message codecs are registered once, when this module is initialized.
     */
    @Override
    public void initModule() {
        MessageCodecs.register();
    }

    @Override
    public Map<Class, ServiceProvider.Service> getServices() {
        // Each call builds a new map holding new service instances, keyed by the service class.
        Map<Class, ServiceProvider.Service> services = new HashMap<>();
        services.put(ChatStoreService.class, new ChatStoreServiceImpl());
        services.put(ChatUpgradeService.class, new ChatUpgradeService());
        return services;
    }
}

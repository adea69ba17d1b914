package com.syroren.im.db._internals;

import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBService;

import java.util.HashMap;
import java.util.Map;

/** Brings the local database the chat store keeps its chats and messages in. */
public final class SPDBModuleLoader implements ServiceProvider.ModuleLoader {

    /**
     * There is nothing to set up here. The service is created in getServices.
     */
    @Override
    public void initModule() {
    }

    @Override
    public Map<Class, ServiceProvider.Service> getServices() {
        // Each call returns a new map holding a new DBServiceImpl.
        Map<Class, ServiceProvider.Service> services = new HashMap<>();
        services.put(DBService.class, new DBServiceImpl());
        return services;
    }
}

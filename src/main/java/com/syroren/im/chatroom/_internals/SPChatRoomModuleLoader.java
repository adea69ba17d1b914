package com.syroren.im.chatroom._internals;

import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.chatroom.ChatRoomService;

import java.util.HashMap;
import java.util.Map;

/** Brings the chat rooms: join, leave, members and roles, and the room's texts and signals. */
public final class SPChatRoomModuleLoader implements ServiceProvider.ModuleLoader {

    @Override
    public void initModule() {
    }

    /**
     * The class name and package must match an entry of ServiceProvider's loader list, or this
     * module is never loaded.
     */
    @Override
    public Map<Class, ServiceProvider.Service> getServices() {
        // ServiceProvider registers the chat room service under ChatRoomService.class from this
        // map.
        Map<Class, ServiceProvider.Service> services = new HashMap<>();
        services.put(ChatRoomService.class, new ChatRoomServiceImpl());
        return services;
    }
}

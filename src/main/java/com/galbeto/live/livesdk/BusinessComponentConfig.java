/*
 * Supplies the business component classes to load for a live room, named as fully qualified
 * strings and resolved by reflection only when the list is built. getComponents passes ten names
 * through ComponentListBuilder, which keeps their order and drops any class that cannot be loaded.
 * The static getComponentClassNames returns the same names as plain strings, without the revenue
 * component.
 */
package com.galbeto.live.livesdk;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.base.manager.IComponentConfig;
import tv.athena.live.base.manager.ComponentInfo;

/**
* 各模块业务组件的动态加载
*/
public class BusinessComponentConfig implements IComponentConfig {
    /**
     * Nine names in the same order as getComponents, minus RevenueComponent. A new list is built
     * on each call, so callers may change it.
     */
    public static  List<String> getComponentClassNames() {
        List<String> classNames = new ArrayList<>();
        classNames.add("tv.athena.live.component.business.broadcasting.BroadcastComponent");
        classNames.add("tv.athena.live.component.business.videoarea.VideoAreaComponent");
        classNames.add("tv.athena.live.component.business.link_mic.LinkMicComponent");
        classNames.add("tv.athena.live.component.business.chatroom.ChatRoomComponent");
        classNames.add("tv.athena.live.component.business.roominfo.RoomInfoComponent");
        classNames.add("tv.athena.live.component.business.channel.ChannelComponent");
        classNames.add("tv.athena.live.component.business.admin.AdminComponent");
        classNames.add("tv.athena.live.component.business.audience.AudienceComponent");
        classNames.add("tv.athena.live.component.business.report.ReportComponent");
        return classNames;
    }

    @Override
    public List<ComponentInfo> getComponents() {
        // The order of the addComponent calls is the order of the returned list, and a name added
        // twice keeps its first position.
        return new ComponentListBuilder()
                .addComponent("tv.athena.live.component.business.broadcasting.BroadcastComponent")
                .addComponent("tv.athena.live.component.business.videoarea.VideoAreaComponent")
                .addComponent("tv.athena.live.component.business.link_mic.LinkMicComponent")
                .addComponent("tv.athena.live.component.business.chatroom.ChatRoomComponent")
                .addComponent("tv.athena.live.component.business.roominfo.RoomInfoComponent")
                .addComponent("tv.athena.live.component.business.channel.ChannelComponent")
                .addComponent("com.dorvarex.datinglive.revenue.RevenueComponent")
                .addComponent("tv.athena.live.component.business.admin.AdminComponent")
                .addComponent("tv.athena.live.component.business.audience.AudienceComponent")
                 .addComponent("tv.athena.live.component.business.report.ReportComponent")
                .build();
    }
}

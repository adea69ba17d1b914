/*
 * Turns class names into ComponentInfo entries in the order they were added, loading each with
 * Class.forName when build is called.
 */
package com.galbeto.live.livesdk;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.athena.live.base.manager.ComponentInfo;

public class ComponentListBuilder {
    /**
     * Insertion-ordered map from class name to its extras; addComponent stores an empty map each
     * time.
     */
    private Map<String, ArrayMap<String, Integer>> componentExtras = new LinkedHashMap<>();

    public ComponentListBuilder addComponent(String className) {
        componentExtras.put(className, new ArrayMap<>());
        return this;
    }

    public List<ComponentInfo> build() {
        List<ComponentInfo> componentInfoList = new ArrayList<>();
        Set<String> keys = componentExtras.keySet();
        for (String key : keys) {
            loadComponent(componentInfoList, key, componentExtras.get(key));
        }
        return componentInfoList;
    }

    private void loadComponent(List<ComponentInfo> componentInfoList, String className, ArrayMap<String, Integer> extras) {
        try {
            ComponentInfo componentInfo = new ComponentInfo();
            componentInfo.setComponentClass(Class.forName(className));
            // A null or empty extras map leaves the ComponentInfo without extras.
            if (extras != null && extras.size() > 0) {
                componentInfo.setExtras(extras);
            }
            componentInfoList.add(componentInfo);
        } catch (ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
        }
    }
}

package com.galbeto.live.livesdk;

import androidx.a.a;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.athena.live.base.manager.e;

/**
 * Builds component info entries from class names; the LinkedHashMap keeps insertion order, and a
 * repeated name keeps its first position with fresh extras.
 */
public class ComponentListBuilder {
    private Map<String, a<String, Integer>> componentExtras = new LinkedHashMap<>();

    public ComponentListBuilder addComponent(String className) {
        // Extras start empty, so build never attaches them unless they are filled elsewhere.
        componentExtras.put(className, new a<>());
        return this;
    }

    public List<e> build() {
        List<e> componentInfoList = new ArrayList<>();
        Set<String> keys = componentExtras.keySet();
        for (String key : keys) {
            loadComponent(componentInfoList, key, componentExtras.get(key));
        }
        return componentInfoList;
    }

    /**
     * A class that cannot be found or cast is logged and skipped, so the list can be shorter than
     * the number of names added.
     */
    private void loadComponent(List<e> componentInfoList, String className, a<String, Integer> extras) {
        try {
            e componentInfo = new e();
            componentInfo.a((Class) Class.forName(className));
            if (extras != null && extras.size() > 0) {
                componentInfo.a(extras);
            }
            componentInfoList.add(componentInfo);
        } catch (ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
        }
    }
}

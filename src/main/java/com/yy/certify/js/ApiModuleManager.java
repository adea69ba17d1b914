/*
 * Keeps the modules in a concurrent map keyed by each module's own name, so adding a module under
 * a name already used replaces the earlier one without releasing it.
 */
package com.yy.certify.js;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The modules the page can reach, by name. */
public class ApiModuleManager {
    private final Map<String, IApiModule> modules = new ConcurrentHashMap<>();

    public void addModule(IApiModule module) {
        if (module != null) {
            modules.put(module.moduleName(), module);
        }
    }

    public void removeModuleByName(String name) {
        // The null check comes first because ConcurrentHashMap rejects null keys.
        IApiModule module = name == null ? null : modules.remove(name);
        if (module != null) {
            module.release();
        }
    }

    public IApiModule getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public void release() {
        for (IApiModule module : modules.values()) {
            module.release();
        }
        modules.clear();
    }
}

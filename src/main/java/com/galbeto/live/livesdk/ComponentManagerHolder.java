/*
 * Wraps an ActivityComponentManager reference and returns it from getComponentManager.
 */
package com.galbeto.live.livesdk;

import tv.athena.live.base.manager.ActivityComponentManager;

public class ComponentManagerHolder {
    private ActivityComponentManager manager;

    public ActivityComponentManager getComponentManager() {
        return manager;
    }
}

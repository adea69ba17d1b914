/*
 * Keeps one static registry that maps an interface class to its service. Module loaders found by
 * class name fill it, and so does register. loadServicesIfNeeded loads a package's loaders once
 * and initialises the new services. openServices opens every registered service one at a time,
 * each open starting only from the previous one's success callback. It remembers which services
 * opened so closeServices can undo exactly those.
 */
package com.syroren.im._internals.shared;

import android.content.Context;

import com.syroren.im.Error;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's services by the interface they are asked for. A service is initialised after its
 * static dependencies and opened after its inherent dynamic dependencies and after each service
 * that names it among its planting dynamic dependencies; closing runs in the reverse order.
 */
public final class ServiceProvider {
    public interface Service {
        Class[] staticDependencies();

        Class[] plantingDynamicDependencies();

        Class[] inherentDynamicDependencies();

        void initService();

        void openService(RichCompletion completion);

        void closeService();
    }

    public interface ModuleLoader {
        void initModule();

        Map<Class, Service> getServices();
    }

    /**
     * Each name is appended to the package passed in. With com.syroren.im, the last one resolves
     * to com.syroren.im.chatroom._internals.SPChatRoomModuleLoader.
     */
    private static final String[] MODULE_LOADERS = {"._internals.SPCoreModuleLoader",
            "._internals.SPChatStoreModuleLoader", ".db._internals.SPDBModuleLoader",
            ".chatroom._internals.SPChatRoomModuleLoader"};
    private static final Map<Class, Service> services = new LinkedHashMap<>();
    private static final List<String> loadedPackages = new ArrayList<>();
    /**
     * Services whose open succeeded during the current openServices run, in open order.
     */
    private static List<Service> opened = new ArrayList<>();

    private ServiceProvider() {
    }

    public static synchronized void register(Class c, Service service) {
        services.put(c, service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> c) {
        return (T) services.get(c);
    }

    /** Loads the module loaders of the package once, and initialises what they bring. */
    public static void loadServicesIfNeeded(Context context, String pkg) {
        Map<Class, Service> loaded = new LinkedHashMap<>();
        synchronized (ServiceProvider.class) {
            if (loadedPackages.contains(pkg)) {
                return;
            }
            // The package is marked before its loaders run, so if a loader throws, a later call
            // for the same package returns at once.
            loadedPackages.add(pkg);
            for (String name : MODULE_LOADERS) {
                try {
                    ModuleLoader loader = (ModuleLoader) Class.forName(pkg + name).newInstance();
                    loader.initModule();
                    loaded.putAll(loader.getServices());
                } catch (ClassNotFoundException e) {
                    // this package has no such module
                } catch (Exception e) {
                    throw new IllegalStateException("module " + pkg + name, e);
                }
            }
            // A service from a later package replaces one already registered under the same
            // interface.
            services.putAll(loaded);
        }
        // Runs outside the lock over all registered services, sorted by static dependencies. Only
        // this call's new services are initialised, plus the Channel service, which is initialised
        // again on every new package.
        for (Service s : order(new ArrayList<>(services.values()), false)) {
            if (loaded.containsValue(s) || s == services.get(com.syroren.im.service.Channel.class)) {
                s.initService();
            }
        }
    }

    private static List<Class> deps(Class[] deps) {
        return deps == null ? new ArrayList<Class>() : Arrays.asList(deps);
    }

    /** Services sorted so each comes after what it waits for (static or dynamic dependencies). */
    private static List<Service> order(List<Service> all, boolean dynamic) {
        List<Service> sorted = new ArrayList<>();
        List<Service> left = new ArrayList<>(all);
        // Each pass takes every service that no remaining one blocks; a service placed earlier in
        // a pass no longer blocks later ones. For [A, B] where A statically depends on B, pass one
        // places B and pass two places A.
        while (!left.isEmpty()) {
            boolean progressed = false;
            for (Service s : new ArrayList<>(left)) {
                boolean ready = true;
                for (Service other : left) {
                    if (other != s && waitsFor(s, other, dynamic)) {
                        ready = false;
                    }
                }
                if (ready) {
                    sorted.add(s);
                    left.remove(s);
                    progressed = true;
                }
            }
            if (!progressed) { // a cycle: the first one left goes next, the rest stay ordered
                sorted.add(left.remove(0));
            }
        }
        return sorted;
    }

    private static boolean waitsFor(Service s, Service other, boolean dynamic) {
        if (!dynamic) {
            return deps(s.staticDependencies()).contains(classOf(other));
        }
        // Dynamically, s waits when it lists other as an inherent dependency, or when other lists
        // s as a planting dependency.
        return deps(s.inherentDynamicDependencies()).contains(classOf(other))
                || deps(other.plantingDynamicDependencies()).contains(classOf(s));
    }

    private static synchronized Class classOf(Service s) {
        for (Map.Entry<Class, Service> e : services.entrySet()) {
            if (e.getValue() == s) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Opens every service in order; the first failure stops the rest and reaches the completion. */
    public static void openServices(final RichCompletion completion) {
        List<Service> all;
        synchronized (ServiceProvider.class) {
            // The set drops repeated entries (by equals), so a service registered under several
            // interfaces is opened once.
            all = order(new ArrayList<>(new java.util.LinkedHashSet<>(services.values())), true);
        }
        opened = new ArrayList<>();
        openNext(all, 0, completion);
    }

    private static void openNext(final List<Service> all, final int index, final RichCompletion completion) {
        if (index == all.size()) {
            CompletionUtils.dispatchSuccess(completion);
            return;
        }
        final Service s = all.get(index);
        s.openService(new RichCompletion().onSuccess(new com.syroren.im.model.completion.OnSuccess() {
            @Override
            public void onSuccess() {
                // A service is recorded only after its open succeeds, so a failed service is not
                // closed by the cleanup below.
                opened.add(s);
                openNext(all, index + 1, completion);
            }
        }).onFailure(new com.syroren.im.model.completion.OnFailure() {
            @Override
            public void onFailure(Error error) {
                // Closes everything this run opened, newest first, before the caller hears of the
                // failure.
                closeServices();
                CompletionUtils.dispatchFailure(completion, error);
            }
        }));
    }

    public static void closeServices() {
        // Swapping the list out first means a repeated call, or one made from inside a
        // closeService, finds nothing to close twice.
        List<Service> toClose = opened;
        opened = new ArrayList<>();
        for (int i = toClose.size() - 1; i >= 0; i--) {
            toClose.get(i).closeService();
        }
    }
}

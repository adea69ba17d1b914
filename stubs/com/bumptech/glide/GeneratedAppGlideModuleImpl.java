// Stand-in for the class that Glide's annotation processor generates from the app's AppGlideModule
// (the processor does not run in this build): Glide loads it by name, applies the app's module and
// makes each RequestManager an ImageRequests, as ImageLoader2 expects.
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import java.util.Collections;
import java.util.Set;
import tv.athena.imageloader.ImageRequests;
import tv.athena.imageloader.ImageloaderAppGlideModule;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ImageloaderAppGlideModule appGlideModule = new ImageloaderAppGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequests::new;
    }
}

/*
 * Links one view to a LocalResourceLoader: loadData shows the loading state, starts the load and
 * passes the folders to the view once they arrive. resume reloads with the same listener, and
 * release stops the loader for good.
 */
package com.dralavo.imageselector.mvp;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import com.dralavo.imageselector.filter.DisplayFilter;
import com.dralavo.imageselector.loader.LocalResourceFolder;
import com.dralavo.imageselector.loader.LocalResourceLoader;

import java.util.ArrayList;
import java.util.List;

public class ResourceSelectorPresenter {

    private IResourceSelectorView view;
    private LocalResourceLoader loader;

    public ResourceSelectorPresenter(Context context, LoaderManager loaderManager, @LocalResourceLoader.LoadType int loadType, ArrayList<DisplayFilter> filters) {
        loader = new LocalResourceLoader(context, loaderManager, loadType, filters);
    }

    public void attachView(IResourceSelectorView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadData() {
        if (view != null) {
            view.showLoadingView();
        }
        loader.loadResources(new LocalResourceLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalResourceFolder> folders) {
                // Results arrive later on the main thread, by which time the view may be detached
                // or destroyed, so they are dropped then.
                if (view == null || view.isDestroy()) {
                    return;
                }
                view.hideLoadingView();
                // A null list is replaced with an empty one so showData always gets a list.
                view.showData(folders == null ? new ArrayList<LocalResourceFolder>() : folders);
            }
        });
    }

    public void resume() {
        loader.restartLoaders();
    }

    /**
     * After this the loader's executor refuses new scans, so resume no longer produces results.
     */
    public void release() {
        loader.stopLoaders();
    }
}

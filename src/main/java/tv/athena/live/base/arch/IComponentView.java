package tv.athena.live.base.arch;

import androidx.collection.ArrayMap;

/**
 * The view part of a live room component: gets the ids of the views it works in, then its view model.
 */
public interface IComponentView {
    void onInitView(ArrayMap<String, Integer> viewIds);

    /**
     * BaseComponent.init calls this only when both view and view model exist.
     */
    void onBindViewModel(IComponentViewModel model);
}

/*
 * View part of the viewing component: the constructor, onInitView and bindModel accept their
 * arguments but do nothing with them.
 */
package tv.athena.live.component.business.videoarea;

import tv.athena.live.base.arch.IComponentView;
import tv.athena.live.base.arch.IComponentViewModel;
import tv.athena.live.base.manager.RoomApiManager;

public class VideoAreaView implements IComponentView {
    public VideoAreaView(RoomApiManager roomApiManager) {

    }

    @Override
    public void onInitView(androidx.collection.ArrayMap<String, Integer> view) {
    }

    public void bindModel(VideoAreaViewModel viewModel) {

    }

    @Override
    public void onBindViewModel(IComponentViewModel model) {
        // The cast throws ClassCastException if a model of another type is bound.
        bindModel((VideoAreaViewModel) model);
    }
}

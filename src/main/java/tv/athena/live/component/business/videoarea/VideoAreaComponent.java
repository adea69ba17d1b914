/*
 * Viewing component that builds a VideoAreaApiImpl bound to itself, a VideoAreaView given the
 * roomApiManager, and a VideoAreaViewModel. Once every component is ready it resets the view
 * model. On destroy it runs the base teardown before destroying the view model. Both of these
 * hooks cast viewModel, so onCreateViewModel must yield a VideoAreaViewModel.
 */
package tv.athena.live.component.business.videoarea;

import tv.athena.live.annotation.ComponentRegister;
import tv.athena.live.api.videoarea.VideoAreaComponentApi;
import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentView;
import tv.athena.live.base.arch.IComponentViewModel;
import tv.athena.live.base.component.BaseComponent;

@ComponentRegister(description = "观看模块")
public class VideoAreaComponent extends BaseComponent {

    @Override
    protected IComponentApi onCreateApi() {
        return createComponentApi();
    }

    @Override
    protected IComponentView onCreateView() {
        return createView();
    }

    @Override
    protected IComponentViewModel onCreateViewModel() {
        return createViewModel();
    }

    /**
     * Reset waits until all components are ready instead of running at creation.
     */
    @Override
    public void onAllComponentsReady() {
        ((VideoAreaViewModel) viewModel).reset();
    }

    protected VideoAreaComponentApi createComponentApi() {
        return new VideoAreaApiImpl(this);
    }

    protected VideoAreaView createView() {
        return new VideoAreaView(roomApiManager);
    }

    protected VideoAreaViewModel createViewModel() {
        return new VideoAreaViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((VideoAreaViewModel) viewModel).destroy();
    }
}

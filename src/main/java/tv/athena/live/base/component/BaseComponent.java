package tv.athena.live.base.component;

import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentView;
import tv.athena.live.base.arch.IComponentViewModel;
import tv.athena.live.base.manager.RoomApiManager;

/**
 * A live room component: it makes its api, view and view model once, when its manager sets it up
 * with the room context, and is told when all the room's components exist, on create and on destroy.
 */
public abstract class BaseComponent {
    protected RoomApiManager roomApiManager;
    protected IComponentApi api;
    protected IComponentView view;
    protected IComponentViewModel viewModel;

    protected abstract IComponentApi onCreateApi();

    protected abstract IComponentView onCreateView();

    protected abstract IComponentViewModel onCreateViewModel();

    /**
     * Makes api, view and view model in that order, so onCreateApi runs while view and viewModel
     * are still null.
     */
    public void init(RoomApiManager roomApiManager) {
        this.roomApiManager = roomApiManager;
        api = onCreateApi();
        view = onCreateView();
        viewModel = onCreateViewModel();
        // A component may have no view or no view model; then nothing is bound.
        if (view != null && viewModel != null) {
            view.onBindViewModel(viewModel);
        }
    }

    public void onAllComponentsReady() {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public RoomApiManager getRoomApiManager() {
        return roomApiManager;
    }

    /**
     * Another name for getRoomApiManager; both are null before init.
     */
    public RoomApiManager getComponentManager() {
        return roomApiManager;
    }

    public IComponentApi getApi() {
        return api;
    }

    public IComponentView getView() {
        return view;
    }

    /**
     * Another name for getView.
     */
    public IComponentView getComponentView() {
        return view;
    }

    public IComponentViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Another name for getViewModel.
     */
    public IComponentViewModel getComponentViewModel() {
        return viewModel;
    }
}

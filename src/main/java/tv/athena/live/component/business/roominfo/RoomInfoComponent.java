/*
 * Room-info component with no view: it builds a RoomInfoApiImpl bound to itself and a
 * RoomInfoViewModel from the inherited roomApiManager. On destroy it runs the base teardown before
 * destroying the view model. The create methods are protected so a subclass can supply other
 * implementations.
 */
package tv.athena.live.component.business.roominfo;

import tv.athena.live.annotation.ComponentRegister;
import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentView;
import tv.athena.live.base.arch.IComponentViewModel;
import tv.athena.live.base.component.BaseComponent;

@ComponentRegister(description = "房间信息模块")
public class RoomInfoComponent extends BaseComponent {

    @Override
    protected IComponentApi onCreateApi() {
        return createComponentApi();
    }

    @Override
    protected IComponentViewModel onCreateViewModel() {
        return createViewModel();
    }

    @Override
    protected IComponentView onCreateView() {
        // Returning null means this component has no view part.
        return null;
    }

    @Override
    public void onAllComponentsReady() {
    }

    protected RoomInfoApiImpl createComponentApi() {
        return new RoomInfoApiImpl(this);
    }

    protected RoomInfoViewModel createViewModel() {
        return new RoomInfoViewModel(roomApiManager);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the view model's destroy; the cast there needs
        // onCreateViewModel to have produced a RoomInfoViewModel.
        super.onDestroy();
        ((RoomInfoViewModel) viewModel).destroy();
    }
}

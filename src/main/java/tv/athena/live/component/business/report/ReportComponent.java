/*
 * Plugs the report feature into the component framework. It creates an API that wraps this
 * component, creates no view, and builds the view model from the inherited room API manager.
 * onCreate and onDestroy cast the inherited viewModel field to ReportViewModel, so they rely on it
 * holding what createViewModel returned. onCreate starts audio collection and onDestroy stops it.
 */
package tv.athena.live.component.business.report;

import tv.athena.live.annotation.ComponentRegister;
import tv.athena.live.base.component.BaseComponent;
import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentView;
import tv.athena.live.base.arch.IComponentViewModel;

@ComponentRegister(description = "反馈模块")
public class ReportComponent extends BaseComponent {
    @Override
    protected IComponentApi onCreateApi() {
        return createApi();
    }

    @Override
    protected IComponentView onCreateView() {
        return null;
    }

    @Override
    protected IComponentViewModel onCreateViewModel() {
        return createViewModel();
    }

    /**
     * Kept protected so a subclass can supply its own API; onCreateApi only delegates here.
     */
    protected ReportApiImpl createApi() {
        return new ReportApiImpl(this);
    }

    /**
     * The view model gets the manager so it can read the current room's sid and the local uid when
     * reporting.
     */
    protected ReportViewModel createViewModel() {
        return new ReportViewModel(roomApiManager);
    }

    @Override
    public void onCreate() {
        ((ReportViewModel) viewModel).init();
    }

    @Override
    public void onAllComponentsReady() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((ReportViewModel) viewModel).close();
    }
}

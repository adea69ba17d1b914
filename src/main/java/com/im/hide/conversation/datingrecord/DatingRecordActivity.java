/*
 * Shows a paged list of dating records with pull-to-refresh, load-more and retry, and opens
 * profiles from it. onCreate binds the list, the callbacks and the records observer, then asks the
 * view model for page 1. Every request reads the shared page field. Every reply lands in
 * onRecords, which replaces the list for page 1, appends for any other page, and moves page
 * forward. A tap on a row opens that record's user profile, while a tap on the matchmaker icon
 * opens the matchmaker's profile.
 */
package com.im.hide.conversation.datingrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout;
import com.dorvarex.datinglive.framework.arch.viewmodel.ViewModelResult;
import com.dorvarex.datinglive.framework.platform.BaseActivity;
import com.dorvarex.datinglive.framework.widget.EmptyDataView;
import com.dorvarex.datinglive.personal.IPersonalService;
import com.im.api.model.DatingRecord;
import com.im.hide.R;
import com.im.hide.conversation.protocol.ApiResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import tv.athena.core.axis.AxisCenter;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DatingRecordActivity extends BaseActivity {

    private DatingStateLayout stateLayout;
    private RecyclerView recyclerView;
    private DatingRecordListAdapter adapter;

    private DatingRecordViewModel viewModel;

    /**
     * Next page to request. It is reset to 1 by onCreate, refresh and retry, and only a non-empty
     * reply moves it forward.
     */
    private int page = 1;

    //region viewModel result observer
    private Observer<ViewModelResult<ApiResponse<List<DatingRecord>>>> recordsObserver = this::onRecords;
    //endregion

    //region listener
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // An earlier empty page may have disabled load more, so it is re-enabled before page 1
            // is fetched.
            stateLayout.setEnableLoadMore(true);
            page = 1;
            updateEmptyState(EmptyDataView.Model.LOADING);
            requestPage();
        }
    };

    private OnLoadMoreListener loadMoreListener = this::loadMore;
    private Function0<Unit> retryListener = this::retryLoad;

    private BaseQuickAdapter.OnItemClickListener itemClickListener = this::openUserProfile;

    /**
     * Fires only for the matchmaker icon, the one child view the adapter registers for clicks.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = this::openMatchmakerProfile;
    //endregion

    public static void start(Context context) {
        Intent intent = new Intent(context, DatingRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitle(R.layout.common_list_layout, "相亲记录");

        stateLayout = findViewById(R.id.content_xrv);
        recyclerView = findViewById(R.id.content_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new DatingRecordListAdapter();
        recyclerView.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(DatingRecordViewModel.class);

        bindListeners();
        page = 1;
        updateEmptyState(EmptyDataView.Model.LOADING);
        requestPage();
    }

    private void requestPage() {
        viewModel.loadRecords(page);
    }

    //region update view
    private void bindListeners() {
        stateLayout.setOnRefreshListener(refreshListener);
        stateLayout.setOnLoadMoreListener(loadMoreListener);
        stateLayout.setRetryListener(retryListener);

        // Observed with the activity as lifecycle owner, so replies arrive only while it is
        // started, and the observer is removed on destroy.
        viewModel.records.observe(this, recordsObserver);

        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
    }

    private void onRecords(ViewModelResult<ApiResponse<List<DatingRecord>>> result) {
        ApiResponse<List<DatingRecord>> response = result.value;
        // A missing response or a negative code finishes both indicators as failed, and the error
        // view shows only if the list is still empty.
        if (response == null || response.code < 0) {
            stateLayout.finishRefresh(false);
            stateLayout.finishLoadMore(false);
            updateEmptyState(EmptyDataView.Model.REQUEST_ERROR);
        } else {
            List<DatingRecord> data;
            if (response.data == null) {
                data = Collections.emptyList();
            } else {
                data = response.data;
            }
            // The page echoed in the response decides replace versus append. A reply for page 1
            // replaces the list; a reply for page 3 with 20 items is appended and sets page to 4.
            int currentPage = ((int) response.extra.params.get("page"));
            showRecords(data, currentPage == 1);
            stateLayout.finishRefresh(true);
            // An empty page stops paging until the next refresh and leaves page unchanged.
            if (data.size() == 0) {
                stateLayout.finishLoadMore(true);
                stateLayout.setEnableLoadMore(false);
            } else {
                stateLayout.finishLoadMore(true);
                page = currentPage + 1;
            }
            // Runs after showRecords, so the empty check already sees this reply's rows.
            updateEmptyState(EmptyDataView.Model.NO_DATA);
        }
    }

    private void loadMore(RefreshLayout refreshLayout) {
        requestPage();
    }

    /**
     * Returns Unit because the retry callback is a Kotlin Function0.
     */
    private Unit retryLoad() {
        page = 1;
        updateEmptyState(EmptyDataView.Model.LOADING);
        requestPage();
        return Unit.INSTANCE;
    }

    private void openUserProfile(BaseQuickAdapter adapter, View view, int position) {
        DatingRecord record = this.adapter.getItem(position);
        if (record == null) return;
        IPersonalService personalService = AxisCenter.Companion.getService(IPersonalService.class);
        personalService.goProfileActivity(this, record.uid);
    }

    private void openMatchmakerProfile(BaseQuickAdapter adapter, View view, int position) {
        DatingRecord record = this.adapter.getItem(position);
        if (record == null) return;
        IPersonalService personalService = AxisCenter.Companion.getService(IPersonalService.class);
        personalService.goProfileActivity(this, record.matchmakerUid);
    }
    //endregion

    private void updateEmptyState(EmptyDataView.Model model) {
        // The placeholder views show only over an empty list. With rows present the content stays,
        // so a failed load-more keeps them visible.
        if (adapter.getItemCount() == 0) {
            if (model == EmptyDataView.Model.LOADING)
                stateLayout.showLoadingView(1000L, false);
            else if (model == EmptyDataView.Model.NO_DATA)
                stateLayout.showMemberEmptyView(false);
            else {
                stateLayout.showErrorView(false);
            }
        } else {
            stateLayout.showContentView();
        }
    }

    /**
     * replace is true only for page 1 replies, and a null list is turned into an empty one first.
     */
    private void showRecords(List<DatingRecord> data, boolean replace) {
        if (data == null) {
            data = Collections.emptyList();
        }
        if (replace) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
    }
}

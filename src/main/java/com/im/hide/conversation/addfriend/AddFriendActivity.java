/*
 * Shows a paged list of incoming friend applications and lets the user accept one or open the
 * applicant's profile. onCreate wires the list, the refresh, load-more and retry callbacks, and
 * two LiveData observers, then asks the view model for page 1. Every request goes through
 * requestPage and reads the shared page field. Every reply lands in onRecords, which replaces or
 * appends rows according to the page echoed in the response and then moves page forward. An accept
 * tap goes to the view model, and its result returns to onAcceptResult, which either marks that
 * row accepted or shows a failure toast.
 */
package com.im.hide.conversation.addfriend;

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
import com.dorvarex.datinglive.framework.util.ToastHelper;
import com.dorvarex.datinglive.framework.widget.EmptyDataView;
import com.dorvarex.datinglive.personal.IPersonalService;
import com.im.hide.R;
import com.im.hide.conversation.model.AddFriendRecord;
import com.im.hide.conversation.protocol.ApiResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import tv.athena.core.axis.AxisCenter;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 添加好友申请
 */
public class AddFriendActivity extends BaseActivity {

    private DatingStateLayout stateLayout;
    private RecyclerView recyclerView;
    private AddFriendListAdapter adapter;
    private AddFriendViewModel viewModel;

    /**
     * Next page to request. It is reset to 1 by onCreate, refresh and retry, and only a non-empty
     * reply in onRecords moves it forward.
     */
    private int page = 1;

    /**
     * The layout passed to the last refresh callback; its refresh indicator is finished on the next reply.
     */
    private RefreshLayout pendingRefreshLayout;

    //region viewModel result observer
    private Observer<AddFriendViewModel.FriendApplyResult> acceptResultObserver = this::onAcceptResult;

    private Observer<ViewModelResult<ApiResponse<List<AddFriendRecord>>>> recordsObserver = this::onRecords;
    //endregion

    //region listener
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // An earlier empty page may have turned load more off, so it is switched back on
            // before page 1 is fetched again.
            stateLayout.setEnableLoadMore(true);
            // Kept so onRecords can stop this layout's refresh indicator when the reply arrives.
            pendingRefreshLayout = refreshLayout;
            page = 1;
            updateEmptyState(EmptyDataView.Model.LOADING);
            requestPage();
        }
    };

    private OnLoadMoreListener loadMoreListener = this::loadMore;
    private Function0<Unit> retryListener = this::retryLoad;

    private BaseQuickAdapter.OnItemClickListener itemClickListener = this::openProfile;

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            AddFriendRecord record = AddFriendActivity.this.adapter.getItem(position);
            // Rows without user info are skipped because accepting needs the applicant uid.
            if (record.userInfo == null) return;
            viewModel.acceptApply(record.userInfo.uid);
        }
    };
    //endregion

    public static void start(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitle(R.layout.common_list_layout, "互动通知");

        stateLayout = findViewById(R.id.content_xrv);
        recyclerView = findViewById(R.id.content_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AddFriendListAdapter();
        recyclerView.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(AddFriendViewModel.class);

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

        // Both observers use the activity as lifecycle owner, so replies are delivered only while
        // it is started, and the observers are removed when it is destroyed.
        viewModel.records.observe(this, recordsObserver);
        viewModel.acceptResult.observe(this, acceptResultObserver);

        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
    }

    private void onAcceptResult(AddFriendViewModel.FriendApplyResult result) {
        // The result carries the uid, so the row is located by uid rather than by the position
        // that was tapped.
        if (result.success) {
            adapter.markApplied(result.uid);
        } else {
            ToastHelper.INSTANCE.showText("操作失败，请重试");
        }
    }

    private void onRecords(ViewModelResult<ApiResponse<List<AddFriendRecord>>> result) {
        ApiResponse<List<AddFriendRecord>> response = result.value;
        // Only a refresh stores this layout, and clearing it afterwards keeps later load-more
        // replies from finishing it again. The refresh counts as successful only when a response
        // exists and its code is non-negative.
        if (pendingRefreshLayout != null) {
            pendingRefreshLayout.finishRefresh(response != null && response.code >= 0);
            pendingRefreshLayout = null;
        }
        // A missing response or a negative code is a failure. Load more is finished as failed, and
        // the error view appears only if the list is still empty.
        if (response == null || response.code < 0) {
            stateLayout.finishLoadMore(false);
            updateEmptyState(EmptyDataView.Model.REQUEST_ERROR);
        } else {
            List<AddFriendRecord> data;
            if (response.data == null) {
                data = Collections.emptyList();
            } else {
                data = response.data;
            }
            // The page echoed in the response extras decides the update: page 1 replaces the list
            // and any other page appends. For example, a reply for page 2 with 10 items is
            // appended and sets page to 3.
            int currentPage = ((int) response.extra.params.get("page"));
            showRecords(data, currentPage == 1);
            // An empty page ends paging: load more stays disabled until the next refresh, and page
            // keeps its value.
            if (data.size() == 0) {
                stateLayout.finishLoadMore(true);
                stateLayout.setEnableLoadMore(false);
            } else {
                stateLayout.finishLoadMore(true);
                page = currentPage + 1;
            }
            // Runs after showRecords, so the item count it checks already includes this reply.
            updateEmptyState(EmptyDataView.Model.NO_DATA);
        }
    }

    private void loadMore(RefreshLayout refreshLayout) {
        requestPage();
    }

    private Unit retryLoad() {
        page = 1;
        updateEmptyState(EmptyDataView.Model.LOADING);
        requestPage();
        return Unit.INSTANCE;
    }

    private void openProfile(BaseQuickAdapter adapter, View view, int position) {
        AddFriendRecord record = this.adapter.getItem(position);
        if (record == null || record.userInfo == null) return;
        IPersonalService personalService = AxisCenter.Companion.getService(IPersonalService.class);
        personalService.goProfileActivity(this, record.userInfo.uid);
    }
    //endregion

    private void updateEmptyState(EmptyDataView.Model model) {
        // The requested placeholder is shown only over an empty list. Once rows exist the content
        // stays visible, so a failed load-more does not hide them.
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

    private void showRecords(List<AddFriendRecord> data, boolean replace) {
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

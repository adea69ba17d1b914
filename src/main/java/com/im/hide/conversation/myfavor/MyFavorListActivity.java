/*
 * Shows the paged list of users the current user likes, loaded through MyFavorViewModel into
 * MyFavorListAdapter inside a refresh/load-more state layout. The views must exist before the view
 * model is set up, because the first loading state reads the adapter and the state layout.
 * Listeners are bound last. Every load goes through viewModel.loadFavorUsers(page), whether it is
 * the first page, a refresh, a retry or a next page. Every result comes back through the observed
 * LiveData into onDataLoaded. The page field picks the page to request and tells onDataLoaded
 * whether to replace the list or append to it.
 */
package com.im.hide.conversation.myfavor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseActivity;
import com.dorvarex.datinglive.framework.util.NetTypeUtils;
import com.dorvarex.datinglive.framework.widget.EmptyDataView;
import com.dorvarex.datinglive.personal.IPersonalService;
import com.im.hide.R;
import com.im.hide.conversation.model.MyFavorUser;
import com.im.hide.ui.ChatActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import kotlin.Unit;
import tv.athena.core.axis.AxisCenter;

/**
 * 我喜欢的
 */
public class MyFavorListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DatingStateLayout stateLayout;
    private MyFavorListAdapter adapter;

    private MyFavorViewModel viewModel;
    /**
     * Next page to request; starts at 1, is reset to 1 on refresh and retry, and grows by one
     * after each non-empty result.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFavorListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatingLogger.info("MyFavorListActivity", "onCreate");
        setupLayout(savedInstanceState);
        initViewModel(savedInstanceState);
        bindListeners();
    }

    private void setupLayout(Bundle savedInstanceState) {
        setContentViewWithTitleRes(R.layout.my_favor_list_activity, R.string.im_i_like);
        initRecyclerView();
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel(Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(MyFavorViewModel.class);
        showState(EmptyDataView.Model.LOADING);
    }

    private void bindListeners() {
        stateLayout.setEnableLoadMore(true);
        stateLayout.setOnRefreshListener(this::onRefresh);
        stateLayout.setOnLoadMoreListener(this::onLoadMore);
        stateLayout.setRetryListener(this::onRetry);

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        // Registered before the first load so that result is not missed; a null list means the
        // request failed.
        viewModel.getFavorUsers().observe(this, new Observer<List<MyFavorUser>>() {
            @Override
            public void onChanged(@Nullable List<MyFavorUser> favorUsers) {
                onDataLoaded(favorUsers);
            }
        });

        viewModel.loadFavorUsers(page);
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        // Load more is turned back on because an empty next page switches it off, and page 1 makes
        // the answer replace the list.
        stateLayout.setEnableLoadMore(true);
        page = 1;
        viewModel.loadFavorUsers(page);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // page already holds the next page number, since onDataLoaded increments it after each
        // non-empty result.
        viewModel.loadFavorUsers(page);
    }

    /**
     * The loading view only appears while the list is empty; the reload always starts from the
     * first page.
     */
    private Unit onRetry() {
        showState(EmptyDataView.Model.LOADING);
        page = 1;
        viewModel.loadFavorUsers(page);
        return Unit.INSTANCE;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyFavorUser history = this.adapter.getItem(position);
        if (history != null) {
            ChatActivity.ChatActivityBuilder builder = new ChatActivity.ChatActivityBuilder(this, history.uid);
            builder.setAvatar(history.avatar);
            builder.setNickName(history.nickName);
            builder.start();
        }
    }

    /**
     * Only avatar taps are handled, opening the profile screen for that user's uid through the
     * personal service.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        MyFavorUser history = this.adapter.getItem(position);
        if (history == null) {
            return;
        }
        if (id == R.id.avatar) {

            AxisCenter.Companion.getService(IPersonalService.class).goProfileActivity(this, history.uid);
        }

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        stateLayout = findViewById(R.id.xrefreshview);

        // 设置适配器
        adapter = new MyFavorListAdapter();
        recyclerView.setAdapter(adapter);

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Above 1 means a non-empty page has already arrived, so the next result is appended; after
     * page 1 returns items, page is 2 and this is true.
     */
    private boolean hasNextPage() {
        return page > 1;
    }

    private boolean hasData() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * For example, page 1 returns 10 users, which replace the list, and page becomes 2. A
     * load-more then asks for page 2. If that page is empty, the footer finishes and load more is
     * disabled. An empty page 1 instead clears the list and shows the empty view.
     */
    private void onDataLoaded(@Nullable List<MyFavorUser> list) {
        if (list != null) {
            if (!list.isEmpty()) {
                if (hasNextPage()) {// 加载下一页成功
                    adapter.addData(list);
                    stateLayout.finishLoadMore();
                } else {
                    adapter.setNewData(list);
                }
                page++;
                stateLayout.showContentView();
            } else {
                if (hasNextPage()) {// 加载下一页，数据为空的情况特殊处理
                    stateLayout.finishLoadMore();
                    stateLayout.setEnableLoadMore(false);
                } else {
                    adapter.setNewData(null);
                    showState(EmptyDataView.Model.NO_DATA);
                }
            }
        } else {
            // A null list is a failure: with items already shown only the footer is closed,
            // otherwise a network or request error is shown depending on connectivity.
            if (hasData()) {
                stateLayout.finishLoadMore();
            } else {
                if (!NetTypeUtils.isNetworkAvailable(this)) {
                    showState(EmptyDataView.Model.NETWORK_ERROR);
                } else {
                    showState(EmptyDataView.Model.REQUEST_ERROR);
                }
            }
        }
        // Runs on every path so a pull-to-refresh spinner never stays open.
        stateLayout.finishRefresh();
    }

    /**
     * The requested state only applies while the list is empty; once items exist, the content view
     * is shown instead.
     */
    private void showState(EmptyDataView.Model model) {
        if (!hasData()) {
            if (model == EmptyDataView.Model.LOADING) {
                stateLayout.showLoadingView(1000L, false);
            } else {
                if (model == EmptyDataView.Model.NO_DATA) {
                    stateLayout.showMemberEmptyView(false);
                } else {
                    stateLayout.showErrorView(false);
                }
            }
        } else {
            stateLayout.showContentView();
        }
    }

}

/*
 * Shows the conversation list screen. onViewCreated wires views to a ConversationViewModel scoped
 * to the host activity, starts a load and subscribes this fragment to the Sly bus, which
 * onDestroyView undoes. The view model publishes ConversationListResult objects through LiveData
 * into updateList, which fills the adapter and switches the state layout; search text,
 * pull-to-refresh and retry all call back into the view model. Taps go through openConversation,
 * which picks a one-to-one chat, group chat or entry screen by item type and id, may stop at an
 * avatar or certification dialog, and otherwise reports the entry and marks the item read.
 */
package com.im.hide.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter;
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo;
import com.dorvarex.datinglive.commonbusiness.events.NeedSetUserIconToHomeEvent;
import com.dorvarex.datinglive.commonbusiness.events.TabIndexEvent;
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout;
import com.dorvarex.datinglive.commonbusiness.widget.NeedSetUserIconDialog;
import com.dorvarex.datinglive.commonbusiness.widget.SearchView;
import com.dorvarex.datinglive.framework.platform.BaseFragment;
import com.dorvarex.datinglive.framework.widget.CommonDialog;
import com.dorvarex.datinglive.login.ILoginService;
import com.dorvarex.datinglive.personal.IPersonalService;
import com.im.api.IImGroup;
import com.im.hide.R;
import com.im.hide.conversation.addfriend.AddFriendActivity;
import com.im.hide.conversation.datingrecord.DatingRecordActivity;
import com.im.hide.conversation.favorme.FavorMeListActivity;
import com.im.hide.conversation.model.ConversationItem;
import com.im.hide.conversation.model.ConversationListResult;
import com.im.hide.conversation.myfavor.MyFavorListActivity;
import com.im.hide.conversation.recentvisitor.RecentVisitorListActivity;
import com.im.hide.ui.ChatActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.AxisCenter;
import tv.athena.core.sly.SlyFacade;

/**
 * 会话列表
 */
public class ConversationFragment extends BaseFragment {

    /**
     * Taken from the activity scope, so it survives this fragment's view being recreated; null
     * until onViewCreated runs, which is why the visibility callbacks check it.
     */
    private ConversationViewModel viewModel;
    private RecyclerView recyclerView;
    private ConversationListAdapter adapter;
    private DatingStateLayout stateLayout;
    private SearchView searchView;
    /**
     * Non-null only while refreshHeaderView has added it to the adapter, which is how that method
     * avoids adding it twice or removing it when absent.
     */
    private View headerView;

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        searchView = view.findViewById(R.id.searView);

        stateLayout = view.findViewById(R.id.content_xrv);
        stateLayout.setEnableLoadMore(false);
        // The loading state stays until updateList shows either the content or the empty view.
        stateLayout.showLoadingView(0L, false);
        recyclerView = view.findViewById(R.id.content_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        adapter = new ConversationListAdapter();
        // Has to be set before refreshHeaderView and bindListeners, which both use viewModel and
        // adapter.
        viewModel = ViewModelProviders.of(getActivity()).get(ConversationViewModel.class);
        recyclerView.setAdapter(adapter);
        refreshHeaderView();
        bindListeners();
        viewModel.loadConversations();
        // Paired with the unsubscribe in onDestroyView; onMainTabClick uses searchView, which
        // exists only after this method has run.
        SlyFacade.Companion.subscribe(this);
        //进入IM找我时，刷新用户LIMIT
        viewModel.fetchUserLimit();
    }

    private void bindListeners() {
        // resultObserver feeds every ConversationListResult the view model publishes into
        // updateList.
        viewModel.conversationListLiveData.observe(this, resultObserver);
        searchView.setSearchListener(searchListener);
        stateLayout.setOnRefreshListener(refreshListener);
        stateLayout.setRetryListener(retryListener);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
    }

    private Observer<ConversationListResult> resultObserver = this::updateList;

    /**
     * A null item list becomes an empty list. Without a diff result the adapter replaces its data
     * wholesale; with one it applies the given diff to the new list. Content or empty view is
     * chosen from the adapter's count after the update, and any running pull-to-refresh is
     * finished either way.
     */
    private void updateList(ConversationListResult result) {
        List<ConversationItem> newList = result.items;
        if (newList == null) {
            newList = Collections.emptyList();
        }
        if (result.diffResult == null) {
            adapter.setNewData(newList);
        } else {
            adapter.setNewDiffData(result.diffResult, newList);
        }
        if (adapter.getItemCount() > 0) {
            stateLayout.showContentView();
        } else {
            stateLayout.showCommonEmptyView(false);
        }
        stateLayout.finishRefresh(true);
    }

    /**
     * Typing and pressing the search action both hand the current text to the view model as the
     * keyword.
     */
    private SearchView.SearchListener searchListener = new SearchView.SearchListener() {
        @Override
        public void onTextChanged(@NotNull CharSequence charSequence) {
            changeKeyWorld(charSequence);
        }

        @Override
        public void onActionSearchClick(@NotNull CharSequence charSequence) {
            changeKeyWorld(charSequence);
        }

        private void changeKeyWorld(CharSequence charSequence) {
            viewModel.setSearchKeyword(charSequence);
        }
    };

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            viewModel.loadConversations();
        }
    };

    /**
     * Retry goes back to the loading state before reloading; it returns Unit because the state
     * layout takes a Kotlin Function0.
     */
    private Function0<Unit> retryListener = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            stateLayout.showLoadingView(500L, false);
            viewModel.loadConversations();
            return Unit.INSTANCE;
        }
    };

    /**
     * Only type 0 items, the kind openConversation opens as a one-to-one chat, offer deletion; the
     * listener returns true for every item, so the long press is always treated as handled. The
     * field adapter is used because the lambda parameter of the same name shadows it.
     */
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener =
            (adapter, view, position) -> {
                ConversationItem item = this.adapter.getItem(position);
                if (item.type == 0) {
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setTitleText(getString(R.string.ask_delete)).setMessageText(getString(R.string.delete_desc));
                    dialog.setNegativeText(getString(R.string.cancel)).setPositiveText(getString(R.string.delete));
                    dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            viewModel.deleteConversation(item);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                return true;
            };

    /**
     * Reports the row click, then opens the item; the field adapter is needed because the
     * parameter named adapter shadows it.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HiidoEventReporter.INSTANCE.reportConversationItemClick();
        openConversation(this.adapter.getItem(position));
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = this::onItemClick;

    /**
     * Only the avatar view reacts: type 0 opens that user's profile, type 1 behaves like tapping
     * the row, and any other type does nothing. Unlike onItemClick, no row-click report is sent.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != R.id.conversation_icon_iv) {
            return;
        }
        ConversationItem item = this.adapter.getItem(position);
        if (item.type == 0) {
            AxisCenter.Companion.getService(IPersonalService.class)
                    .goProfileActivity(getActivity(), item.id);
        } else if (item.type == 1) {
            openConversation(item);
        }
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = this::onItemChildClick;

    private void openConversation(ConversationItem item) {
        // Entry index sent in the report at the end; it stays -1 for group chats, other types and
        // unknown type 1 ids.
        int beiAnIndex = -1;
        if (item.type == 0) {
            //检查用户是否能继续聊天
            beiAnIndex = 7;
            // A blocked user sees the avatar dialog and the method returns, so neither the entry
            // report nor markAsRead runs.
            if (checkUserCanProceed(viewModel.getCurrentUserInfo(), 1)) {
                return;
            }
            ChatActivity.ChatActivityBuilder chatActivityBuilder =
                    new ChatActivity.ChatActivityBuilder(getActivity(), item.id);
            chatActivityBuilder.setAvatar(item.icon);
            chatActivityBuilder.setTitle(item.title);
            // Sex and user type are passed only when extra is a UserInfo; otherwise the chat
            // starts with avatar and title alone.
            if (item.extra instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) item.extra;
                chatActivityBuilder.setSex(userInfo.getSex());
                chatActivityBuilder.setUserType(userInfo.getUserType());
            }
            chatActivityBuilder.start();
        } else if (item.type == 2) {
            AxisCenter.Companion.getService(IImGroup.class).goGroupChatActivity(getActivity(), item.id);
        } else if (item.type == 1) {
            // Fixed ids 100001 to 100006 pick an entry screen. For example, id 100004 sets index
            // 2, opens MyFavorListActivity, reports 2 and marks the item read; an id outside this
            // set opens nothing but is still reported as -1 and marked read.
            if (item.id == 100001L) {
                beiAnIndex = 6;
                ChatActivity.ChatActivityBuilder builder =
                        new ChatActivity.ChatActivityBuilder(getActivity(), item.id);
                builder.setIdentifiable(item.identifiable);
                builder.start();
            } else if (item.id == 100002L) {
                beiAnIndex = 1;
                RecentVisitorListActivity.start(getActivity());
            } else if (item.id == 100003L) {
                beiAnIndex = 5;
                AddFriendActivity.start(getActivity());
            } else if (item.id == 100004L) {
                beiAnIndex = 2;
                MyFavorListActivity.start(getActivity());
            } else if (item.id == 100005L) {
                UserInfo userInfo = viewModel.getCurrentUserInfo();
                //检查用户是否可查看喜欢我的列表
                beiAnIndex = 3;
                if (checkUserCanProceed(userInfo, 2)) {
                    return;
                }
                // After the avatar check passes, the favor-me list also needs a nonzero
                // certification status; status 0 shows the certify dialog instead, and the entry
                // is still reported and marked read.
                if (userInfo != null && userInfo.getCertificationStatus() != 0) {
                    FavorMeListActivity.start(getActivity());
                } else {
                    showCertifyDialog();
                }
            } else if (item.id == 100006L) {
                beiAnIndex = 4;
                DatingRecordActivity.start(getActivity());
            }
        }

        //上报点击的入口
        HiidoEventReporter.INSTANCE.reportConversationEntryClick(beiAnIndex);

        // Runs on every path that did not return early, including the certify dialog path and
        // unknown ids.
        viewModel.markAsRead(item);
    }

    /**
     * 检查用户是否可继续 true说明不符合条件不能继续
     */
    private boolean checkUserCanProceed(UserInfo userInfo, int type) {
        // Passes at once when the sex is anything but 2, and also passes when the user has an
        // icon, so only null user info or a sex-2 user without an icon is blocked. For example,
        // sex 1 returns false here; sex 2 with no icon shows the dialog, reports type and returns
        // true.
        if (userInfo != null && userInfo.getSex() != 2) {
            return false;
        }
        if (userInfo != null && viewModel.hasUserIcon()) {
            return false;
        }
        NeedSetUserIconDialog dialog=new NeedSetUserIconDialog(getActivity());
        // Going home posts NeedSetUserIconToHomeEvent on the Sly bus and then closes the dialog.
        dialog.setOnGoHomeListener(()->navigateHomeAfterIconSet(dialog));
        dialog.show();
        // type names the path that showed the dialog: 1 comes from opening a chat, 2 from the
        // favor-me entry.
        HiidoEventReporter.INSTANCE.reportSetIconDialogShow(type);
        return true;
    }

    private static void navigateHomeAfterIconSet(NeedSetUserIconDialog dialog) {
        SlyFacade.Companion.post(new NeedSetUserIconToHomeEvent());
        dialog.dismiss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers calls made before onViewCreated has created the view model;
        // onHiddenChanged below refreshes the limit the same way.
        if (isVisibleToUser && viewModel != null) {
            viewModel.fetchUserLimit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewModel != null) {
            viewModel.fetchUserLimit();
        }
    }

    /**
     * 显示提交证件dialog
     */
    private void showCertifyDialog() {

        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleText(getString(R.string.certify_title)).setMessageText(getString(R.string.certify_desc));
        dialog.setNegativeText(getString(R.string.cancel)).setPositiveText(getString(R.string.confirm));
        // Confirm hands off to the login service's certification screen; both buttons dismiss the
        // dialog.
        dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                //进入证件提交页面
                AxisCenter.Companion.getService(ILoginService.class)
                        .toCertify(ConversationFragment.this.getActivity());
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the notification_setting_tv id is acted on, handing this fragment to the view
            // model's notification settings call.
            if (v.getId() == R.id.notification_setting_tv) {
                viewModel.openNotificationSettings(ConversationFragment.this);
            }
        }
    };

    /**
     * Keeps the header in step with the notification setting: when notifications are enabled an
     * existing header is removed; when they are disabled a header is inflated and added only if
     * none is held, so repeated calls never add a second one.
     */
    private void refreshHeaderView() {
        if (viewModel.areNotificationsEnabled()) {
            if (headerView != null) {
                adapter.removeHeaderView(headerView);
                headerView = null;
            }
        } else {
            if (headerView == null) {
                headerView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.conversation_list_header_view, null);
                headerView.findViewById(R.id.notification_setting_tv)
                        .setOnClickListener(headerClickListener);
                headerView.findViewById(R.id.notification_close_iv)
                        .setOnClickListener(headerClickListener);
                adapter.setHeaderView(headerView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code used when opening the notification settings
        if (requestCode == 10086) {
            // Re-reads the notification setting so the header goes away once notifications are
            // enabled.
            refreshHeaderView();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the subscribe from onViewCreated; the header reference is dropped because the
        // next view builds a new adapter and a new header.
        SlyFacade.Companion.unsubscribe(this);
        headerView = null;
        super.onDestroyView();
    }

    @MessageBinding
    public void onMainTabClick(TabIndexEvent tabIndexEvent) {
        // Tab index 2 clears both the visible search text and the view model's keyword, so the two
        // stay in step.
        if (tabIndexEvent.getTabIndex() == 2) {
            searchView.clearText();
            viewModel.setSearchKeyword(null);
        }
    }

}

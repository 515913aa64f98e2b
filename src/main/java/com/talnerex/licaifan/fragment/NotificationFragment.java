/*
 * Shows the user's system notifications as a paged list, with pull-to-refresh, loading at the
 * bottom, tap to open a detail screen and long-press to delete. Every load goes through loadData,
 * which checks the network and then asks ApiEngine for a page. A non-empty reply goes to
 * getResult, which appends it, stores the last item's msg_id in last_id for the next page, and
 * uses PAGE_SIZE to decide whether more pages exist. A refresh sets isRefresh only when its
 * delayed request fires, so the old rows stay until the new first page arrives and replaces them.
 * Deletes and mark-all-read change the list through the adapter or through a fresh reload.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.NotificationDetailActivity;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.MessageAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.UserMessage;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的消息  -- 系统通知
 */
public class NotificationFragment extends UmengAnalysisFragment {
    /**
     * A reply with fewer than this many messages counts as the last page: a page of 7 rows ends
     * paging, while a page of 10 keeps it open.
     */
    private static final int PAGE_SIZE = 10;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MaterialProgressBar mProgressBar;
    private SwipeListView mListView;
    private MessageAdapter messageAdapter; // 信息的adapter
    /**
     * Kept alongside the adapter and cleared with it on refresh; when a reply is empty, its size
     * decides which footer text is shown.
     */
    private List<UserMessage> listsModels;
    /**
     * Set only by the delayed refresh runnable and cleared by the first reply that handles it, so
     * that reply replaces the list instead of appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Overwritten by each non-empty page and not reset on refresh, because a refresh loads with an
     * empty id.
     */
    private String last_id = "";//记录最后一次信息的id，下次请求数据的时候需要把这个字段传递过去
    /**
     * Set only in getResult for a short page, and reset at the start of every refresh.
     */
    private boolean isLastItem = false;;// 判定已经到达列表底部，不用再加载更多，也不用显示分页按钮

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initFragment(view);
        return view;
    }

    /**
     * Order matters: views must be found before listeners and adapters are attached, and initData
     * fires the first load.
     */
    private void initFragment(View view) {
        bindView(view);
        bindListener();
        initData();
    }

    private void bindView(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) v.findViewById(R.id.progressBar);
    }

    private void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returns true only for rows that carry a message id, so the long press is
                // consumed there; for other rows it is not handled.
                boolean result = false;
                UserMessage info = (UserMessage) messageAdapter.getItem((int) id);
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getMsg_id()))// 判断是否是分页按钮
                    {
                        // 弹出删除对话框
                        showDeleteMessageDialog(info);
                        result = true;
                    }
                }
                return result;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                UserMessage info = (UserMessage) messageAdapter.getItem((int) id);
                if (!TextUtils.isEmpty(info.getMsg_id()))// 判断是否是分页按钮
                {
                    //跳转到详情
                    info.setRead("1");
                    // The read flag set above is only local; notifying the adapter redraws the row
                    // as read before the detail screen opens.
                    messageAdapter.notifyDataSetChanged();
                    // The whole UserMessage goes to the detail screen as a Serializable extra
                    // under the key "message".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", info);
                    Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 滑动到底部自动加载下一页
                if (!isLastItem) {
                    // Requests the page after the last loaded message; once a short page has set
                    // isLastItem, bottom events are ignored until a refresh resets it.
                    loadData(last_id);// 加载数据
                }
            }
        });
    }

    /**
     * Styles the refresh layout and list, wraps MessageAdapter in a card animation adapter bound
     * to the list, then requests the first page with an empty id.
     */
    private void initData(){
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());
        listsModels = new ArrayList<UserMessage>();
        messageAdapter = new MessageAdapter(getActivity());
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(messageAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // 第一次初始化数据
        loadData("");
    }

    /**
     * Every load passes through here; with no network it makes no request, releases all loading
     * states and shows a toast instead.
     */
    private void loadData(String min_id) {
        if (NetWorkUtils.isNetworkAvailable()) {
            loadNoticeList(min_id);
        } else {
            // 网络错误消息
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            // Clearing isRefresh here stops a refresh that failed for lack of network from wiping
            // the list on a later page load.
            isRefresh = false;
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    private void loadNoticeList(String min_id){
        ApiEngine.getInstance().getUserMessageList(getActivity(), min_id, new ApiCallback<ListResultResponse<UserMessage>>(){

            @Override
            public void onSuccess(ListResultResponse<UserMessage> userMessageListResultResponse) {
                super.onSuccess(userMessageListResultResponse);
                List<UserMessage> list = userMessageListResultResponse.getData();
                // Non-empty pages go to getResult; an empty page means nothing follows min_id, or
                // that there are no notifications at all.
                if (list != null && list.size() > 0) {
                    getResult(list);
                }else {
                    // An empty reply to a refresh clears the old rows so the list matches the
                    // server.
                    if (isRefresh) {
                        isRefresh = false;
                        messageAdapter.clear();
                        listsModels.clear();
                    }
                    // The footer tells an exhausted list apart from an empty one, using the rows
                    // still held after any clearing above.
                    if (listsModels.size() > 0) {
                        mListView.setFooterNoMoreText("没有更多的系统通知啦~");
                    } else {
                        mListView.setFooterNoMoreText("暂无系统通知");
                    }
                    mListView.setHasMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }

            }
        });
    }

    /**
     * Resets the end-of-list flag at once but delays the actual load by 500 ms; the handler and
     * runnable are created on first use and reused afterwards.
     */
    private void refreshData() {
        isLastItem = false;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    isRefresh = true;
                    loadData("");
                }
            };
        }
        // isRefresh is set only when the runnable runs, so a bottom load fired during the delay
        // still appends as usual.
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * Asks for confirmation, then deletes on the server by msg_id; the row is removed from the
     * adapter only after a successful reply, and errors and network failures are only shown as
     * toasts.
     */
    private void showDeleteMessageDialog(final UserMessage info) {
        new MaterialDialog.Builder(getActivity())
                .content("是否确认删除这条消息?")
                .widgetColor(getResources().getColor(R.color.accent))
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.accent))
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.accent))
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ApiEngine.getInstance().deleteUserMessageById(getActivity(), info.getMsg_id(), new ApiCallback<BaseResponse>(){
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                super.onSuccess(baseResponse);
                                ToastUtils.s("删除消息成功");
                                messageAdapter.deleteItem(info);
                            }
                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                super.onError(errorResponse);
                                ToastUtils.s("删除消息失败：" + errorResponse.getMsg());
                            }

                            @Override
                            public void onFailure(Throwable t, int code, String msg) {
                                super.onFailure(t, code, msg);
                                ToastUtils.s("网络错误，请重试");
                            }
                        });
                    }
                })
                .show();
    }


    /**
     * Called only with a non-empty page. A 10-row page keeps paging open and sets last_id to the
     * tenth row's msg_id; a 4-row page sets isLastItem, shows the no-more footer and turns bottom
     * loading off.
     */
    private void getResult(List<UserMessage> list) {
        if(list.size() < PAGE_SIZE){
            isLastItem = true;
            if (list.size() > 0) {
                mListView.setFooterNoMoreText("没有更多的系统通知啦~");
            } else {
                mListView.setFooterNoMoreText("暂无系统通知");
            }
            mListView.setHasMore(false);
        }else {
            mListView.setHasMore(true);
        }
        if (isRefresh) // 下拉进来时，第一页重新加载，因此需要先清空列表
        {
            isRefresh = false;
            messageAdapter.clear();
            listsModels.clear();
        }

        // The next bottom load sends this value as min_id, so paging continues after the last row
        // shown.
        last_id = (list.get(list.size() - 1)).getMsg_id();
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // Rows are appended to both the adapter and listsModels so the two stay in step.
        messageAdapter.appendList(list, true);
        listsModels.addAll(list);
        mListView.onBottomComplete();
    }

    /**
     * 设置所有未读消息为已读信息
     */
    public void markAllUnreadMessagesRead() {
        // Public entry for the host to mark every unread notification as read after confirmation;
        // on success it shows the refresh spinner and reloads page one through refreshData, so the
        // read states shown come from the server.
        new MaterialDialog.Builder(getActivity())
                .content("是否标记所有未读系统通知为已读？")
                .widgetColor(getResources().getColor(R.color.accent))
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.accent))
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.accent))
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ApiEngine.getInstance().markReadAllUserMessage(getActivity(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                super.onSuccess(baseResponse);
                                ToastUtils.s("全部标记为已读");
                                mSwipeRefreshLayout.setRefreshing(true);
                                refreshData();
                            }

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                super.onError(errorResponse);
                                ToastUtils.s("全部标记为已读失败：" + errorResponse.getMsg());
                            }

                            @Override
                            public void onFailure(Throwable t, int code, String msg) {
                                super.onFailure(t, code, msg);
                                ToastUtils.s("网络错误，请重试");
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    protected String getPageName() {
        return "NotificationFragment";
    }
}

/*
 * Shows a paged, pull-to-refresh list of in-site messages and opens a detail screen for the one
 * tapped. initData sets an animated adapter on the list and requests the first page with an empty
 * id. Reaching the bottom requests the next page, keyed by the id of the last message shown. A
 * pull-to-refresh waits 500 ms, sets isRefresh and requests the first page again. Every response
 * path stops the footer loader, the refresh spinner and the progress bar, and getResult adds a
 * non-empty page and decides from its size whether more pages may exist.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.MessageInSiteDetailActivity;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.MessageInSiteAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.MessageInSiteInfo;
import com.talnerex.licaifan.network.ApiEngine;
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
 * 站内信列表页面
 */
public class MessageInSiteFragment extends UmengAnalysisFragment {
    /**
     * Expected page length, and a page shorter than this is taken as the last one; for example, a
     * page of 7 items ends paging while a page of 10 keeps the footer loader active.
     */
    private final static int PAGE_SIZE = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeListView mListView;
    private MaterialProgressBar mProgressBar;

    private MessageInSiteAdapter mMessageInSiteAdapter;

    /**
     * Set by the delayed refresh task so that the next non-empty page replaces the shown items
     * instead of being appended; getResult clears it again.
     */
    private boolean isRefresh = false;

    // 保存加载信息列表对象
    private List<MessageInSiteInfo> listsModels;

    // 保存当前最后一条的ID(加载更多时使用)
    private String last_id = "";
    // 判断是否为当前列表的最后一条
    private boolean isLastItem = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initFragment(view);
        return view;
    }

    /**
     * The order matters: the views must be bound before listeners are attached to them, and
     * initData starts the first load, whose callbacks use those views.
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

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageInSiteInfo messageInSiteInfo = (MessageInSiteInfo) mMessageInSiteAdapter.getItem((int)id);
                // Rows whose message id is empty are ignored and open nothing.
                if (!TextUtils.isEmpty(messageInSiteInfo.getId())) {
                    // The read flag is set to "1" only on the local object and the adapter is
                    // redrawn, so the row shows as read when the user comes back; nothing here
                    // tells the server.
                    messageInSiteInfo.setRead("1");
                    mMessageInSiteAdapter.notifyDataSetChanged();

                    Bundle bundle = new Bundle();
                    // The whole message goes to the detail activity as a Serializable extra under
                    // the key "message_in_site".
                    bundle.putSerializable("message_in_site", messageInSiteInfo);

                    Intent intent = new Intent(getActivity(), MessageInSiteDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Called when the list reaches its bottom; once a short page has set isLastItem, no
        // further request is made.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLastItem){
                    loadData(last_id);
                }
            }
        });
    }

    private void initData() {
        // InitView supplies the shared styling for the refresh layout and the list.
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());

        // 保存加载信息列表对象
        listsModels = new ArrayList<>();

        mMessageInSiteAdapter = new MessageInSiteAdapter(getActivity());
        // The cards animation wrapper sits between the list and MessageInSiteAdapter, and
        // setAbsListView gives it the list to animate, so the wrapper, not the raw adapter, is
        // what the list receives.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mMessageInSiteAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        // An empty id asks for the first page.
        loadData("");
    }

    private void loadData(String min_id) {
        // A request is only sent when a network is available.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadOfficialAnnouncementList(min_id);
        } else {
            // Without a network, the footer, the refresh indicator and the progress bar are stopped
            // so the list does not stay in a loading state.
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    /**
     * min_id is empty for the first page, or else the id of the last message already shown.
     */
    private void loadOfficialAnnouncementList(String min_id) {
        ApiEngine.getInstance().getMessageInSiteList(getActivity(), min_id,
                new ApiCallback<ListResultResponse<MessageInSiteInfo>>() {
                    @Override
                    public void onSuccess(ListResultResponse<MessageInSiteInfo> userMessageListResultResponse) {
                        super.onSuccess(userMessageListResultResponse);

                        List<MessageInSiteInfo> list = userMessageListResultResponse.getData();
                        // A non-empty page goes to getResult; a null or empty one means nothing
                        // more exists, and listsModels decides whether the footer says no more
                        // messages or no messages at all.
                        if (list != null && list.size() > 0) {
                            getResult(list);
                        } else {
                            if (listsModels.size() > 0){
                                mListView.setFooterNoMoreText("没有更多的站内信啦~");
                            } else {
                                mListView.setFooterNoMoreText("暂无站内信");
                            }
                            mListView.setHasMore(false);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mProgressBar.setVisibility(View.GONE);
                            mListView.onBottomComplete();
                        }
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        // Server errors and transport failures only stop the loading indicators,
                        // leaving the items, last_id and isLastItem unchanged, so the same page
                        // can be requested again.
                        mListView.onBottomComplete();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable t, int code, String msg) {
                        super.onFailure(t, code, msg);
                        mListView.onBottomComplete();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 设置为非末尾
        isLastItem = false;

        // The Handler and the Runnable are created once and reused, so repeated pulls post the
        // same task.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // isRefresh is set only when the delayed task runs, just before the first-page
                    // request, so it is the result of that request that replaces the list.
                    isRefresh = true;
                    loadData("");
                }
            };
        }
        // The first-page request starts 500 ms after the pull.
        mHandler.postDelayed(mRunnable, 500L);
    }

    private void getResult(List<MessageInSiteInfo> list) {
        // Example with PAGE_SIZE 10: a page of 4 sets isLastItem and shows the no-more footer,
        // while a page of exactly 10 keeps paging on, so one more request may come back empty and
        // be handled by the empty branch of the callback.
        if (list.size() < PAGE_SIZE) {
            // 到底线了
            isLastItem = true;

            if (list.size() > 0){
                mListView.setFooterNoMoreText("没有更多的站内信啦~");
            } else {
                mListView.setFooterNoMoreText("暂无站内信");
            }
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }

        // On a refresh, both the adapter and listsModels are emptied before the new first page is
        // added, so the two stay in step.
        if (isRefresh) {
            isRefresh = false;
            mMessageInSiteAdapter.clear();
            listsModels.clear();
        }

        // The last message of this page becomes the key for the next bottom-load request.
        last_id = list.get(list.size() - 1).getId();

        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mMessageInSiteAdapter.appendList(list, true);
        // listsModels mirrors what the adapter holds, and the empty-response branch checks it to
        // choose its footer text.
        listsModels.addAll(list);

        mListView.onBottomComplete();
    }

    /**
     * Page name handed to the base fragment.
     */
    @Override
    protected String getPageName() {
        return "MessageInSiteFragment";
    }
}

/*
 * Shows the user's notices page by page and lets the user pull to reload, delete one message by
 * long press, or mark all as read. Pages come through DataEngine with a min_id: the empty string
 * asks for the first page, and the id of the last shown message asks for the rows after it. Three
 * fields carry the paging state between the bottom listener, the refresh handler and the response
 * callback. isRefresh makes the next first page replace the rows, last_id holds the cursor, and
 * isLastItem stops further page loads. Every response path, and the no-network path, ends by
 * calling onBottomComplete on the list.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.UserMessageAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;

/**
 * 消息中心listActivity
 */
@EActivity(R.layout.v2_activity_notice_center)
public class NoticeCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 每页10条
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Only the delayed refresh sets this. While it is true, the next first page that arrives
     * clears the adapter and listsModles before its rows are added, and answers for a non-empty
     * min_id are dropped.
     */
    private boolean isRefresh = false;
    /**
     * Cursor for the next page: the msg_id of the last row of the most recent page, set in
     * getResult. It is empty until the first page arrives.
     */
    private String last_id = "";
    /**
     * Set when a page returns fewer than PAGE_SIZE rows. The bottom listener then asks for no more
     * pages until onRefresh clears it.
     */
    private boolean isLastItem = false;
    
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;

    @ViewById(R.id.top_head)
    protected ImageView top_head;
    
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    
    @ViewById(R.id.top_right_text)
    protected TextView top_right_text;
    
    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    /**
     * Holds the same rows that are appended to userMessageAdapter and is cleared with it on a
     * refresh.
     */
    protected List<UserMessage> listsModles;
    @Bean
    protected UserMessageAdapter userMessageAdapter;
    
    @AfterInject
    protected void init() {
        listsModles = new ArrayList<UserMessage>();
    }
    @AfterViews
    protected void initView() {
        initTitleBar();
        // The adapter is an injected bean, so it is emptied before the first page is appended.
        userMessageAdapter.clear();
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        // The animation adapter wraps the message adapter and needs the list view set on it before
        // the list uses it, so rows can animate in.
        AnimationAdapter mAnimAdapter = new CardsAnimationAdapter(userMessageAdapter);
        mAnimAdapter.setAbsListView(mListView);
        mListView.setAdapter(mAnimAdapter);
        // An empty min_id asks for the first page.
        loadData("");
        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list reached its bottom: ask for the rows after last_id, unless the last
                // page was already seen.
                if (!isLastItem) {
                    loadData(last_id);
                }
            }
        });
    }
    
    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_right_text.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");
        top_right_text.setText("全部已读");
        title_recent.setText("消息中心");
    }
    
    private void loadData(String min_id) {
        // Without a network no request is made, but the loading views are still stopped so the
        // spinners don't stay up.
        if (hasNetWork()) {
            loadNoticeList(min_id);
        } else {
            stopLoading(min_id);
            showShortToast(getString(R.string.not_network));
        }
    }
    
    @Override
    public void onRefresh() {
        // Clearing isLastItem lets bottom paging run again after the reload.
        isLastItem = false;
        // The reload runs 500 ms later on the main thread. isRefresh is set only then, so a page
        // answer that arrives before that is still appended as usual.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isRefresh = true;
                loadData("");
            }
        }, 500);
    }
    
    @ItemLongClick(R.id.listview)
    void onItemLongClick(UserMessage info) {
        // Only rows with a non-empty msg_id get the delete dialog.
        if(info != null && !TextUtils.isEmpty(info.getMsg_id())) {
            showDeleteMessgeDialog(info);
        }
    }
    
    private void showDeleteMessgeDialog(final UserMessage info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog).setTitle("删除提示").setMessage("是否确认删除这条消息?")
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server delete goes out with a plain SimpleCallbackAdapter, and the
                        // row is removed on screen at once, without waiting for the answer.
                        new DataEngine().deleteUserMessageById(NoticeCenterActivity.this, info.getMsg_id(), new SimpleCallbackAdapter<>());
                        userMessageAdapter.deleteItem(info);
                    }
                });
        builder.show();
    }
    
    void loadNoticeList(final String min_id) {
        new DataEngine().getUserMessageList(NoticeCenterActivity.this, min_id, new SimpleCallbackAdapter<ListBean<UserMessage>>() {

            @Override
            public void onSuccess(ListBean<UserMessage> t) {
                super.onSuccess(t);
                // A next-page answer that comes while a refresh is pending is dropped, because the
                // refresh will replace the rows. Only the bottom loading state is closed.
                if (isRefresh && !TextUtils.isEmpty(min_id)) {
                    mListView.onBottomComplete();
                    return;
                }
                List<UserMessage> list = t.getData();
                // A non-empty page goes to getResult. An empty one means there is nothing more,
                // and on a refresh it also empties the list.
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    if (isRefresh) {
                        isRefresh = false;
                        userMessageAdapter.clear();
                        listsModles.clear();
                    }
                    mListView.setFooterNoMoreText("没有更多的消息啦~");
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                stopLoading(min_id);
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int code, String error) {
                super.onFailure(ctx, t, code, error);
                stopLoading(min_id);
            }

            @Override
            public void log(String log) {
                super.log(log);
                showTestLog(log);
            }
        });
    }

    private void stopLoading(String min_id) {
        // A first page that did not come keeps the rows shown: the refresh is over.
        if (TextUtils.isEmpty(min_id)) {
            isRefresh = false;
        }
        swipeLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mListView.onBottomComplete();
    }
    
    public void getResult(List<UserMessage> list) {
        // Example with PAGE_SIZE 10: a page of 7 rows marks the end and shows the no-more footer.
        // A page of exactly 10 rows keeps paging on, and the next request may then come back
        // empty.
        if (list.size() < PAGE_SIZE) {
            isLastItem = true;
            mListView.setFooterNoMoreText("没有更多的消息啦~");
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }
        // On a refresh the old rows are dropped first, so the new first page replaces them instead
        // of being added below them.
        if (isRefresh) {
            isRefresh = false;
            userMessageAdapter.clear();
            listsModles.clear();
        }
        // onSuccess only calls this with a non-empty list. The last row's msg_id becomes the
        // min_id of the next page request.
        last_id = list.get(list.size() - 1).getMsg_id();
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        userMessageAdapter.appendList(list, true);
        listsModles.addAll(list);
        mListView.onBottomComplete();
    }
    
    @Click(R.id.top_head_container)
    void back() {
        finish();
    }
    
    /**
     * 全部已读
     */
    @Click(R.id.top_right_text)
    void allRead() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog).setTitle("全部已读").setMessage("是否确认全部已读?")
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DataEngine().readAllMessage(NoticeCenterActivity.this, new SimpleCallbackAdapter<ObjectBean<Void>>() {
                            @Override
                            public void onSuccess(ObjectBean<Void> t) {
                                super.onSuccess(t);
                                showShortToast("全部标记为已读.");
                                // onRefresh only schedules the reload, so the spinner is turned on
                                // here to show while the reload waits and runs.
                                onRefresh();
                                swipeLayout.setRefreshing(true);
                            }

                            @Override
                            public void onError(Context ctx, ErrorBean errorBean) {
                                super.onError(ctx, errorBean);
                                showShortToast("error:" + errorBean.getMsg());
                            }

                            @Override
                            public void onFailure(Context ctx, Throwable t, int code, String error) {
                                super.onFailure(ctx, t, code, error);
                                showShortToast("请求错误：" + error);
                            }
                            
                        });
                    }
                });
        builder.show();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart here pairs with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("NoticeCenterActivity");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoticeCenterActivity");
    }

}

/*
 * Shows a paged list of TransferZRZInfo items fetched from DataEngine with status "doing", with
 * pull-to-refresh and load-more at the bottom of the list. initView attaches the list and loads
 * page 1. Later loads come from the bottom listener or from onRefresh, and all of them pass
 * through loadData, which checks the network first. loadTransferList's callback sends non-empty
 * pages to getResult and handles an empty page itself. page_index and isRefresh are shared by
 * these paths, so a refresh replaces the rows while a bottom load appends to them.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.TransferingAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.TransferZRZInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：正在进行
 */
@EFragment(R.layout.v2_fragment_transfer_ing)
public class TransferingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bean
    protected TransferingAdapter transferingAdapter;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    /**
     * Holds the same rows as transferingAdapter, in the same order; both are cleared together.
     */
    protected List<TransferZRZInfo> listsModles;
    /**
     * Next page to request, 1-based; it is incremented when the list reaches the bottom and reset
     * to 1 on refresh.
     */
    private int page_index = 1;
    /**
     * True between a pull-to-refresh and the response that consumes it; while set, it tells the
     * success handlers to drop the old rows.
     */
    private boolean isRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<>();
    }

    @AfterViews
    protected void initView() {

        // Empties the injected adapter before the first page is loaded.
        transferingAdapter.clear();

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());

        // The list shows rows through the card animation wrapper, while new data is appended to
        // transferingAdapter underneath it.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(transferingAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        loadData(page_index);

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps leave page_index as it is, so the retry asks for the same page;
                // loadData shows the no-network toast.
                if (getMyActivity().hasNetWork()) {
                    page_index++;
                }
                loadData(page_index);
            }
        });
    }

    /**
     * Starts the request only when online. Otherwise it ends all three loading indicators at once
     * and shows a toast, so a pull or a bottom load never stays spinning.
     */
    private void loadData(int page_index) {
        //是否联网
        if (getMyActivity().hasNetWork()) {
            loadTransferList(page_index);
        } else {  //显示刷新失败
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // Delays the reload by 500 ms. If the fragment has been detached by then, getMyActivity is
        // null and the reload is skipped.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getMyActivity() == null) {
                    return;
                }

                isRefresh = true;
                page_index = 1;
                loadData(page_index);

            }
        }, 500);
    }

    void loadTransferList(int page_index) {
        DataEngine dataEngine = new DataEngine();
        // Asks for transfers with status "doing", passing the page as a string; the callback
        // updates the views when the response arrives.
        dataEngine.getUserTransfering(getMyActivity(), "doing", page_index + "", new SimpleCallbackAdapter<ListBean<TransferZRZInfo>>() {

            @Override
            public void onSuccess(ListBean<TransferZRZInfo> t) {
                super.onSuccess(t);
                List<TransferZRZInfo> datas = t.getData();
                if (datas != null && datas.size() > 0) {
                    getResult(datas);
                } else {
                    //没有更多数据
                    if (isRefresh) {
                        isRefresh = false;
                        transferingAdapter.clear();
                        listsModles.clear();
                    }
                    mListView.setFooterNoMoreText("没有更多的债权啦~");
                    // Turns off load-more and shows the no-more footer text; getResult turns
                    // load-more back on after a refresh.
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void log(String msg) {
                super.log(msg);
                showTestLog(msg);
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                // Errors and failures only end the loading indicators; rows already shown stay.
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int code, String error) {
                super.onFailure(ctx, t, code, error);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Applies a fetched page. For example, after pages 1 and 2 have loaded, a refresh resets
     * page_index to 1 and sets isRefresh, so this call clears both pages first and shows page 1
     * alone. A bottom load leaves isRefresh false, and the page is appended.
     */
    public void getResult(List<TransferZRZInfo> datas) {

        //如果是刷新，需要清楚以前的数据
        if (isRefresh) {
            isRefresh = false;
            transferingAdapter.clear();
            listsModles.clear();
            mListView.setHasMore(true);
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);

        transferingAdapter.appendList(datas, false);
        listsModles.addAll(datas);

        // Ends the bottom loading state so the next time the list reaches the bottom it can
        // request again.
        mListView.onBottomComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page tracking under this name; onPause ends it with the same name.
        MobclickAgent.onPageStart("TransferingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransferingFragment");
    }
}

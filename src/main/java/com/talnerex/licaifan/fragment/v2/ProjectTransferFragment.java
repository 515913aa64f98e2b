/*
 * Shows a pull-to-refresh, bottom-paged list of transfer items fetched through
 * DataEngine.getTransferList. The first load and every refresh request with an empty cursor.
 * Reaching the list bottom requests the next page with last_id, the transfer id of the last row
 * received. Pages arrive in getResult, which on a refresh first empties the adapter and
 * listsModles, then appends the page to both and stops the progress bar, swipe spinner and footer
 * loader. isRefresh is the only link between onRefresh and getResult, so it must be set before the
 * request starts.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.TransferDetail_;
import com.talnerex.licaifan.adapter.v2.TransferAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.TransferInfo;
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
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.v2_fragment_project_transfer)
public class ProjectTransferFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Number of rows asked for per request; it is sent to the server as the string "10".
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Set by a pull refresh and consumed by the next non-empty getResult, which then replaces the
     * rows instead of appending them.
     */
    private boolean isRefresh = false;
    /**
     * Paging cursor: the transfer id of the last row received, passed as min_id by the bottom
     * listener; empty means the first page.
     */
    private String last_id = "";

    /**
     * Mirror of the rows held by transferAdapter, cleared and appended in the same steps as the
     * adapter.
     */
    protected List<TransferInfo> listsModles;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected TransferAdapter transferAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        // Created after injection, so the list exists before initView's first load can deliver
        // rows into it.
        listsModles = new ArrayList<TransferInfo>();
    }

    @AfterViews
    protected void initView() {
        this.transferAdapter.clear();
        this.swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        mListView.setAdapter(this.transferAdapter);
        // The first page uses an empty cursor while isRefresh is still false, so its rows are
        // appended to the adapter emptied above.
        loadData("");

        // Each bottom event asks for the page after the last received row; e.g. after one page of
        // 10 rows, last_id holds row 10's transfer id, and the next response is appended as rows
        // 11 onward.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(last_id);
            }
        });
    }

    /**
     * Offline, stops all three loading indicators so none keeps spinning and shows a toast instead
     * of calling the server.
     */
    private void loadData(String min_id) {
        if (getMyActivity().hasNetWork()) {
            loadProjectList(min_id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the calling thread's looper, and the load starts 500 ms after
        // the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have lost its activity during the delay; in that case nothing
                // is loaded.
                if (getMyActivity() == null) {
                    return;
                }
                // Must be set before the request so that the response replaces the list rather
                // than extending it.
                isRefresh = true;
                loadData("");
            }
        }, 500);
    }

    @ItemClick(R.id.listview)
    protected void onItemClick(TransferInfo listModle) {
        // Rows without a transfer id are ignored, so the detail screen always receives one.
        if (listModle != null && !TextUtils.isEmpty(listModle.getTransfer_id())) {
            enterDetailActivity(listModle);
        }
    }

    /**
     * Passes the id and the whole serializable row nested in a Bundle under the extra "bundle",
     * not as top-level extras.
     */
    public void enterDetailActivity(TransferInfo mListModle) {
        Intent intent = new Intent(getActivity(), TransferDetail_.class);

        Bundle bundle = new Bundle();
        bundle.putString("transfer_id", mListModle.getTransfer_id());
        bundle.putSerializable("transfer_info", mListModle);

        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    void loadProjectList(String min_id) {
        // PAGE_SIZE is concatenated into a string. Success, server error and transport failure
        // each end by stopping the indicators.
        new DataEngine().getTransferList(getMyActivity(), PAGE_SIZE + "", min_id, new SimpleCallbackAdapter<ListBean<TransferInfo>>() {

            @Override
            public void onSuccess(ListBean<TransferInfo> response) {
                super.onSuccess(response);
                List<TransferInfo> lists = response.getData();
                // A null or empty page leaves rows, cursor and refresh flag as they were; only the
                // indicators are reset.
                if (lists != null && lists.size() > 0) {
                    getResult(lists);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                // last_id is unchanged, so a later bottom request asks for the same page again.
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
     * Receives only non-empty pages. On a refresh it clears the old rows first; then last_id is
     * taken from the page's final item, so the next bottom request continues after it.
     */
    public void getResult(List<TransferInfo> lists) {
        if (this.isRefresh) {
            this.isRefresh = false;
            this.transferAdapter.clear();
            this.listsModles.clear();
        }

        last_id = lists.get(lists.size() - 1).getTransfer_id();
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        transferAdapter.appendList(lists, true);
        listsModles.addAll(lists);
        mListView.onBottomComplete();
    }

    //友盟统计有关
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the onPageEnd call in onPause for the two to pair.
        MobclickAgent.onPageStart("ProjectTransferFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProjectTransferFragment");
    }
}

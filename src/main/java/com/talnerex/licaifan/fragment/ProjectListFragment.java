/*
 * Shows fixed-term investment projects as a paged list, filtered by one of four period tabs, with
 * a header showing a title returned by the server. mPeriodType and mPage are the shared state:
 * each request sends the page size, the current period and the current page. Each non-empty reply
 * appends its rows and advances mPage, and a reply for page 1 clears the list first. Switching
 * tabs resets to page 1, clears the list and disposes the request in flight, whose Disposable is
 * saved in onStart, so a late reply for the old period can't land in the new one. Tapping a
 * project row opens its detail screen.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.adapter.FinanceFragmentTimeInvestAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.ProjectListBean;
import com.talnerex.licaifan.bean.ProjectListItemBean;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.NestedSwipeListView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 定期理财列表Fragment（全部、短期、中期、长期）
 */
public class ProjectListFragment extends UmengAnalysisFragment {

    /**
     * Period codes sent to the server as strings; bindListener maps the tab buttons to them and
     * updateFilterUi compares against them.
     */
    private static final String PERIOD_ALL = "0";//全部
    private static final String PERIOD_LONG = "1";//长期
    private static final String PERIOD_MEDIUM = "2";//中期
    private static final String PERIOD_SHORT = "3";//短期
    /**
     * Sent as the page-size parameter; reply sizes are never compared with it, so only an empty
     * reply ends paging.
     */
    private static final String PAGE_SIZE = "10";//每页条数

    //全部部分
    private int mPage = 1;
    /**
     * Subscription of the most recently started request, kept so that a tab switch or view
     * teardown can cancel it.
     */
    private Disposable mLastDisposable;
    private String mPeriodType = PERIOD_ALL;//刚进来的时候从网络读取数据需要置当前类型为全部

    //UI
    private View mBtnPeriodAll;
    private TextView mTvPeriodAll;
    private ImageView mIvPeriodAll;
    private View mBtnPeriodShort;
    private TextView mTvPeriodShort;
    private ImageView mIvPeriodShort;
    private View mBtnPeriodMedium;
    private TextView mTvPeriodMedium;
    private ImageView mIvPeriodMedium;
    private View mBtnPeriodLong;
    private TextView mTvPeriodLong;
    private ImageView mIvPeriodLong;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NestedSwipeListView mListView;
    private TextView mTvPeriodDesc;
    private View mListHeaderView;

    //adapter
    private FinanceFragmentTimeInvestAdapter mAdapter;

    /**
     * Tab text colors resolved once in initData; the selected tab uses COLOR_PRIMARY and the
     * others COLOR_GRAY_LIGHT.
     */
    private int COLOR_PRIMARY;
    private int COLOR_GRAY_LIGHT;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_project_list, container, false);
        initFragment(view);
        return view;
    }

    /**
     * initData sets the adapter and starts the first load; initView then styles the refresh layout
     * and adds the list header.
     */
    private void initFragment(View view) {
        bindView(view);
        bindListener();
        initData();
        initView();
    }

    private void bindView(View view) {
        mBtnPeriodAll = view.findViewById(R.id.btn_period_all);
        mTvPeriodAll = (TextView) view.findViewById(R.id.tv_period_all);
        mIvPeriodAll = (ImageView) view.findViewById(R.id.iv_period_all);

        mBtnPeriodShort = view.findViewById(R.id.btn_period_short);
        mTvPeriodShort = (TextView) view.findViewById(R.id.tv_period_short);
        mIvPeriodShort = (ImageView) view.findViewById(R.id.iv_period_short);

        mBtnPeriodMedium = view.findViewById(R.id.btn_period_medium);
        mTvPeriodMedium = (TextView) view.findViewById(R.id.tv_period_medium);
        mIvPeriodMedium = (ImageView) view.findViewById(R.id.iv_period_medium);

        mBtnPeriodLong = view.findViewById(R.id.btn_period_long);
        mTvPeriodLong = (TextView) view.findViewById(R.id.tv_period_long);
        mIvPeriodLong = (ImageView) view.findViewById(R.id.iv_period_long);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mListView = (NestedSwipeListView) view.findViewById(R.id.list_view);

        // Inflated with the list as parent so it gets list layout params, but attached only later
        // in initView; its tv_description shows the title from each reply.
        mListHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_time_invest_header, mListView, false);
        mTvPeriodDesc = (TextView) mListHeaderView.findViewById(R.id.tv_description);
    }

    private void bindListener() {
        mBtnPeriodAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAllPeriodList();
            }
        });
        mBtnPeriodShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayShortPeriodList();
            }
        });
        mBtnPeriodMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayMediumPeriodList();
            }
        });
        mBtnPeriodLong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayLongPeriodList();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Start again at page 1, but keep the old rows until the page-1 reply arrives and
                // clears them.
                mListView.setHasMore(true);
                mPage = 1;
                loadData();
            }
        });

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the page that mPage points to, which updateListUi has already moved past
                // the last page received.
                loadData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips the header row, which ListView reports with id -1, and
                // the instanceof check skips any adapter item that isn't a project.
                if (id > -1 && id < mAdapter.getCount()){
                    Object o = mAdapter.getItem((int) id);
                    if (o instanceof ProjectListItemBean){
                        ProjectListItemBean projectDetail = (ProjectListItemBean) o;
                        enterDetailActivity(projectDetail);
                    }
                }
            }
        });
    }

    private void initData(){
        // Context.getColor is available only from API 23; older versions use the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            COLOR_PRIMARY = getActivity().getColor(R.color.primary);
            COLOR_GRAY_LIGHT = getActivity().getColor(R.color.gray_light);
        }else {
            COLOR_PRIMARY = getActivity().getResources().getColor(R.color.primary);
            COLOR_GRAY_LIGHT = getActivity().getResources().getColor(R.color.gray_light);
        }
        mAdapter = new FinanceFragmentTimeInvestAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        loadData();
    }

    private void initView(){
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        mListView.addHeaderView(mListHeaderView);
    }

    private void loadData(){
        if (NetWorkUtils.isNetworkAvailable()) {
            // All three parameters go as strings; mPeriodType and mPage are read when the request
            // is built, so a later tab switch doesn't change this request.
            ApiEngine.getInstance().getProjectListByPeriod(PAGE_SIZE, mPeriodType, String.valueOf(mPage), new ApiCallback<SingleResultResponse<ProjectListBean>>(){
                @Override
                public void onStart(Disposable d) {
                    super.onStart(d);
                    // Saved so disposeLastRequest can cancel this call if the tab changes or the
                    // view is destroyed.
                    mLastDisposable = d;
                }

                @Override
                public void onReceive(BaseResponse baseResponse) {
                    super.onReceive(baseResponse);
                    //请求完成， 停止下拉刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(SingleResultResponse<ProjectListBean> projectListBeanSingleResultResponse) {
                    super.onSuccess(projectListBeanSingleResultResponse);
                    // The header title is replaced by every successful reply, including replies
                    // for later pages.
                    String periodDesc = projectListBeanSingleResultResponse.getData().getTitle();
                    mTvPeriodDesc.setText(periodDesc);

                    List<ProjectListItemBean> list = projectListBeanSingleResultResponse.getData().getList();
                    if (list != null && list.size() > 0){
                        updateListUi(list);
                    }else {
                        // An empty first page clears any old rows, for example after a
                        // pull-to-refresh that returns nothing; an empty later page keeps what is
                        // shown and ends paging.
                        if (mPage == 1){
                            mAdapter.clear();
                        }
                        mListView.setFooterNoMoreText("没有更多");
                        mListView.setHasMore(false);
                        mListView.onBottomComplete();
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    super.onError(errorResponse);
                    // Only the bottom-loading state is released; the list and mPage are unchanged,
                    // so the next bottom event retries the same page.
                    mListView.onBottomComplete();
                }

                @Override
                public void onFailure(Throwable t, int code, String msg) {
                    super.onFailure(t, code, msg);
                    mListView.onBottomComplete();
                }
            });
        }else {
            // Without network no request is made, and both loading indicators are released.
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s("网络不可用");
        }
    }

    /**
     * A first page clears the old rows before appending. mPage is advanced each time, so a reply
     * for page 1 leaves mPage at 2 for the next bottom load.
     */
    private void updateListUi(List<ProjectListItemBean> list) {
        if (mPage == 1){
            mAdapter.clear();
        }
        mPage ++;
        mAdapter.appendList(list);
        mListView.onBottomComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void displayAllPeriodList() {
        turnToPeriod(PERIOD_ALL);
    }

    /**
     * 切换到"短期"
     */
    private void displayShortPeriodList() {
        turnToPeriod(PERIOD_SHORT);
    }

    /**
     * 切换到"中期"
     */
    private void displayMediumPeriodList() {
        turnToPeriod(PERIOD_MEDIUM);
    }

    /**
     * 切换到"长期"
     */
    private void displayLongPeriodList() {
        turnToPeriod(PERIOD_LONG);
    }

    /**
     * Order matters: mPage and the list are reset and the old request is disposed before the new
     * load, so nothing from the previous period is appended afterwards.
     */
    private void turnToPeriod(String periodType){
        mPeriodType = periodType;
        mPage = 1;
        mAdapter.clear();
        mListView.setHasMore(true);
        //取消上一次未完成的请求
        disposeLastRequest();

        updateFilterUi();

        loadData();
    }

    /**
     * 更新选择条件的UI
     */
    private void updateFilterUi() {
        // Each of the four tabs is set on its own: the one matching mPeriodType gets the primary
        // color and a visible indicator, and the others get gray and a hidden indicator.
        if (mPeriodType.equals(PERIOD_ALL)) {
            mTvPeriodAll.setTextColor(COLOR_PRIMARY);
            mIvPeriodAll.setVisibility(View.VISIBLE);
        } else {
            mTvPeriodAll.setTextColor(COLOR_GRAY_LIGHT);
            mIvPeriodAll.setVisibility(View.GONE);
        }
        if (mPeriodType.equals(PERIOD_SHORT)) {
            mTvPeriodShort.setTextColor(COLOR_PRIMARY);
            mIvPeriodShort.setVisibility(View.VISIBLE);
        } else {
            mTvPeriodShort.setTextColor(COLOR_GRAY_LIGHT);
            mIvPeriodShort.setVisibility(View.GONE);
        }
        if (mPeriodType.equals(PERIOD_MEDIUM)) {
            mTvPeriodMedium.setTextColor(COLOR_PRIMARY);
            mIvPeriodMedium.setVisibility(View.VISIBLE);
        } else {
            mTvPeriodMedium.setTextColor(COLOR_GRAY_LIGHT);
            mIvPeriodMedium.setVisibility(View.GONE);
        }
        if (mPeriodType.equals(PERIOD_LONG)) {
            mTvPeriodLong.setTextColor(COLOR_PRIMARY);
            mIvPeriodLong.setVisibility(View.VISIBLE);
        } else {
            mTvPeriodLong.setTextColor(COLOR_GRAY_LIGHT);
            mIvPeriodLong.setVisibility(View.GONE);
        }
    }

    private void enterDetailActivity(ProjectListItemBean info){
        Intent intent = new Intent(getActivity(), LCFDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("project_id", info.getProject_id());
        bundle.putInt("from", 0);
        // project_id and from (0 here) travel inside a nested Bundle stored under the key
        // "bundle", not as top-level extras.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /** Cancels the request still in flight, so its late result can't reach the list. */
    private void disposeLastRequest() {
        // A request that has already been disposed is left alone; nulling the field afterwards
        // means a repeat call does nothing.
        if (mLastDisposable != null && !mLastDisposable.isDisposed()) {
            mLastDisposable.dispose();
            mLastDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing before the view is torn down stops a pending reply from updating the list or
        // header after they are gone.
        disposeLastRequest();
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "ProjectListFragment";
    }
}

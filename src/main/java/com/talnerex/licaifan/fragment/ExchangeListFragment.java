/*
 * Lists exchange projects, page by page, filtered by one of four period tabs, with
 * pull-to-refresh, loading more at the bottom, and an optional image header. Setup runs bindView,
 * bindListener, initData (which starts the first load) and initView, in that order. Every load
 * goes through loadData, which requests page mPage for the current mPeriodType. A non-empty page
 * is appended by updateListUi, which advances mPage, and every response also decides whether the
 * header is shown and which link it opens. Switching tabs or refreshing resets the page, cancels
 * the request still in flight through mLastDisposable, and loads again from page 1.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.ExchangeProjectDetailActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.adapter.FinanceFragmentExchangeAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.ExchangeList;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.NestedSwipeListView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ExchangeListFragment extends UmengAnalysisFragment {
    // keyword:短期：3, 中期：2， 长期： 1, _all: 0.
    private static final String PERIOD_ALL = "0";
    /**
     * Sent as the period keyword; updateFilterUi matches mPeriodType against these four values to
     * highlight exactly one tab.
     */
    private static final String PERIOD_SHORT = "3";
    private static final String PERIOD_MEDIUM = "2";
    private static final String PERIOD_LONG = "1";
    /**
     * Number of projects requested per page.
     */
    private static final String PAGE_SIZE = "10";

    /**
     * Text colours for the selected and unselected tab, read from resources in initData.
     */
    private int COLOR_PRIMARY;
    private int COLOR_GRAY_LIGHT;
    /**
     * Inflated with the list as its parent so it gets list layout params, but not attached; it is
     * added or removed as each response's image URL says.
     */
    private View mListHeaderView;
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
    private FinanceFragmentExchangeAdapter mAdapter;
    private ImageView mIvExchangeDesc;
    /**
     * Target of a header tap; filled from each successful response and emptied when the list
     * resets, so a tap does nothing until a new link arrives.
     */
    private String mImageLinkUrl = "";
    /**
     * 1-based page for the next request; updateListUi advances it only after a non-empty page.
     */
    private int mPage = 1;
    /**
     * Handle of the latest request, captured in onStart so a tab switch, refresh or view teardown
     * can cancel it.
     */
    private Disposable mLastDisposable;
    /**
     * Current period filter; it starts at all periods.
     */
    private String mPeriodType = PERIOD_ALL;  //默认全部

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_exchange_list, container, false);
        initFragment(view);

        return view;
    }

    /**
     * The order matters: listeners need the views bound first, and initData starts the first load
     * only after the adapter is set.
     */
    private void initFragment(View view) {
        bindView(view);
        bindListener();
        initData();
        initView();
    }

    private void bindView(View view) {
        mBtnPeriodAll = (View) view.findViewById(R.id.btn_period_all);
        mTvPeriodAll = (TextView) view.findViewById(R.id.tv_period_all);
        mIvPeriodAll = (ImageView) view.findViewById(R.id.iv_period_all);
        mBtnPeriodShort = (View) view.findViewById(R.id.btn_period_short);
        mTvPeriodShort = (TextView) view.findViewById(R.id.tv_period_short);
        mIvPeriodShort = (ImageView) view.findViewById(R.id.iv_period_short);
        mBtnPeriodMedium = (View) view.findViewById(R.id.btn_period_medium);
        mTvPeriodMedium = (TextView) view.findViewById(R.id.tv_period_medium);
        mIvPeriodMedium = (ImageView) view.findViewById(R.id.iv_period_medium);
        mBtnPeriodLong = (View) view.findViewById(R.id.btn_period_long);
        mTvPeriodLong = (TextView) view.findViewById(R.id.tv_period_long);
        mIvPeriodLong = (ImageView) view.findViewById(R.id.iv_period_long);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mListView = (NestedSwipeListView) view.findViewById(R.id.list_view);

        mListHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_exchange_list_header, mListView, false);
        mIvExchangeDesc = (ImageView) mListHeaderView.findViewById(R.id.image_view);
    }

    private void bindListener() {
        mBtnPeriodAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAllPeriodList();
            }
        });
        mBtnPeriodShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayShortPeriodList();
            }
        });
        mBtnPeriodMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayMediumPeriodList();
            }
        });
        mBtnPeriodLong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayLongPeriodList();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh allows bottom loads again, returns to page 1, clears the header link
                // and cancels any pending page before reloading.
                mListView.setHasMore(true);
                mPage = 1;
                mImageLinkUrl = "";
                disposeLastRequest();
                loadData();
            }
        });
        // A bottom load requests the current mPage, which updateListUi has already advanced past
        // the last page shown.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the adapter index, so it must lie in
                // 0..count-1; header rows report -1 and are ignored.
                if (id > -1 && id < mAdapter.getCount()) {
                    Object o = mAdapter.getItem((int) id);
                    if (o instanceof ExchangeList.ExchangeListItem) {
                        ExchangeList.ExchangeListItem projectDetail = (ExchangeList.ExchangeListItem) o;
                        enterDetailActivity(projectDetail);
                    }
                }
            }
        });
        // Opens the link from the last response, if any.
        mListHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterWebActivity();
            }
        });
    }


    private void initData() {
        // Context.getColor exists only from API 23; older devices use the Resources method.
        if (Build.VERSION.SDK_INT >= 23) {
            COLOR_PRIMARY = getActivity().getColor(R.color.primary);
            COLOR_GRAY_LIGHT = getActivity().getColor(R.color.gray_light);
        } else {
            COLOR_PRIMARY = getActivity().getResources().getColor(R.color.primary);
            COLOR_GRAY_LIGHT = getActivity().getResources().getColor(R.color.gray_light);
        }
        mAdapter = new FinanceFragmentExchangeAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        loadData();
    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        // Posted so it runs once the image view is attached and laid out; the header height then
        // follows the screen width.
        mIvExchangeDesc.post(new Runnable() {
            @Override
            public void run() {
                mIvExchangeDesc.getLayoutParams().height = deriveImageHeight();
            }
        });
    }

    private void loadData() {
        if (NetWorkUtils.isNetworkAvailable()) {
            // Page size, period keyword and page number are all sent as strings.
            ApiEngine.getInstance().getExchangeListByPeriod(PAGE_SIZE, mPeriodType, String.valueOf(mPage),
                    new ApiCallback<SingleResultResponse<ExchangeList>>() {
                        @Override
                        public void onStart(Disposable d) {
                            super.onStart(d);
                            // Kept so disposeLastRequest can cancel this request.
                            mLastDisposable = d;
                        }

                        @Override
                        public void onReceive(BaseResponse baseResponse) {
                            super.onReceive(baseResponse);
                            // Any response stops the pull-to-refresh spinner, whatever its
                            // outcome.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(SingleResultResponse<ExchangeList> exchangeListSingleResultResponse) {
                            super.onSuccess(exchangeListSingleResultResponse);
                            // The link and image are read again on every page, so the header
                            // reflects the latest response.
                            mImageLinkUrl = exchangeListSingleResultResponse.getData().getLinkurl();
                            String imageUrl = exchangeListSingleResultResponse.getData().getImgurl();
                            if (TextUtils.isEmpty(imageUrl)) {
                                // 移除头部
                                mListView.removeHeaderView(mListHeaderView);
                                // With no image the header is removed and the top divider is
                                // removed and then added, so it appears only once.
                                mListView.removeTopDivider();
                                mListView.addTopDivider();
                            } else {
                                // 添加头部
                                mListView.removeTopDivider();
                                // The header is removed before it is added, so repeated pages
                                // never attach it twice.
                                mListView.removeHeaderView(mListHeaderView);
                                mListView.addHeaderView(mListHeaderView);
                                PicassoUtils.loadNetImageWithOkHttp(getActivity(), imageUrl, mIvExchangeDesc);
                            }
                            List<ExchangeList.ExchangeListItem> list = exchangeListSingleResultResponse.getData().getList();
                            if (list != null && list.size() > 0) {
                                updateListUi(list);
                            } else {
                                // An empty first page, such as a period with no projects, clears
                                // the rows from the previous filter.
                                if (mPage == 1) {
                                    mAdapter.clear();
                                }
                                mListView.setFooterNoMoreText("没有更多");
                                mListView.setHasMore(false);
                                mListView.onBottomComplete();
                            }
                        }

                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            // Errors and failures only release the bottom loader; the page number
                            // and rows stay the same, so the next bottom load retries the same
                            // page.
                            super.onError(errorResponse);
                            mListView.onBottomComplete();
                        }

                        @Override
                        public void onFailure(Throwable t, int code, String msg) {
                            super.onFailure(t, code, msg);
                            mListView.onBottomComplete();
                        }
                    });
        } else {
            // Offline, both indicators are stopped so neither keeps spinning, and the user gets a
            // toast.
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s("网络不可用");
        }
    }

    /**
     * Page 1 replaces the list and later pages append; mPage then moves on, so after the first
     * page it is 2 and the next bottom load asks for page 2.
     */
    private void updateListUi(List<ExchangeList.ExchangeListItem> list) {
        if (mPage == 1) {
            mAdapter.clear();
        }
        mPage++;
        mAdapter.appendList(list);
        mListView.onBottomComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void displayAllPeriodList() {
        turnToPeriod(PERIOD_ALL);
    }

    private void displayShortPeriodList() {
        turnToPeriod(PERIOD_SHORT);
    }

    private void displayMediumPeriodList() {
        turnToPeriod(PERIOD_MEDIUM);
    }

    private void displayLongPeriodList() {
        turnToPeriod(PERIOD_LONG);
    }

    /**
     * Clears the adapter at once, so the old period's rows vanish before the new ones arrive; the
     * old request is cancelled so its rows cannot mix in.
     */
    private void turnToPeriod(String periodType) {
        mPeriodType = periodType;
        mPage = 1;
        mAdapter.clear();
        mImageLinkUrl = "";
        mListView.setHasMore(true);

        disposeLastRequest();
        updateFilterUi();
        loadData();
    }

    /**
     * Each tab is coloured and its indicator shown only when it matches mPeriodType; every other
     * tab is greyed out and its indicator hidden.
     */
    private void updateFilterUi() {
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

    /**
     * The project id travels inside a nested Bundle stored under the "bundle" extra, not as a
     * top-level extra.
     */
    private void enterDetailActivity(ExchangeList.ExchangeListItem info) {
        Intent intent = new Intent(getActivity(), ExchangeProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("project_id", info.getProject_id());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void enterWebActivity() {
        // Does nothing while no link is known, for example right after a tab switch and before the
        // next response.
        if (!TextUtils.isEmpty(mImageLinkUrl)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("web_bundle", new WebBundle("", mImageLinkUrl));
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Ratio of screen width to header image height.
     */
    private static final float IMG_SCALE = 3.1304348F;

    private int deriveImageHeight() {
        // Width divided by the ratio and truncated: a width of 1000 gives about 319.4, so 319.
        return (int) (Saber.getScreenWidth() / IMG_SCALE);
    }

    /** Cancels the request still in flight, so its late result can't reach the list. */
    private void disposeLastRequest() {
        if (mLastDisposable != null && !mLastDisposable.isDisposed()) {
            mLastDisposable.dispose();
            mLastDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending request before the views go away, so its callbacks cannot touch the
        // destroyed list.
        disposeLastRequest();
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "ExchangeListFragment";
    }
}

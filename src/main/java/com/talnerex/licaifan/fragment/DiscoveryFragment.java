/*
 * Builds the discovery screen: it inflates the layout, wires pull-to-refresh and the two
 * announcement buttons, then sends four independent requests for the image carousel, a paged grid
 * of entry icons, a horizontal about-us list and a single official announcement. Each request has
 * its own loaded flag, set when a response is received or the call fails. The refresh spinner
 * stops only once all four flags are true, so whichever request finishes last turns it off. Taps
 * on carousel images, grid icons and announcement buttons open login, web or store activities,
 * chosen from the item's link and its login and encryption flags. Carousel auto-paging starts when
 * the data arrives, restarts in onResume and stops in onPause.
 */
package com.talnerex.licaifan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.OfficialAnnouncementActivity;
import com.talnerex.licaifan.activity.ScoreStoreActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.activity.WebAutoLoginActivity;
import com.talnerex.licaifan.activity.WebNeedLoginActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.adapter.DiscoveryAboutUsAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.DiscoverAboutUsInfo;
import com.talnerex.licaifan.bean.DiscoverAccessInfo;
import com.talnerex.licaifan.bean.DiscoverGonggaoListInfo;
import com.talnerex.licaifan.bean.DiscoveryBannerInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.view.RecyclerViewItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends UmengAnalysisFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ConvenientBanner mConvenientBanner;
    private ConvenientBanner mConvenientBannerGridAccess;
    private RecyclerView mRecyclerView;

    /**
     * One completion flag per request. Each is written only with true by that request's callbacks,
     * is cleared all together by resetLoadingStatus before a pull-to-refresh, and is read all
     * together by cancelLoadingStatusIfLoadAllData.
     */
    private boolean isLoadCarouse = false;
    private boolean isLoadAboutUs = false;
    private boolean isLoadGridAccess = false;
    private boolean isLoadOfficialAnnouncement = false;

    private View mOfficialAnnouncementContainer;
    private View mViewShowAllOfficialAnnouncement;
    private View mViewShowOfficialAnnouncementDetail;
    /**
     * Stays null until an announcement response carries data; while it is null, tapping the detail
     * button does nothing.
     */
    private DiscoverGonggaoListInfo mOfficialAnnouncementInfo;
    private ImageView mIvOfficialAnnouncementImage;
    private TextView mTvOfficialAnnouncementTitle;
    private TextView mTvOfficialAnnouncementMessage;

    /**
     * Starts as an empty list so onResume's size check works before the first response; replaced
     * by the server list on success, and onResume also guards against null.
     */
    private List<DiscoveryBannerInfo> mImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);

        // Order matters: bindView fills the fields that the listeners and initView use, and
        // initData runs last so the spinner turned on in initView is already showing while the
        // requests are in flight.
        bindView(view);
        bindListener();
        initView();
        initData();

        return view;
    }

    private void bindView(View view) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        mConvenientBanner = (ConvenientBanner) view.findViewById(R.id.convenient_banner);

        mConvenientBannerGridAccess = (ConvenientBanner) view.findViewById(R.id.convenient_banner_access);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mOfficialAnnouncementContainer = view.findViewById(R.id.layout_official_announcement);
        mViewShowAllOfficialAnnouncement = view.findViewById(R.id.btn_show_all_official_announcement);
        mViewShowOfficialAnnouncementDetail = view.findViewById(R.id.btn_show_official_announcement_detail);
        mIvOfficialAnnouncementImage = (ImageView) view.findViewById(R.id.iv_official_announcement_image);
        mTvOfficialAnnouncementTitle = (TextView) view.findViewById(R.id.tv_official_announcement_title);
        mTvOfficialAnnouncementMessage = (TextView) view.findViewById(R.id.tv_official_announcement_message);
    }

    private void bindListener() {

        // The flags are cleared before reloading; otherwise the true values left from the previous
        // round would let the first callback of the new round stop the spinner early.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetLoadingStatus();
                loadData();
            }
        });

        mViewShowAllOfficialAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllOfficialAnnouncement();
            }
        });

        mViewShowOfficialAnnouncementDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfficialAnnouncementDetail();
            }
        });
    }

    private void initData() {
        loadData();
    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        // The spinner is switched on by hand for the first load, because setRefreshing(true) does
        // not call the refresh listener; initData starts the requests itself.
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // A white divider is also drawn before the first and after the last item, so the
        // horizontal cards get padding at both edges.
        RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration(getActivity(), 0);
        itemDecoration.setDividerColor(Color.WHITE);
        itemDecoration.setDividerBeforeFirstItem(true);
        itemDecoration.setDividerAfterLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Posted to the view's message queue so it runs after the current setup pass, when the
        // banner has layout params to change.
        mConvenientBanner.post(new Runnable() {
            @Override
            public void run() {
                // banner height follows the screen width
                mConvenientBanner.getLayoutParams().height = deriveBannerHeight();
            }
        });
    }


    private void resetLoadingStatus() {
        isLoadOfficialAnnouncement = false;
        isLoadGridAccess = false;
        isLoadAboutUs = false;
        isLoadCarouse = false;
    }

    /**
     * Called from every completion path of all four requests. If any request never calls back, the
     * spinner keeps spinning.
     */
    private void cancelLoadingStatusIfLoadAllData() {
        if (isLoadCarouse && isLoadGridAccess && isLoadAboutUs && isLoadOfficialAnnouncement) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * With no network no request is sent and the flags stay false, so the spinner has to be
     * stopped here directly, after a toast message is shown.
     */
    private void loadData() {
        if (NetWorkUtils.isNetworkAvailable()) {
            loadCarouseList();
            loadGridAccess();
            loadAboutUsInfo();
            loadOfficialAnnouncement();
        } else {
            ToastUtils.s("网络正在开小差，请稍后再试");
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadCarouseList() {

        ApiEngine.getInstance().getDiscoveryBanner(new ApiCallback<ListResultResponse<DiscoveryBannerInfo>>() {
            @Override
            public void onReceive(BaseResponse baseResponse) {
                super.onReceive(baseResponse);
                // Both onReceive and onFailure set the flag, so it becomes true whatever the
                // outcome; setting it twice does no harm because only true is ever written.
                isLoadCarouse = true;
                cancelLoadingStatusIfLoadAllData();
            }

            @Override
            public void onSuccess(ListResultResponse<DiscoveryBannerInfo> discoveryBannerInfoListResultResponse) {
                super.onSuccess(discoveryBannerInfoListResultResponse);
                // The list is kept in a field so onResume can decide whether there are enough
                // pages to restart auto-paging.
                mImages = discoveryBannerInfoListResultResponse.getData();
                updateBannerView(mImages);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                isLoadCarouse = true;
                cancelLoadingStatusIfLoadAllData();
            }
        });
    }

    private void loadGridAccess() {

        ApiEngine.getInstance().getDiscoveryMenu(new ApiCallback<ListResultResponse<DiscoverAccessInfo>>() {
            @Override
            public void onReceive(BaseResponse baseResponse) {
                super.onReceive(baseResponse);
                isLoadGridAccess = true;
                cancelLoadingStatusIfLoadAllData();
            }

            @Override
            public void onSuccess(ListResultResponse<DiscoverAccessInfo> discoverAccessInfoListResultResponse) {
                super.onSuccess(discoverAccessInfoListResultResponse);
                // The whole menu list is split into pages of eight inside updateGridAccessView.
                updateGridAccessView(discoverAccessInfoListResultResponse.getData());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                isLoadGridAccess = true;
                cancelLoadingStatusIfLoadAllData();
            }
        });
    }

    private void loadAboutUsInfo() {

        ApiEngine.getInstance().getDiscoveryAboutUs(new ApiCallback<ListResultResponse<DiscoverAboutUsInfo>>() {
            @Override
            public void onReceive(BaseResponse baseResponse) {
                super.onReceive(baseResponse);
                isLoadAboutUs = true;
                cancelLoadingStatusIfLoadAllData();
            }

            @Override
            public void onSuccess(ListResultResponse<DiscoverAboutUsInfo> discoverAboutUsInfoListResultResponse) {
                super.onSuccess(discoverAboutUsInfoListResultResponse);
                updateRecyclerView(discoverAboutUsInfoListResultResponse.getData());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                isLoadAboutUs = true;
                cancelLoadingStatusIfLoadAllData();
            }
        });
    }

    private void loadOfficialAnnouncement() {

        ApiEngine.getInstance().getDiscoveryOfficialAnnouncement(new ApiCallback<SingleResultResponse<DiscoverGonggaoListInfo>>() {
            @Override
            public void onReceive(BaseResponse baseResponse) {
                super.onReceive(baseResponse);
                isLoadOfficialAnnouncement = true;
                cancelLoadingStatusIfLoadAllData();
            }

            @Override
            public void onSuccess(SingleResultResponse<DiscoverGonggaoListInfo> discoverGonggaoListInfoSingleResultResponse) {
                super.onSuccess(discoverGonggaoListInfoSingleResultResponse);

                mOfficialAnnouncementInfo = discoverGonggaoListInfoSingleResultResponse.getData();

                // Title, summary and image are only updated when data is present; with no data the
                // views keep whatever they showed before.
                if (mOfficialAnnouncementInfo != null) {
                    mTvOfficialAnnouncementTitle.setText(mOfficialAnnouncementInfo.getTitle());
                    mTvOfficialAnnouncementMessage.setText(mOfficialAnnouncementInfo.getInstr());
                    PicassoUtils.loadNetImageWithOkHttp(getActivity(), mOfficialAnnouncementInfo.getImgurl(), mIvOfficialAnnouncementImage);
                }
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                isLoadOfficialAnnouncement = true;
                cancelLoadingStatusIfLoadAllData();
            }
        });
    }

    private void updateBannerView(List<DiscoveryBannerInfo> list) {
        mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, list);

        // With two or more images, indicator dots are shown and the pages turn every 3000 ms. With
        // one image or none, swiping is switched off instead.
        if (list.size() > 1) {
            mConvenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .startTurning(3000);
        } else {
            mConvenientBanner.getViewPager().setCanScroll(false);
        }
    }

    /**
     * One full-width ImageView per carousel page, stretched with FIT_XY. createView must run
     * before UpdateUI because it is what assigns imageView.
     */
    private class NetworkImageHolderView implements Holder<DiscoveryBannerInfo> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final DiscoveryBannerInfo data) {

            // Shows bg_banner_default until the network image is loaded or if loading it fails.
            PicassoUtils.loadNetImageWithOkHttp(
                    context, data.getImg(), imageView, R.drawable.bg_banner_default);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterCarouselDetailActivity(data);
                }
            });
        }
    }

    /**
     * Splits the menu items into pages of eight for the paged grid. Example: 19 items give
     * remainder 3 and 19/8 = 2 full pages, so 3 pages in all, covering ranges [0,8), [8,16) and
     * [16,19). 16 items give 2 pages and no partial one, and an empty list gives zero pages.
     */
    private void updateGridAccessView(List<DiscoverAccessInfo> list) {
        int pageSize = 8;
        int remainder = list.size() % pageSize;
        int pages = list.size() / pageSize;
        if (remainder != 0) {
            pages = pages + 1;
        }
        List<List<DiscoverAccessInfo>> newList = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            // The end index is i*8+8 for every page except the last one; when the remainder is
            // non-zero, the last page ends at i*8+remainder instead. The sublists are views backed
            // by the original list.
            List<DiscoverAccessInfo> elements = list.subList(i * pageSize,
                    i == (pages - 1) ? remainder == 0 ? i * pageSize + pageSize : i * pageSize + remainder : i * pageSize + pageSize);
            newList.add(elements);
        }

        mConvenientBannerGridAccess.setPages(new CBViewHolderCreator<GridAccessHolderView>() {
            @Override
            public GridAccessHolderView createHolder() {
                return new GridAccessHolderView();
            }
        }, newList);

        // Several pages get black indicator dots and no wrap-around from the last page to the
        // first. A single page, or none at all, only has swiping disabled.
        if (newList.size() > 1) {
            mConvenientBannerGridAccess.setCanLoop(false);
            mConvenientBannerGridAccess.setPageIndicator(new int[]{R.drawable.ic_page_indicator_black, R.drawable.ic_page_indicator_focused_black});
        } else {
            mConvenientBannerGridAccess.getViewPager().setCanScroll(false);
        }
    }


    /**
     * Each page inflates a layout with eight fixed image slots, grid0 to grid7, matching the page
     * size of eight used in updateGridAccessView.
     */
    private class GridAccessHolderView implements Holder<List<DiscoverAccessInfo>> {
        private ImageView mGrid0, mGrid1, mGrid2, mGrid3, mGrid4, mGrid5, mGrid6, mGrid7;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_discovery_grid_access, mConvenientBannerGridAccess, false);

            mGrid0 = (ImageView) view.findViewById(R.id.grid0);
            mGrid1 = (ImageView) view.findViewById(R.id.grid1);
            mGrid2 = (ImageView) view.findViewById(R.id.grid2);
            mGrid3 = (ImageView) view.findViewById(R.id.grid3);
            mGrid4 = (ImageView) view.findViewById(R.id.grid4);
            mGrid5 = (ImageView) view.findViewById(R.id.grid5);
            mGrid6 = (ImageView) view.findViewById(R.id.grid6);
            mGrid7 = (ImageView) view.findViewById(R.id.grid7);

            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, List<DiscoverAccessInfo> datas) {

            // The last page can hold fewer than eight items, so only the first size slots receive
            // an image and a click listener. Any index above 7 maps to null and is skipped.
            int size = datas.size();
            for (int i = 0; i < size; i++) {

                final DiscoverAccessInfo data = datas.get(i);
                ImageView imageView = getGridByPosition(i);
                if (imageView != null) {
                    PicassoUtils.loadNetImageWithOkHttp(context, data.getImgurl(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterGridDestinationActivity(data);
                        }
                    });
                }
            }
        }

        /**
         * Maps indices 0 to 7 to the matching slot and returns null for any other index.
         */
        private ImageView getGridByPosition(int position) {
            ImageView imageView;
            switch (position) {
                case 0:
                    imageView = mGrid0;
                    break;
                case 1:
                    imageView = mGrid1;
                    break;
                case 2:
                    imageView = mGrid2;
                    break;
                case 3:
                    imageView = mGrid3;
                    break;
                case 4:
                    imageView = mGrid4;
                    break;
                case 5:
                    imageView = mGrid5;
                    break;
                case 6:
                    imageView = mGrid6;
                    break;
                case 7:
                    imageView = mGrid7;
                    break;
                default:
                    imageView = null;
            }

            return imageView;
        }
    }

    private void updateRecyclerView(List<DiscoverAboutUsInfo> list) {
        // A new adapter is built on each successful load, which replaces the previous list as a
        // whole.
        DiscoveryAboutUsAdapter adapter = new DiscoveryAboutUsAdapter(getActivity(), list);
        mRecyclerView.setAdapter(adapter);
    }

    private void enterCarouselDetailActivity(DiscoveryBannerInfo data) {
        // A link is opened only if it is non-null, is not "#" and is at least eight characters
        // long; otherwise the tap is ignored. It opens in WebAutoLoginActivity, with title and URL
        // passed as a WebBundle under the key "web_bundle".
        if (data.getUrl() != null && !data.getUrl().equals("#") && data.getUrl().length() >= 8) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("web_bundle",new WebBundle(data.getTitle(),data.getUrl()));

            Intent intent = new Intent(getActivity(), WebAutoLoginActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Keeps the banner at a 1242:506 width-to-height ratio; multiplying before dividing preserves
     * precision in integer math. Example: a width of 1080 gives 1080*506 = 546480, and 546480/1242
     * = 440.
     */
    private int deriveBannerHeight() {
        return Saber.getScreenWidth() * 506 / 1242;
    }

    private void showOfficialAnnouncementDetail() {
        if (mOfficialAnnouncementInfo != null) {


            Bundle bundle = new Bundle();
            // The detail page URL is built from Api.BASE_URL, the article view path and the
            // announcement id, and it opens in the plain WebActivity under a fixed title.
            bundle.putSerializable("web_bundle",new WebBundle("公告详情",Api.BASE_URL + "article/view?id=" + mOfficialAnnouncementInfo.getId()));
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    private void showAllOfficialAnnouncement() {
        // Opens the full announcement list; no extras are passed.
        final Intent intent = new Intent(getActivity(), OfficialAnnouncementActivity.class);
        startActivity(intent);

    }

    private void enterGridDestinationActivity(DiscoverAccessInfo data) {
        // Uses the same link check as the carousel. When needlogin is "1" and the user is not
        // logged in, only LoginActivity is opened and the item's link is not passed along.
        if (data.getLinkurl() != null && !data.getLinkurl().equals("#") && data.getLinkurl().length() >= 8) {

            if (data.getNeedlogin().equalsIgnoreCase("1") && !Global.getIsLogIn()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            } else {

                // 需要登陆并且未加密则跳转高级验证转向
                Intent intent;
                // Choice of target: needlogin "1" with needencrypt "0" opens WebNeedLoginActivity,
                // and needlogin "1" with needencrypt "1" opens WebSignActivity. Every other
                // combination, including any needlogin other than "1", opens WebActivity.
                if (data.getNeedlogin().equalsIgnoreCase("1") && data.getNeedencrypt().equalsIgnoreCase("0")) {
                    intent = new Intent(getActivity(), WebNeedLoginActivity.class);
                }else if(data.getNeedlogin().equalsIgnoreCase("1") && data.getNeedencrypt().equalsIgnoreCase("1")){
                    intent = new Intent(getActivity(), WebSignActivity.class);
                }else {
                    intent = new Intent(getActivity(), WebActivity.class);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("web_bundle",new WebBundle(data.getTitle(),data.getLinkurl()));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        } else if ("".equals(data.getLinkurl())) {

            // An empty link marks the score store entry, which needs a login: logged-in users go
            // to ScoreStoreActivity and others go to LoginActivity. A non-empty link that fails
            // the check above, such as "#", does nothing.
            if (Global.getIsLogIn()) {
                final Intent intent = new Intent(getActivity(), ScoreStoreActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻
        if (mImages != null && mImages.size() > 1) {
            // Uses the same more-than-one-image rule as updateBannerView, so a single image is
            // never auto-paged. onPause stops paging, so it has to be restarted on every resume.
            mConvenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻
        if (mConvenientBanner.isTurning()) {
            // Stopped while the fragment is paused so the carousel does not keep paging when it is
            // not visible; onResume starts it again.
            mConvenientBanner.stopTurning();
        }
    }

    @Override
    protected String getPageName() {
        return "DiscoveryFragment";
    }
}

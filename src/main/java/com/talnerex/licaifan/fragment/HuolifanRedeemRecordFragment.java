/*
 * Shows a paged, pull-to-refresh list of redeem records for one investment, whose id is read from
 * the hosting activity's intent. processLogic loads the first page. Pulling down reloads from an
 * empty cursor. Pulling up asks for the records after the last record id already received. Each
 * request goes through the engine, and the result comes back as an HLF2RedeemRecordListEvent
 * handled in onEventMainThread. That handler reads REFRESH_TAG, set by whichever path started the
 * request, to decide whether to append to or replace mlist, the list the adapter shows.
 * isDoingRequest blocks new pulls until that event arrives.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.adapter.HuolifanRedeemRecordAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RedeemRecordItem;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.HLF2RedeemRecordListEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class HuolifanRedeemRecordFragment extends BaseFragment{

    private Resources resources;
    HuolifanEngineV2 engine;

    private TitleView title;
    private PullToRefreshListView mPullRefreshListView;
    private HuolifanRedeemRecordAdapter mAdapter;
    private ListView actualListView;
    /**
     * Backing list given to the adapter in initView. Updates are made in place with clear and
     * addAll, followed by notifyDataSetChanged, so the adapter keeps seeing the same instance.
     */
    private List<HLF2RedeemRecordItem> mlist;
    /**
     * The most recent page received. It stays null until the first successful event, and
     * AddListTask takes its last record id as the cursor for the next page.
     */
    private List<HLF2RedeemRecordItem> projectlist;
    private String hlf_invest_id;
    /**
     * Cursor sent with a pull-up request: the record id of the last item received, or "" to ask
     * for the first page.
     */
    private String lastId;
    private int lastListId;

    /**
     * Which kind of request was started last. It is set before each engine call, and the event
     * handler reads it when the response arrives.
     */
    private int REFRESH_TAG = 0;
    private static final int INIT_LIST = 0;
    private static final int RELOADING_LIST = 1;
    private static final int ADD_LIST = 2;

    /**
     * True from the moment an online request is marked until its event arrives. The pull listeners
     * start nothing new while it is set.
     */
    private boolean isDoingRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState,
                R.layout.huolifan_shuhui_record);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HuolifanRedeemRecordFragmentScreen"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
        TitleManager.getInstance()
                   .setTitleView(title)
                   .configLLM(R.drawable.lcf_icon_backicon,
                               R.string.backtitle_huolifan_detail,
                               R.string.title_huolifanshuhuidetail)
                   .pressLeftBack(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuolifanRedeemRecordFragmentScreen");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * The refresh indicator is stopped whatever the outcome. INIT_LIST and ADD_LIST both append
     * the page, while RELOADING_LIST clears first. Example: with 10 rows shown, a pull-down that
     * returns 10 leaves 10 rows, while a pull-up that returns 10 gives 20.
     */
    public void onEventMainThread(HLF2RedeemRecordListEvent mEvent) {
        Log.i("test", "Before ProgressBarView hide");
        isDoingRequest = false;
        Message msg = mEvent.getMsg();
        mPullRefreshListView.onRefreshComplete();
        Log.i("test", "After ProgressBarView hide");
        if(msg.isSuccess()){
            switch (REFRESH_TAG) {
                case INIT_LIST:
                    projectlist = mEvent.getInfos();
                    mlist.addAll(projectlist);
                    mAdapter.notifyDataSetChanged();
                    break;
                case RELOADING_LIST:
                    projectlist = mEvent.getInfos();
                    mlist.clear();
                    mlist.addAll(projectlist);
                    mAdapter.notifyDataSetChanged();
                    break;
                case ADD_LIST:
                    projectlist = mEvent.getInfos();
                    mlist.addAll(projectlist);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }else if(mEvent.getMsg().getRspCode() == 104){
            UserInfoEngineImp mPersonalEngine = new UserInfoEngineImp();
            mPersonalEngine.loginout(getActivity());
            Toas.showShortToast(getActivity(),mEvent.getMsg().getRspString());
            getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class)); 
        }
    }

    @Override
    protected void initConfig() {
        engine = BeanFactory.getImpl(HuolifanEngineV2.class);
        // The launching intent must carry extras; getExtras() returns null when it has none, and
        // this call would then throw.
        hlf_invest_id = getActivity().getIntent().getExtras().getString("hlf_invest_id");
        // The list must exist before initView builds the adapter from it.
        mlist = new ArrayList<HLF2RedeemRecordItem>();
    }

    @Override
    protected void findViewById() {
        title = (TitleView) parentView.findViewById(R.id.huolifan_shuhui_record_titleview);
        mPullRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.pulltorefresh_huolifan_shuhui_record_list);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView() {
        // Flips the mode: a list already in BOTH becomes pull-from-start only, and any other mode
        // becomes BOTH, so the result depends on the mode the layout sets.
        mPullRefreshListView.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH
                ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The "last updated" label shows the abbreviated date and time of this pull.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // requestData marks the request busy, or ends the refresh when offline, before
                // AddListTask picks the cursor and sends.
                if(!isDoingRequest){
                    requestData();
                    AddListTask();
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if(!isDoingRequest){
                    requestData();
                    ReloadingListTask();
                }
            }
        });

        // The inner ListView wrapped by the pull-to-refresh view; the adapter is attached to it.
        actualListView = mPullRefreshListView.getRefreshableView();

        mAdapter = new HuolifanRedeemRecordAdapter(getActivity(), mlist);
        actualListView.setAdapter(mAdapter);
    }

    /**
     * An empty cursor asks for the first page, and the event handler replaces the whole list with
     * it.
     */
    private void ReloadingListTask() {
        REFRESH_TAG = RELOADING_LIST;
        requestData();
        engine.getHuolifanRedeemRecordList(getActivity(), hlf_invest_id, "");
    }

    private void AddListTask() {
        REFRESH_TAG = ADD_LIST;
        // If no page has arrived yet, or the page was empty, the lookup throws, and the cursor is
        // taken from the last item shown, or empty when nothing is shown.
        try {
            lastListId = projectlist.size()-1;
            lastId = projectlist.get(lastListId).getRecord_id();
            L.i("test","lastId:"+lastId);
        } catch (Exception e) {
            // Fallback cursor: the last record shown, or "" when the list is empty.
            lastId = mlist.isEmpty() ? "" : mlist.get(mlist.size() - 1).getRecord_id();
        }
        // Offline, no request is sent and the indicator is simply stopped.
        if(GlobalValues.isNetAvailable==false){
            mPullRefreshListView.onRefreshComplete();
        }else{
            isDoingRequest = true;
            engine.getHuolifanRedeemRecordList(getActivity(), hlf_invest_id, lastId);
        }
    }

    @Override
    protected void processLogic() {
        // First load. setRefreshing(true) shows the indicator, which the event handler stops once
        // the response arrives.
        REFRESH_TAG = INIT_LIST;
        requestData();
        engine.getHuolifanRedeemRecordList(getActivity(), hlf_invest_id, "");
        mPullRefreshListView.setRefreshing(true);
    }

    /**
     * Sends nothing itself. Online it sets the busy flag; offline it just stops the indicator.
     */
    private void requestData() {
        L.i("test", "net stat:"+GlobalValues.isNetAvailable);
        if(GlobalValues.isNetAvailable==false){
            mPullRefreshListView.onRefreshComplete();
        }else{
            isDoingRequest = true;
        }
    }   
}

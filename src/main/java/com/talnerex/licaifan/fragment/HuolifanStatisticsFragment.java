/*
 * Summary page for one investment, identified by the apr and trial extras of the intent.
 * processLogic asks HuolifanEngine for the details. The UserHLFDetailEvent handler fills the
 * fields and records whether a redemption is in progress. onResume sets up the title bar: when
 * trial is "1", the title has no redeem action and the redeem-record row is hidden. Otherwise the
 * title's right text opens the redeem info screen, gated by REFRESHED and ISREDEEMING. A
 * FinishFragmentEvent naming HuolifanRedeemInfoFragment closes the hosting activity.
 */
package com.talnerex.licaifan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.engine.HuolifanEngine;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.event.UserHLFDetailEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;

public class HuolifanStatisticsFragment extends BaseFragment{
    /**
     * Both flags belong to this instance and start over with each new fragment. The
     * redeem button does nothing until a successful detail event sets REFRESHED. ISREDEEMING stays
     * true until a response says otherwise.
     */
    private boolean REFRESHED = false;
    private boolean ISREDEEMING = true;
    private Resources resources;
    /**
     * Both values come from the intent extras and are passed on to every screen opened from here.
     * apr must also be non-empty for the rows to open anything.
     */
    private String apr;
    private String trial;
    
    private HuolifanEngine engine;
    
    private TitleView title;
    private RelativeLayout project_bt;
    private RelativeLayout invest_bt;
    private RelativeLayout shuhui_bt;
    private RelativeLayout xieyi_bt;
    private TextView interest_total_tv,interest_yesterday_tv,invest_amount_tv,next_repay_date_tv,apr_tv;
    private View div;

    private TitleManager titlemanager;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState,
                R.layout.huolifan_statistics);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HuolifanStatisticsFragmentScreen"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
        
        // The shared TitleManager is pointed at this fragment's title view on each resume, before
        // it is configured.
        titlemanager = TitleManager.getInstance()
                   .setTitleView(title);
        // With a null trial, the title bar is left unconfigured here.
        if(trial != null){
            if (trial.equalsIgnoreCase("1")) {
                titlemanager.configLLM(R.drawable.lcf_icon_backicon,R.string.backtitle_list,R.string.title_huolifandetail)
                .pressLeftBack(getActivity());
            } else {
                titlemanager.configLLMRt(R.drawable.lcf_icon_backicon,R.string.backtitle_list,R.string.title_huolifandetail,R.string.huolifan_shuhui)
                .pressLeftBack(getActivity()).pressRightTxtListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before the first successful detail event do nothing. After it, a
                        // redemption in progress shows a notice instead of opening the redeem
                        // screen.
                        if(REFRESHED){
                            if(ISREDEEMING){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.dialog).setTitle("提示")
                                        .setMessage("您有正在赎回的活利范")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss(); 
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                // Touches outside the dialog do not close it; the confirm button
                                // does.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }else{
                                // The redeem info screen receives the same apr and trial this page
                                // was opened with.
                                Bundle bundle = new Bundle();
                                bundle.putString("apr", apr);
                                bundle.putString("trial", trial);
                                SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanRedeemInfoFragment.class, bundle);
                            }
                        }
                    }
                });
            }
        }
            

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuolifanStatisticsFragmentScreen");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    protected void initConfig() {
        resources = getResources();
        // The launching intent must carry extras; getExtras() returns null when it has none, and
        // this line would then throw.
        apr = getActivity().getIntent().getExtras().getString("apr");
        trial = getActivity().getIntent().getExtras().getString("trial");
    }
    
    public void onEventMainThread(UserHLFDetailEvent mEvent){
        if(mEvent.getMsg().isSuccess()){
            REFRESHED = true;
            // apr arrives as a fraction and is shown as a percentage with at most two decimals.
            // Example: "0.0825" becomes 8.25, shown as "8.25"; "0.08" becomes "8".
            apr_tv.setText(new DecimalFormat("#0.##").format(Double.valueOf(mEvent.getRsp().getApr())*100));
            interest_total_tv.setText(mEvent.getRsp().getInterest_total());
            interest_yesterday_tv.setText(mEvent.getRsp().getInterest_yesterday());
            invest_amount_tv.setText(mEvent.getRsp().getInvest_amount()); 
            next_repay_date_tv.setText(mEvent.getRsp().getNext_repay_date());
            // Updated only on success. After a failed request both flags keep their previous
            // values.
            ISREDEEMING = mEvent.getRsp().isIs_redeeming();
        }else{
            Toas.showShortToast(getActivity(), "获取列表失败！");
        }
    }

    @Override
    protected void findViewById() {
        title = (TitleView) parentView.findViewById(R.id.huolifan_statistics_titleview);
        project_bt = (RelativeLayout) parentView.findViewById(R.id.huolifan_statistics_project_bt);
        invest_bt = (RelativeLayout) parentView.findViewById(R.id.huolifan_statistics_investrecord_bt);
        shuhui_bt = (RelativeLayout) parentView.findViewById(R.id.huolifan_statistics_shuhuirecord_bt);
        xieyi_bt = (RelativeLayout) parentView.findViewById(R.id.huolifan_statistics_chakanxieyi_bt);
        
        apr_tv = (TextView) parentView.findViewById(R.id.huolifan_statistics_apr_tv);
        interest_total_tv = (TextView) parentView.findViewById(R.id.huolifan_statistics_interest_total_tv);
        interest_yesterday_tv = (TextView) parentView.findViewById(R.id.huolifan_statistics_interest_yesterday_tv);
        invest_amount_tv = (TextView) parentView.findViewById(R.id.huolifan_statistics_invest_amount_tv);
        next_repay_date_tv = (TextView) parentView.findViewById(R.id.huolifan_statistics_next_repay_date_tv);

        // Divider beside the redeem-record row, shown or hidden together with it.
        div = parentView.findViewById(R.id.huolifan_statistics_shuhuirecord_div);
    }

    @Override
    protected void setListener() {
        project_bt.setOnClickListener(this);
        invest_bt.setOnClickListener(this);
        shuhui_bt.setOnClickListener(this);
        xieyi_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Bundle bundle = new Bundle();
        bundle.putString("apr", apr);
        bundle.putString("trial", trial);
        switch (v.getId()) {
            case R.id.huolifan_statistics_project_bt:
                // A null or empty apr makes these three rows do nothing.
                if(apr!=null && apr.length()!=0){
                    SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanDetailActivity.class, bundle);
                }
                break;
            case R.id.huolifan_statistics_investrecord_bt:
                if(apr!=null && apr.length()!=0){
                    SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanInvestRecordFragment.class, bundle);
                }
                break;
            case R.id.huolifan_statistics_shuhuirecord_bt:
                if(apr!=null && apr.length()!=0){
                    SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanRedeemRecordFragment.class, bundle);
                }
                break;
            case R.id.huolifan_statistics_chakanxieyi_bt:
                // Shows the view's id name as literal text.
                Toas.showLongToast(getActivity(), "huolifan_statistics_chakanxieyi_bt");
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {
        // The engine is obtained here, just before use, and receives trial and apr rather than an
        // investment id.
        engine = BeanFactory.getImpl(HuolifanEngine.class);
        engine.getHuolifanDetail(getActivity(),trial, apr);
    }
    
    @Override
    protected void initView() {
        // A null trial leaves both views as the layout sets them. Value "1" hides the
        // redeem-record row and its divider.
        if(trial != null){
            if(trial.equalsIgnoreCase("1")){  //1 为体验
                shuhui_bt.setVisibility(View.GONE);
                div.setVisibility(View.GONE);
            }else{
                shuhui_bt.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void onEventMainThread(FinishFragmentEvent event){
        // Matches on the simple class name carried by the event; events naming other fragments are
        // ignored.
        if(HuolifanRedeemInfoFragment.class.getSimpleName().equals(event.getFragmentName())){
            getActivity().finish();
        }
    }
}

/*
 * Shows the details of one investment whose id comes from the intent. processLogic asks the engine
 * for the details, and the HLF2DetailEvent handler fills the text views, adding "元" to amounts and
 * formatting the rate with strRules. When include_project is 1, a row linking to the project is
 * shown. Each clickable row opens another screen through SharedFragmentActivity, passing the same
 * hlf_invest_id in a bundle.
 */
package com.talnerex.licaifan.fragment;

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
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.event.HLF2DetailEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;

public class HuolifanSingleDetailFragment extends BaseFragment {

    Resources resources;
    private HuolifanEngineV2 engine;
        
    private TitleView title;
    private RelativeLayout contain_rl;
    private RelativeLayout addrecord_rl;
    private RelativeLayout redeemrecord_rl;
    private TextView apr_tv,apr_update_time_tv,amount_tv,amount_total_tv,
                                        interest_yesterday_tv,interest_paid_tv,next_interest_time_tv;
    private View contain_gl;
    private View contain_line;
    /**
     * 1 shows the project row and its divider lines. Any other value hides them, including the
     * default 0 used when the extra is missing.
     */
    private int include_project;
    private String hlf_invest_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.huolifan_single_detail);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuolifanSingleDetailFragmentScreen");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HuolifanSingleDetailFragmentScreen"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
        TitleManager.getInstance().setTitleView(title).
                                        configLLM(R.drawable.lcf_icon_backicon,
                                                R.string.backtitle_back,
                                                R.string.title_huolifan_detail)
                                .pressLeftBack(getActivity());
    }

    @Override
    protected void initConfig() {
        resources = getResources();
        // getStringExtra returns null when the extra is absent, and that null is then sent to the
        // engine and to every screen opened from here.
        hlf_invest_id = getActivity().getIntent().getStringExtra("hlf_invest_id");
        include_project = getActivity().getIntent().getIntExtra("include_project", 0);
        L.i("test", "include_project:"+include_project);
        engine = BeanFactory.getImpl(HuolifanEngineV2.class);
    }

    @Override
    protected void findViewById() {
        apr_tv = (TextView) parentView.findViewById(R.id.huolifan_single_detail_apr_tv);
        apr_update_time_tv = (TextView) parentView.findViewById(R.id.huolifan_single_detail_apr_update_time_tv);
        amount_tv = (TextView) parentView.findViewById(R.id.huolifan_single_detail_amount_tv);
        amount_total_tv = (TextView) parentView.findViewById(R.id.huolifan_single_detail_amount_total_tv);
        interest_yesterday_tv = (TextView) parentView.findViewById(R.id.huolifan_single_detail_interest_yesterday_tv);
        interest_paid_tv = (TextView) parentView.findViewById(R.id.huolifan_single_detail_interest_paid_tv);
        next_interest_time_tv = (TextView) parentView.findViewById(R.id.huolifan_single_detail_next_interest_time_tv);
        title = (TitleView) parentView.findViewById(R.id.huolifan_single_detail_titleview);
        contain_gl = parentView.findViewById(R.id.huolifan_single_detail_contain_project_gl);
        contain_line = parentView.findViewById(R.id.huolifan_single_detail_contain_project_line);
        contain_rl = (RelativeLayout) parentView.findViewById(R.id.huolifan_single_detail_contain_project_rl);
        addrecord_rl = (RelativeLayout) parentView.findViewById(R.id.huolifan_single_detail_addrecord_rl);
        redeemrecord_rl = (RelativeLayout) parentView.findViewById(R.id.huolifan_single_detail_redeemrecord_rl);
    }

    @Override
    protected void setListener() {
        contain_rl.setOnClickListener(this);
        addrecord_rl.setOnClickListener(this);
        redeemrecord_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // One bundle carrying only hlf_invest_id serves every row below.
        Bundle bundle = new Bundle();
        bundle.putString("hlf_invest_id", hlf_invest_id);
        switch (v.getId()) {
            case R.id.huolifan_single_detail_contain_project_rl:
                SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanDetailActivity.class, bundle);
                break;
            case R.id.huolifan_single_detail_addrecord_rl:
                SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanInvestLogFragment.class, bundle);
                break;
            case R.id.huolifan_single_detail_redeemrecord_rl:
                SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanRedeemRecordFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {
        engine.getHuolifanDetail(getActivity(), hlf_invest_id);
    }

    public void onEventMainThread(HLF2DetailEvent mEvent) {
        Message msg = mEvent.getMsg();
        if(msg.isSuccess()){
            apr_update_time_tv.setText(mEvent.getInfo().getApr_update_time());
            amount_tv.setText(mEvent.getInfo().getAmount()+"元");
            amount_total_tv.setText(mEvent.getInfo().getAmount_total()+"元");
            interest_yesterday_tv.setText(mEvent.getInfo().getInterest_yesterday()+"元");
            interest_paid_tv.setText(mEvent.getInfo().getInterest_paid()+"元");
            next_interest_time_tv.setText(mEvent.getInfo().getNext_interest_time());
            // Rates arrive as fractions. Example: apr "0.085" becomes "8.5"; with bonus_apr
            // "0.01", which becomes "1", the text is "8.5+1%".
            String apr = strRules(mEvent.getInfo().getApr());
            String bonus_apr = mEvent.getInfo().getBonus_apr()==null ? null : strRules(mEvent.getInfo().getBonus_apr());
            // A missing bonus, or one that formats to zero, shows the base rate alone. Example:
            // "0" gives "0", which parses to 0, so "8.5%" is shown.
            if(bonus_apr==null || Double.valueOf(bonus_apr)==0){
                apr_tv.setText(apr+"%");
            }else{
                apr_tv.setText(apr+"+"+bonus_apr+"%");
            }
        }else{
            Toas.showLongToast(getActivity(), "获取活利范信息失败！");
        }
    }

    @Override
    protected void initView() {
        // Only the value 1 shows the project row, its grid and its divider line.
        if(include_project==1){
            contain_gl.setVisibility(View.VISIBLE);
            contain_rl.setVisibility(View.VISIBLE);
            contain_line.setVisibility(View.VISIBLE);
        }else{
            contain_gl.setVisibility(View.GONE);
            contain_rl.setVisibility(View.GONE);
            contain_line.setVisibility(View.GONE);
        }
    }

    // Formats a rate fraction as a percentage with at most two decimals, dropping trailing zeros
    protected String strRules(String apr) {
        DecimalFormat df;
        int decade = 0;
        int unit = 0;

        int a_integer;
        String str = null;
        // Scales the fraction to hundredths of a percent and rounds. Example: "0.0825" gives 825.
        int result = (int) Math.round(Double.valueOf(apr)*10000);

        // unit is the hundredths digit and decade the tenths digit. For 825, unit is 5 and decade
        // is 2.
        unit = result%10;
        decade = (result%100/10);
        a_integer = result;
        df = new DecimalFormat("##");
        if(decade==0&&unit==0){
            // Integer division drops the fraction part. Example: 800 gives "8" and 820 gives
            // "8.2".
            str = df.format(a_integer/100);
        }
        else if(decade!=0&&unit==0){
            str = df.format(a_integer/100)+"."+df.format(decade);
        }
        else{
            // Both decimals are kept whenever unit is non-zero, so 825 gives "8.25".
            str = df.format(a_integer/100)+"."+df.format(decade)+df.format(unit);
        }
        return str;
    }


}

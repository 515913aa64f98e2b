/*
 * Shows a user's Huolifan summary. processLogic asks HuolifanEngineV2 for the user's figures, and
 * onEventMainThread(UserHLF2Event) fills the interest, amount and rate text views, or shows a
 * failure toast. findViewById must run before that handler and before setListener, because both
 * use the views it looks up. The two record buttons and the title bar's right text each open
 * another fragment through SharedFragmentActivity. A FinishFragmentEvent naming
 * HuolifanRedeemInfoFragment closes the host activity.
 */
package com.talnerex.licaifan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.adapter.HuolifanAdapter;
import com.talnerex.licaifan.bean.vo.UserHLFInfo;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.event.UserHLF2Event;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;
import java.util.List;

public class HuolifanFragment extends BaseFragment {
	private Resources resources;
	private TitleView title;
	private TextView interest_yesterday,interest_total,interest_unpaid,invest_amount,apr;
	private RelativeLayout invest_bt,redeem_bt;

	private List<UserHLFInfo> mlist;
	private HuolifanAdapter mAdapter;
	private ListView mlistview;
	
	private HuolifanEngineV2 engine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.huolifan_personal_statistics);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HuolifanFragmentScreen");
		MobclickAgent.onResume(getActivity());
		// The title is set up again on each resume with a back icon, a back title, a page title
		// and a right-side text. Pressing the left side goes back, and pressing the right text
		// opens HuolifanRedeemFragment.
		TitleManager.getInstance().setTitleView(title)
				.configLLMRt(R.drawable.lcf_icon_backicon,
						R.string.backtitle_personal, R.string.title_huolifan,
						R.string.nexttitle_redeem).pressLeftBack(getActivity()).pressRightTxtListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedFragmentActivity.startFragmentActivity(getActivity(),
						HuolifanRedeemFragment.class, null);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	protected void initConfig() {
		resources = getResources();
	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView
				.findViewById(R.id.huolifan_personal_statistics_titleview);
		interest_yesterday=(TextView) parentView.findViewById(R.id.huolifan_personal_statistics_interest_yesterday_tv);
		interest_total=(TextView) parentView.findViewById(R.id.huolifan_personal_statistics_total_tv);
		interest_unpaid=(TextView) parentView.findViewById(R.id.huolifan_personal_statistics_next_repay_date_tv);
		invest_amount=(TextView) parentView.findViewById(R.id.huolifan_personal_statistics_amount_tv);
		apr=(TextView) parentView.findViewById(R.id.huolifan_personal_statistics_apr_tv);
		
		invest_bt=(RelativeLayout) parentView.findViewById(R.id.huolifan_personal_statistics_investrecord_bt);
		redeem_bt=(RelativeLayout) parentView.findViewById(R.id.huolifan_personal_statistics_shuhuirecord_bt);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any id other than the two record buttons gets only the base class handling from the line
		// above.
		switch(v.getId()){
		case R.id.huolifan_personal_statistics_investrecord_bt:
			SharedFragmentActivity.startFragmentActivity(getActivity(),
					HuolifanAddInfoFragment.class, null);
			break;
		case R.id.huolifan_personal_statistics_shuhuirecord_bt:
			SharedFragmentActivity.startFragmentActivity(getActivity(),
					HuolifanRedeemInfoFragment.class, null);
			break;
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void processLogic() {
		engine = BeanFactory.getImpl(HuolifanEngineV2.class);
		// The call's result is not used here; the text views are filled by the UserHLF2Event
		// handler below.
		engine.getUserHuolifan(getActivity());
	}
	
	public void onEventMainThread(FinishFragmentEvent event) {
		// Matching is by simple class name, so only an event naming HuolifanRedeemInfoFragment
		// closes the host activity; any other name is ignored.
		if(HuolifanRedeemInfoFragment.class.getSimpleName().equals(event.getFragmentName())){
			getActivity().finish();
		}
	}

	public void onEventMainThread(UserHLF2Event event) {
		// On success the four amounts are shown exactly as the strings in the response, with no
		// formatting.
		if (event.getMsg().isSuccess()) {
			interest_yesterday.setText(event.getRsp().getInterest_yesterday());
			interest_total.setText(event.getRsp().getInterest_total());
			interest_unpaid.setText(event.getRsp().getInterest_unpaid());
			invest_amount.setText(event.getRsp().getInvest_amount());
			
			DecimalFormat df = new DecimalFormat("#0.##");
			// apr is parsed as a fraction and shown as a percent with at most two decimals and no
			// trailing zeros: "0.085" becomes 8.5 and shows "8.5", and "0.05" shows "5". Text that
			// is not a number makes Double.valueOf throw.
			apr.setText(df.format(Double.valueOf(event.getRsp().getApr())*100));
		} else {
			Toas.showShortToast(getActivity(),"获取个人活利范信息失败！");
			
		}
	}
	
	
	@Override
	protected void setListener() {
		// Both buttons route to onClick above, which tells them apart by view id.
		invest_bt.setOnClickListener(this);
		redeem_bt.setOnClickListener(this);
	}

}

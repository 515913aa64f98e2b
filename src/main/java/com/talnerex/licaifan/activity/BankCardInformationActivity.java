/*
 * Shows the bank cards bound to the signed-in user, read from locally stored user info, in a
 * swipe-to-delete list, and stops the screen behind identity and card-review prompts. initConfig
 * builds the card list and adapter, findViewById wires the list, its delete swipe item and the
 * button, and initView sets the title and runs both checks, which onResume repeats on later
 * returns. A delete swipe asks the account engine to unbind the card and remembers the row; a
 * successful CommonEvent then removes that row and requests fresh user info. The button opens a
 * card page in a web view.
 */
package com.talnerex.licaifan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.SettingRealnameAuthActivity_;
import com.talnerex.licaifan.activity.v2.webview.HTMLStringWebviewActivity_;
import com.talnerex.licaifan.adapter.BankcardInfomationAdapter;
import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.engine.UserAccountEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.fragment.BaseFragment;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;

import java.util.ArrayList;
import java.util.List;
import com.talnerex.licaifan.network.Api;

/**
 * Hosted as a fragment; it is its own swipe-menu listener, so taps on a row's delete item arrive
 * in onMenuItemClick.
 */
public class BankCardInformationActivity extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener{
	private SwipeMenuListView mlist;
	private BankcardInfomationAdapter madapter;
	private TitleView title;
	private TitleManager titlemanager;
	private UserInfoPo userInfo;
	private Button bt;
	/**
	 * Set true once initView has run both checks, so the first onResume skips them; that resume
	 * clears it again.
	 */
	private boolean checkedInInitView;
	/**
	 * Row index of the most recent delete swipe, starting at 0; onEventMainThread removes this
	 * index when a success event arrives.
	 */
	private int POSITION = 0;
	/**
	 * The adapter is built on this same list, so removing an entry and calling
	 * notifyDataSetChanged updates the rows without a new adapter.
	 */
	private List<PersonalBankInfoPo> list;
	Resources resources;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BankCardInformationActivityScreen");
		MobclickAgent.onResume(getActivity());
		// Both status checks run on every later resume (initView covers the first), so their prompts
		// show again when the user comes back from another screen.
		if(checkedInInitView){
			checkedInInitView = false;
		}else{
			checkVailed();
			checkUserStatus();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BankCardInformationActivityScreen");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return createView(inflater, container, savedInstanceState, R.layout.bank_card_information);
	}
	
	@Override
	protected void initConfig() {
		resources = getResources();
		
		// Uses the user info cached on the device; a null user or a null bank list leaves the list
		// empty.
		userInfo = new UserInfoEngineImp().getLocalUserInfo(getActivity());
		list = new ArrayList<PersonalBankInfoPo>();
		if(userInfo != null && userInfo.getAccount_banks() != null){
			list.addAll(userInfo.getAccount_banks());
		}
		madapter = new BankcardInfomationAdapter(getActivity(), list);
	}
	@Override
	protected void findViewById() {
		title = (TitleView)parentView.findViewById(R.id.bank_card_information_titleview);
		mlist = (SwipeMenuListView)parentView.findViewById(R.id.bank_card_information_list);
		L.i("test", "madapter is null?"+(madapter == null));
		mlist.setAdapter(madapter);
		bt = (Button)parentView.findViewById(R.id.bank_card_information_bt);		
		// The caption switches to the change-card text whenever the cached user has a bank list,
		// even an empty one.
		if(userInfo != null && userInfo.getAccount_banks() != null){
			bt.setText("更换银行卡");
		}
		mlist.setMenuCreator(new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {				
				SwipeMenuItem item1 = new SwipeMenuItem(
						getActivity());

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(R.color.lcf_white);
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.lcf_icon_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
	
			}
	
		});

		// Taps on a swiped row's menu item go to onMenuItemClick below.
		mlist.setOnMenuItemClickListener(this);

	}
	@Override
	protected void setListener(){
		bt.setOnClickListener(this);
	}
	
	@Override
	protected void initView() {
		titlemanager = TitleManager.getInstance().setTitleView(title);
		titlemanager.configLLM(R.drawable.lcf_icon_backicon, 
			R.string.backtitle_personal, 
			R.string.title_bankcard).pressLeftBack(getActivity());
		checkVailed();
		checkUserStatus();
		checkedInInitView = true;
	}
	
	/**
	 * Shows the prompt when a user is cached and auth_identify is anything but "1", compared
	 * case-insensitively. Cancel, or cancelling with back, finishes the host activity; the
	 * positive button opens the real-name screen and leaves this one open, so onResume checks
	 * again on return.
	 */
	private void checkVailed(){
		if(userInfo != null && !userInfo.getAuth_identify().equalsIgnoreCase("1")){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog).setTitle("个人信息提示").setMessage("您还未通过实名认证，请先通过实名认证！")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							getActivity().finish();
							
						}
					}).setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().startActivity(new Intent(getActivity(), SettingRealnameAuthActivity_.class));
							
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							getActivity().finish();
							
						}
					})
					;
			AlertDialog dialog = builder.create();
			// Touches outside do not dismiss the dialog, but back still cancels it, which the
			// cancel listener turns into finishing the activity.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	@Override
	protected void processLogic() {

	}

	/**
	 * Ignores which view was clicked; it sends the title and BASE_URL plus the card path as a
	 * serialized WebBundle under "web_bundle".
	 */
	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		WebBundle webBundle = new WebBundle("银行卡", Api.BASE_URL + "appapi/accountbank");
		b.putSerializable("web_bundle", webBundle);
		Intent intent = new Intent(getActivity(), HTMLStringWebviewActivity_.class);
		intent.putExtras(b);
		getActivity().startActivity(intent);
		
	}
	/**
	 * At most one prompt appears, from the first case that matches: auth_identify "0", then
	 * card_pending_auth "1", then a positive card_deny_days. For example auth "1", pending "0" and
	 * deny days "3" reach the third case, whose message names 3 days. The two card prompts offer
	 * only a close button, which finishes the activity.
	 */
	private void checkUserStatus(){
		if(userInfo == null){
			return;
		}
		
		if("0".equalsIgnoreCase(userInfo.getAuth_identify())){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog)
					.setTitle("认证提示").setMessage("您还未进行实名认证")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().startActivity(new Intent(getActivity(), SettingRealnameAuthActivity_.class));					
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().finish();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							getActivity().finish();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else if("1".equalsIgnoreCase(userInfo.getCard_pending_auth())){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog)
			.setTitle("银行卡状态提示").setMessage("您的银行卡正在审核中，请耐心等待")
			.setNegativeButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					getActivity().finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else if((userInfo.getCard_deny_days() != null) && (Integer.valueOf(userInfo.getCard_deny_days()) > 0)){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog)
			.setTitle("银行卡状态提示").setMessage("您的换卡申请未通过，请"+userInfo.getCard_deny_days()+"天之后再提交")
			.setNegativeButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					getActivity().finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	/**
	 * The card id is looked up by row position, which matches because list and adapter share one
	 * list. The row stays until a success event arrives, but the button text changes to add-card
	 * at once.
	 */
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {		
		String bankId = list.get(position).getAccbank_id();
		BeanFactory factory = new BeanFactory();
		UserAccountEngine engine = factory.getImpl(UserAccountEngine.class);
		
		engine.deleteBindBankCard(getActivity(), bankId);
		
		bt.setText("添加银行卡");		
		POSITION = position;
		return false;
	}
	/**
	 * Any successful CommonEvent removes the row at POSITION; a failure only logs the response
	 * text and leaves the list as it was.
	 */
	public void onEventMainThread(CommonEvent event) {
		if (event.getMsg().isSuccess()) {
			new UserInfoEngineImp().getUserInfo(getActivity());
			list.remove(POSITION);
			madapter.notifyDataSetChanged();
			L.i("test","success.");
		}else{
			L.i("test","failed :"+event.getMsg().getRspString());
		}
	}
	 /**
     * dp to px
     */
    private int dp2px(int dp) {
        // applyDimension multiplies by the screen density and the cast drops any fraction: 90 dp
        // at density 2.0 gives 180 px, and at 1.5 gives 135 px.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

	
}

/*
 * Runs the recharge screen: it shows the balance, award and bound cards from locally stored user
 * info, and it blocks use until real-name auth passes and a card is bound. On confirm it asks
 * UserAccountEngine for a trade number. The TradeNoEvent reply stores the payment fields in
 * members. It then either opens a web payment page or builds a PayOrder from those fields and
 * hands it to MobileSecurePayer, whose result comes back to mHandler. onItemClick sets press_iv
 * and POSITION, and the confirm click reads them. The confirm button is disabled while a request
 * is pending and enabled again by the reply handlers.
 */
package com.talnerex.licaifan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.SettingRealnameAuthActivity_;
import com.talnerex.licaifan.activity.v2.webview.HTMLStringWebviewActivity_;
import com.talnerex.licaifan.adapter.AccountRechargeAdapter;
import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.engine.UserAccountEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.event.TradeNoEvent;
import com.talnerex.licaifan.fragment.BaseFragment;
import com.talnerex.licaifan.fragment.LCFWebPageFragment;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.MobileSecurePayer;
import com.yintong.pay.utils.PayOrder;

import java.util.List;

import org.json.JSONObject;
import com.talnerex.licaifan.network.Api;

/**
 * 账户中心-充值中心
 */
public class AccountRechargeActivity extends BaseFragment implements AdapterView.OnItemClickListener {
	
	private TitleView title;
	/**
	 * Local user snapshot, loaded in initConfig and again on each onResume. The checks, initView
	 * and constructPreCardPayOrder all read it.
	 */
	private UserInfoPo userInfo;
	private TextView balance_tv;
	private TextView award_tv;
	private EditText recharge_et;
	private ListView mlist;
	/**
	 * Bound cards shown in mlist. POSITION indexes into this list when the confirm click picks the
	 * bank id.
	 */
	private List<PersonalBankInfoPo> list;
	private AccountRechargeAdapter madapter;
	private ImageView last_iv;
	private Button bt;
	Resources resources;
	
	/**
	 * Payment fields from the latest successful TradeNoEvent. constructPreCardPayOrder reads them,
	 * so they hold only the most recent reply.
	 */
	private String tradeno;
	private String oid_partner;
	private String card_no;
	private String dt_order;
	private String busi_partner;
	private String name_goods;
	private String idcard;
	private String risk_item;
	private String sign;
	private String notify_url;
	private String sign_type;
	private String type;
	private String money_order;
	/**
	 * Trimmed text of recharge_et from the last confirm press that had a card chosen. It is read
	 * later when the SDK payment starts.
	 */
	private String amount;
	
	/**
	 * Becomes true after the first row tap, telling onItemClick that last_iv holds an icon to
	 * uncheck.
	 */
	private boolean PRESSED = false;
	/**
	 * Check icon of the chosen row. Null means no card is chosen, and the confirm click then
	 * refuses to proceed.
	 */
	private ImageView press_iv;
	/**
	 * Index of the last tapped row. It is static, so every instance of this fragment shares it.
	 */
	private static int POSITION =0;
	
	/**
	 * Built at field initialisation, before the views exist. Its body touches bt and resources
	 * only when a message arrives.
	 */
	private Handler mHandler = createHandler();

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the keyboard hidden on entry and resizes the layout when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN|LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return createView(inflater, container, savedInstanceState, R.layout.account_recharge);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with the end and pause calls in onPause.
		MobclickAgent.onPageStart("AccountRechargeActivityScreen");
		MobclickAgent.onResume(getActivity());
		// The checks below re-run on every return, for example after the real-name or card-binding
		// screens. They read the userInfo and list reloaded just before them.
		// Undo the disabled state set when a trade number was requested.
		bt.setClickable(true);
		bt.setBackgroundColor(resources.getColor(R.color.lcf_button));
		userInfo = new UserInfoEngineImp().getLocalUserInfo(getActivity());
		balance_tv.setText(userInfo.getBalance());
		award_tv.setText(userInfo.getAward());
		list = userInfo.getAccount_banks();
		if(list != null && list.size() > 0){
			// Rebuilds the adapter from the reloaded card list. When the list is empty the
			// previous adapter and selection stay as they were.
			madapter=new AccountRechargeAdapter(getActivity(),list);
			mlist.setAdapter(madapter);
			mlist.setOnItemClickListener(this);
			// The new rows show no checked card, so a card must be chosen again.
			press_iv=null;
		}
		checkVailed();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountRechargeActivityScreen");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	protected void initConfig() {
		// The button and check-icon colour changes need resources. userInfo and list feed
		// setListener and initView.
		resources = getResources();
		userInfo = new UserInfoEngineImp().getLocalUserInfo(getActivity());
		list = userInfo.getAccount_banks();

	}

	@Override
	protected void findViewById() {
		title=(TitleView) parentView.findViewById(R.id.account_recharge_titleview);
		balance_tv=(TextView) parentView.findViewById(R.id.account_recharge_balance_tv);
		award_tv=(TextView) parentView.findViewById(R.id.account_recharge_award_tv);
		recharge_et=(EditText) parentView.findViewById(R.id.account_recharge_rechargevalue_et);
		mlist=(ListView) parentView.findViewById(R.id.account_recharge_list_tv);
		bt=(Button) parentView.findViewById(R.id.confirm_investing_bt);
	}

	@Override
	protected void setListener() {
		// The card list is wired only when cards exist. With none, checkCard prompts the user to
		// bind one.
		if(list !=null && list.size()>0){
			madapter=new AccountRechargeAdapter(getActivity(),list);
			mlist.setAdapter(madapter);
			mlist.setOnItemClickListener(this);	
		}
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: card chosen, non-empty amount, parseable number, non-zero.
				// Each failure shows a toast and leaves the button enabled.
				if(press_iv==null){
					Toas.showLongToast(getActivity(), "请选择银行卡号");
				}else{
					amount=recharge_et.getText().toString().trim();
					if(amount==null||amount.length()==0){
						Toas.showLongToast(getActivity(), "请输入充值金额");
					}else{
						double value;
						try{
							// For example, "12.5" parses to 12.5 and passes, while "abc" throws
							// and shows the same prompt as an empty field.
							value=Double.parseDouble(amount);
						}catch(NumberFormatException e){
							Toas.showLongToast(getActivity(), "请输入充值金额");
							return;
						}
						// Only an exact zero is refused here, so "0.00" parses to 0.0 and is
						// rejected.
						if(value==0){
							Toas.showLongToast(getActivity(), "充值金额不能为0");
						}else{
							// POSITION is the row last tapped, the one whose icon press_iv holds.
							String bankId=list.get(POSITION).getAccbank_id();
							UserAccountEngine engine = BeanFactory.getImpl(UserAccountEngine.class);
							// The reply arrives later as a TradeNoEvent handled by
							// onEventMainThread. The amount is sent as the typed string, not the
							// parsed double.
							engine.getTradeNo(getActivity(), bankId, amount, "android_wandoujia");
							// The button stays disabled until onResume, a failed trade-number
							// request or the pay result handler re-enables it.
							bt.setClickable(false);
							bt.setBackgroundColor(resources.getColor(R.color.lcf_button_bg));
						}
					}
				}
			}
		});
	}

	
	/**
	 * On success the payment fields are copied into members, which constructPreCardPayOrder reads
	 * later. A wap of "1" opens the web payment page. A wap of "0" with type LLPAY starts the SDK
	 * payment. Any other combination does nothing. On failure the response is logged, the user is
	 * told, and the confirm button is enabled again.
	 */
	public void onEventMainThread(TradeNoEvent event) {
		if(event.getMsg().isSuccess()){
			tradeno=event.getInfo().getPayment().getTradeno();
			card_no=event.getInfo().getPayment().getCard_no();
			sign=event.getInfo().getPayment().getSign();
			sign_type=event.getInfo().getPayment().getSign_type();
			money_order=event.getInfo().getPayment().getMoney_order();
			name_goods=event.getInfo().getPayment().getName_goods();
			notify_url=event.getInfo().getPayment().getNotify_url();
			oid_partner=event.getInfo().getPayment().getOid_partner();
			busi_partner=event.getInfo().getPayment().getBusi_partner();
			dt_order=event.getInfo().getPayment().getDt_order();
			idcard=event.getInfo().getPayment().getIdcard();
			
			type=event.getInfo().getPayment().getType();
			risk_item=event.getInfo().getPayment().getRisk_item();

		// wap picks the route. The web page gets only tradeno and card_no in its extras, while the
		// SDK route uses every field copied above.
		if("1".equalsIgnoreCase(event.getInfo().getWap())){
			Bundle extras = new Bundle();
			extras.putInt("protocol_type", 9);
			extras.putString("tradeno", tradeno);
			extras.putString("card_no", card_no);
			SharedFragmentActivity.startFragmentActivity(getActivity(), LCFWebPageFragment.class, extras);
		}else if("0".equalsIgnoreCase(event.getInfo().getWap())){
			if("LLPAY".equalsIgnoreCase(type)){
				L.i("test", "pay_type:------------"+type);
				// amount still holds the text typed when confirm was pressed.
				LLPayRecharge(amount);
			}
		}
		}else{
			L.i("test", "failed :"+event.getMsg().getRspString());
			Toas.showLongToast(getActivity(), "充值请求失败，请重试");
			bt.setClickable(true);
			bt.setBackgroundColor(resources.getColor(R.color.lcf_button));
		}
	}
	
	

	private void LLPayRecharge(final String param) {
	        if (param.length() < 14 && TextUtils.isEmpty(param))
	            return;
	        // The order is serialised to JSON and passed to the payer with mHandler. The 1 passed
	        // here equals the only what value the handler acts on.
	        PayOrder order = constructPreCardPayOrder();
	        String content4Pay = BaseHelper.toJSONString(order);

	        MobileSecurePayer msp = new MobileSecurePayer();
	        msp.pay(content4Pay, mHandler,
	                1, getActivity(),false);

	}
	 
	  @SuppressLint("HandlerLeak")
	    private Handler createHandler() {
	        Handler handler = new Handler() {
	            public void handleMessage(Message msg) {
	                String strRet = (String) msg.obj;
	                bt.setClickable(true);
					bt.setBackgroundColor(resources.getColor(R.color.lcf_button));
	                switch (msg.what) {
	                    case 1: {
	                        JSONObject objContent = BaseHelper.string2JSON(strRet);
	                        String retCode = objContent.optString("ret_code");
	                        String retMsg = objContent.optString("ret_msg");

	                        // 通过返回码判断是否成功
	                        if ("0000".equals(retCode)) {
	                            String resulPay = objContent.optString("result_pay");
	                            if ("SUCCESS".equalsIgnoreCase(resulPay)) {
	                                BaseHelper.showDialog(
	                                		getActivity(), "提示",
	                                        "支付成功，交易状态码：" + retCode,
	                                        android.R.drawable.ic_dialog_alert);	
	                                new UserInfoEngineImp().getUserInfo(getActivity());
	                            } else {
	                                BaseHelper.showDialog( getActivity(), "提示",
	                                        retMsg + "，交易状态码:" + retCode,
	                                        android.R.drawable.ic_dialog_alert);
	                            }
	                        }
	                        // 通过返回码判断是否成功
	                        else if ("2008".equals(retCode)) {
	                            String resulPay = objContent.optString("result_pay");
	                            if ("PROCESSING".equalsIgnoreCase(resulPay)) {
	                                BaseHelper.showDialog( getActivity(), "提示", objContent.optString("ret_msg") + "交易状态码："
	                                                + retCode,
	                                        android.R.drawable.ic_dialog_alert);
	                            }
	                        }else {
	                        	// Every remaining code shows ret_msg followed by the status code.
	                        	BaseHelper.showDialog( getActivity(), "提示",
                                        retMsg + "，交易状态码:" + retCode,
                                        android.R.drawable.ic_dialog_alert);
	                        }

	                        break;
	                    }
	                    
	                }
	                super.handleMessage(msg);
	            };
	        };

	        return handler;
	    }
	
	/**
	 * Merges the server payment fields stored by the TradeNoEvent handler with the user id and
	 * real name from userInfo. Call it only after a successful TradeNoEvent; before that the
	 * fields are null, or else left over from an earlier reply.
	 */
	private PayOrder constructPreCardPayOrder() {
        PayOrder order = new PayOrder();
        order.setBusi_partner(busi_partner);
        order.setNo_order(tradeno);
        order.setDt_order(dt_order);
        order.setName_goods(name_goods);
        order.setNotify_url(notify_url);
        order.setSign_type(sign_type);
        order.setUser_id(userInfo.getUser_id());
        order.setId_no(idcard);
        order.setAcct_name(userInfo.getRealname());
        order.setMoney_order(money_order);
        order.setCard_no(card_no);
        order.setOid_partner(oid_partner);
        order.setSign(sign);
        order.setRisk_item(risk_item);
        return order;
    }	 

	@Override
	protected void initView() {
		// The left icon goes back. The right help icon opens the recharge guide page under
		// Api.BASE_URL in the HTML webview activity.
		TitleManager.getInstance().setTitleView(title).configLLMRm(
				R.drawable.lcf_icon_backicon, R.string.backtitle_personal,
				R.string.title_recharge, R.drawable.bangzhu)
				.pressLeftBack(getActivity())
				.pressRightImgListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(),
								HTMLStringWebviewActivity_.class);
						Bundle bundle = new Bundle();
						WebBundle webBundle = new WebBundle("充值说明",
								Api.BASE_URL + "appapi/guide?type=recharge");
						bundle.putSerializable("web_bundle", webBundle);
						
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		// Shows the values loaded in initConfig. onResume overwrites them with a fresh read.
		balance_tv.setText(userInfo.getBalance());
		award_tv.setText(userInfo.getAward());
	}
	
	/**
	 * Passes only when Auth_identify equals "1", ignoring case. Otherwise a dialog offers
	 * real-name auth or closes the activity, and touching outside does not dismiss it. checkCard
	 * runs only after auth passes, so each call shows at most one of the two dialogs.
	 */
	private void checkVailed() {
		if(!userInfo.getAuth_identify().equalsIgnoreCase("1")){
			AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(
					getActivity(), R.style.dialog)
					.setTitle("个人信息提示")
					.setMessage("您还未通过实名认证，请先通过实名认证！")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getActivity().finish();
								}
							})
					.setPositiveButton("实名认证",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The activity stays underneath, so coming back runs onResume
									// and these checks again.
									Intent intent = new Intent(getActivity(),
											SettingRealnameAuthActivity_.class);
									startActivity(intent);
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							getActivity().finish();
							
						}
					});
			AlertDialog dialog = erromsgBuilder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else{
			checkCard();
		}
	}

	/**
	 * With no bound card, offers the card-binding web page or closes the activity. Cancelling the
	 * dialog, for example with the back key, also closes it.
	 */
	private void checkCard() {
		if(list == null || list.size() == 0){
			AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(
					getActivity(), R.style.dialog)
					.setTitle("银行卡状态提示")
					.setMessage("为了您的账户安全，请您绑定唯一银行卡！")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getActivity().finish();
								}
							})
					.setPositiveButton("去绑定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Bundle bundle = new Bundle();
									WebBundle webBundle = new WebBundle("银行卡",
											Api.BASE_URL + "appapi/accountbank");
									bundle.putSerializable("web_bundle", webBundle);
									Intent intent = new Intent(getActivity(),
											HTMLStringWebviewActivity_.class);
									intent.putExtras(bundle);
									getActivity().startActivity(intent);

								}
					
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							getActivity().finish();
							
						}
					});
			AlertDialog dialog = erromsgBuilder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	protected void processLogic() {
		// When Card_pending_auth equals "1", this dialog's only button closes the activity.
		if("1".equalsIgnoreCase(userInfo.getCard_pending_auth())){
			AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(
					getActivity(), R.style.dialog).setTitle("银行卡状态提示")
					.setMessage("您的银行卡未通过验证，请先验证银行卡")
					.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getActivity().finish();
						}
					});
			AlertDialog dialog = erromsgBuilder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unchecks the previously chosen row's icon before checking the tapped one. For example,
		// tapping row 2 and then row 0 unchecks row 2, checks row 0 and sets POSITION to 0.
		if(PRESSED){
			last_iv.setImageDrawable(resources.getDrawable(R.drawable.account_recharge_unchecked));
		}
		press_iv=(ImageView) view.findViewById(R.id.account_recharge_baselist_checkicon_iv);
		press_iv.setImageDrawable(resources.getDrawable(R.drawable.account_recharge_checked));
		last_iv=press_iv;
		PRESSED=true;
		POSITION=position;
	}
	
	public void onEventMainThread(FinishFragmentEvent event) {
		// Closes the host activity only when the event names this class; finish events for other
		// fragments are ignored.
		if(AccountRechargeActivity.class.getSimpleName().equals(event.getFragmentName())) {
			getActivity().finish();
		}
	}

}

/*
 * Drives a form for binding a bank card: the user picks a bank and a province, city and district
 * through cascading spinners, enters a card number and optionally a branch, then submits. Area
 * lists come from the local AreaInfoDao, which is first filled from the server when its province
 * list is empty; the bank list is always requested and arrives as a BankListEvent. Submitting
 * calls UserAccountEngine.addBank and disables the button. A successful AddBankEvent copies the
 * returned order fields into a PayOrder and passes it to MobileSecurePayer, whose result returns
 * to mHandler. A branch picked in the branch search screen comes back as a CommonEvent and fills
 * the branch field.
 */
package com.talnerex.licaifan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.adapter.SingleAreaAdapter;
import com.talnerex.licaifan.adapter.SingleBankAdapter;
import com.talnerex.licaifan.adapter.SingleBranchAdapter;
import com.talnerex.licaifan.bean.po.AreaInfoPo;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.vo.BankInfo;
import com.talnerex.licaifan.dao.AreaInfoDao;
import com.talnerex.licaifan.engine.CommonInfoEngine;
import com.talnerex.licaifan.engine.UserAccountEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.AddBankEvent;
import com.talnerex.licaifan.event.AreaListEvent;
import com.talnerex.licaifan.event.BankListEvent;
import com.talnerex.licaifan.event.CommonEvent;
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

/**
 * 填写银行卡信息
 * @ClassName: AddBankFragment
 */
public class AddBankFragment extends BaseFragment implements OnItemSelectedListener {

	/***标题 **/
	private TitleView title;
	/*** 引擎 **/
	private CommonInfoEngine engine;
	/**
	 * Source of the province, city and district lists, keyed by parent area id.
	 */
	private AreaInfoDao areaDao;
	/**
	 * Locally stored user; supplies the real name shown on screen and the user id and name put
	 * into the pay order.
	 */
	private UserInfoPo userInfo;
	private TitleManager titlemanager;
	private SingleBankAdapter bankadapter;
	/**
	 * Adapters for the province, city and district spinners; each keeps the list object it was
	 * built with, so later changes must refill that same list and then notify.
	 */
	private SingleAreaAdapter padapter;
	private SingleAreaAdapter cadapter;
	private SingleAreaAdapter aadapter;
	/**
	 * Declared but never assigned here.
	 */
	private SingleBranchAdapter braadapter;
	/*** 需要的按钮**/
	private Button bt;
	/*** 用户名，实名认证 **/
	private TextView username, real_name;
	/**
	 * Province, city and district form a cascade: a change at one level reloads every level below
	 * it and selects its first entry.
	 */
	private Spinner bank_sp, area_sp,provice_sp,city_sp;
	private EditText account_et,branch_et;
	/**
	 * The list_area, list_city and list_provice lists are the ones held by the adapters; the
	 * matching ...info lists hold the latest DAO result, and positions in both line up because
	 * each adapter list is refilled by addAll from its ...info list.
	 */
	private List<AreaInfoPo> list_area;
	private List<AreaInfoPo> list_city;
	private List<AreaInfoPo> list_provice;
	private List<BankInfo> list_bankinfo;
	private List<AreaInfoPo> list_areainfo;
	private List<AreaInfoPo> list_proviceinfo;
	private List<AreaInfoPo> list_cityinfo;

	/**
	 * name is the full branch value from the last CommonEvent and is preferred over the typed text
	 * at submit; any spinner selection resets it to null. shortname is only displayed.
	 */
	private String name,shortname,id_card;
	/** 本地化资源 **/
	Resources resources;
	/**
	 * Verification code taken from the host intent extras and passed unchanged to addBank.
	 */
	private String vcode;
	/**银行卡号输入**/
	private String account;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the addbank_detail layout through the base class helper.
		return createView(inflater, container, savedInstanceState, R.layout.addbank_detail);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause so the analytics library can
		// time this screen.
		MobclickAgent.onPageStart("AddBankFragmentScreen");
		MobclickAgent.onResume(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddBankFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	protected void initConfig() {
		resources = getResources();
		// getExtras() is dereferenced directly, so the host activity must be started with an
		// extras bundle; the vcode and idcard values are only forwarded to addBank.
		vcode =getActivity().getIntent().getExtras().getString("vcode");
		id_card=getActivity().getIntent().getExtras().getString("idcard");
		// initView reads userInfo and areaDao, so it relies on this method having run first.
		userInfo = new UserInfoEngineImp().getLocalUserInfo(getActivity());
		engine = BeanFactory.getImpl(CommonInfoEngine.class);
		areaDao = AreaInfoDao.getInstance(getActivity());
	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView.findViewById(R.id.addbank_titleview);
		bt = (Button) parentView.findViewById(R.id.addbank_submit);
		username = (TextView) parentView.findViewById(R.id.addbank_detail_usename_tv);
		bank_sp = (Spinner) parentView.findViewById(R.id.addbank_detail_bank_sp); 
		provice_sp=(Spinner) parentView.findViewById(R.id.addbank_detail_provice_sp);
		city_sp=(Spinner) parentView.findViewById(R.id.addbank_detail_city_sp);
		area_sp = (Spinner) parentView.findViewById(R.id.addbank_detail_area_sp);
		account_et = (EditText) parentView.findViewById(R.id.addbank_detail_cardno_et);
		branch_et = (EditText) parentView.findViewById(R.id.addbank_detail_branch_et);
		real_name = (TextView) parentView.findViewById(R.id.addbank_specail_notice_middle); 
	}

	@Override
	protected void setListener() {
		bt.setOnClickListener(this);
		branch_et.setOnClickListener(this);
		bank_sp.setOnItemSelectedListener(this);
		provice_sp.setOnItemSelectedListener(this);
		city_sp.setOnItemSelectedListener(this);
		area_sp.setOnItemSelectedListener(this);
	}

	@Override
	protected void initView() {
		// Back arrow and titles are set up, and a press on the left button leaves the activity.
		titlemanager = TitleManager.getInstance().setTitleView(title);
		titlemanager.configLLM(R.drawable.lcf_icon_backicon, R.string.backtitle_personal, R.string.title_addbank).pressLeftBack(getActivity());
		username.setText(userInfo.getRealname());
		real_name.setText(resources.getString(R.string.lcf_addbank_specail_notice_head)+userInfo.getRealname()+resources.getString(R.string.lcf_addbank_specail_notice_tail));
		// With no provinces stored, the areas are requested from the server and initList waits for
		// a successful AreaListEvent; otherwise the spinners are filled at once from the database.
		if(areaDao.getProvinceList().isEmpty()){
			CommonInfoEngine engine = BeanFactory.getImpl(CommonInfoEngine.class);
			engine.getAreas(getActivity());
		}else{
			initList();
		}
		//获取快捷支付支持的银行列表
		engine.getBankList(getActivity());
	}
	
	/**
	 * Seeds the cascade with the first province and the first city of that province; it relies on
	 * the DAO returning at least one province and one city, because get(0) is used to load the
	 * next level.
	 */
	private void initList(){
			list_proviceinfo=areaDao.getProvinceList();
			// Aliases the DAO list instead of copying it, so the adapter and list_proviceinfo
			// share one object.
			list_provice=list_proviceinfo;
			padapter = new SingleAreaAdapter(getActivity(), list_provice);
			provice_sp.setAdapter(padapter);
			list_cityinfo=areaDao.getCityList(list_proviceinfo.get(0).getArea_id());
			list_city =list_cityinfo;
			cadapter = new SingleAreaAdapter(getActivity(), list_city);
			city_sp.setAdapter(cadapter);
			list_areainfo = areaDao.getAreaList(list_cityinfo.get(0).getArea_id());
			list_area =list_areainfo;
			aadapter = new SingleAreaAdapter(getActivity(), list_area);
			area_sp.setAdapter(aadapter);
	}

	@Override
	protected void processLogic() {

	}
	/**
	 * 请求获取支持快捷的银行列表的回调
	 * @param event 获取的银行列表
	 */
	public void onEventMainThread(BankListEvent event) {
		// On success the bank spinner gets an adapter only when the list has entries; an empty or
		// null list leaves the spinner without one, and a failure is only logged.
		if (event.getMsg().isSuccess()) {
			list_bankinfo = event.getBls().getBanks();
			if(list_bankinfo != null && list_bankinfo.size() > 0) {
				bankadapter = new SingleBankAdapter(getActivity(), list_bankinfo);
				bank_sp.setAdapter(bankadapter);
			}
		} else {
			L.i("test", "failed :" + event.getMsg().getRspString());
		}
	}
	/**
	 * 获取省份信息
	 * @param event 获取省份信息回调
	 */
	public void onEventMainThread(AreaListEvent event) {
		// initList runs only after the area download succeeds, since before that the DAO has no
		// provinces for it to use.
		if (event.getMsg().isSuccess()) {
			initList();		
		} else {
			L.i("test", "failed :" + event.getMsg().getRspString());
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Spinners are told apart by view id, because one listener serves all four.
		switch (parent.getId()) {
		case R.id.addbank_detail_bank_sp: {
			// Kept in a field so the branch click handler can read it too; a null selection
			// returns early and skips the reset at the end of the method.
			bankInfo = (BankInfo) bank_sp.getSelectedItem();
			if(bankInfo==null) return ;
			if("1".equalsIgnoreCase(bankInfo.getNeed_branch())){
				branch_et.setText("");
			}
			break;
		}
		case R.id.addbank_detail_provice_sp: {
			// list_city is cleared in place rather than replaced because cadapter holds this
			// object; right after initList it is also list_cityinfo, which is then replaced by the
			// fresh DAO result.
			list_city.clear();
			// For example, position 2 loads the cities of the third province, shows them, selects
			// the first and then loads that city's districts.
			list_cityinfo = areaDao.getCityList(list_proviceinfo.get(position).getArea_id());
			list_city.addAll(list_cityinfo);
			city_sp.setSelection(0);
			cadapter.notifyDataSetChanged();

			// The city is read from the spinner after the reload so the districts match the city
			// now shown.
			AreaInfoPo city = (AreaInfoPo) city_sp.getSelectedItem();
			list_area.clear();
			list_areainfo =areaDao.getAreaList(city.getArea_id());
			list_area.addAll(list_areainfo);
			area_sp.setSelection(0);
			aadapter.notifyDataSetChanged();
			
			break;
		}
		case R.id.addbank_detail_city_sp: {
			list_area.clear();
			// Indexes list_cityinfo, which lines up with the spinner positions because list_city
			// was filled from it.
			list_areainfo = areaDao.getAreaList(list_cityinfo.get(position).getArea_id());
			list_area.addAll(list_areainfo);
			area_sp.setSelection(0);
			aadapter.notifyDataSetChanged();
			break;
		}
		case R.id.addbank_detail_area_sp: {
			break;
		}

		default:
			break;
		}
		// Every selection that gets here clears any chosen branch, so a branch from the search
		// screen cannot stay with a different bank or area.
		branch_et.setText("");
		name = null;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**特殊录入支行信息的情况**/
		case R.id.addbank_detail_branch_et:
			// The branch search opens only for a bank whose need_branch is "1", compared ignoring
			// case; for other banks a click on the field does nothing here.
			bankInfo = (BankInfo) bank_sp.getSelectedItem();
			if(bankInfo == null || !"1".equalsIgnoreCase(bankInfo.getNeed_branch())){
				return ;
			}
			branch_et.setText("");
			AreaInfoPo province = (AreaInfoPo)provice_sp.getSelectedItem();
			AreaInfoPo city = (AreaInfoPo)city_sp.getSelectedItem();
			Bundle bundle = new Bundle();
			bundle.putString("bank_id", bankInfo.getBank_id());
			bundle.putString("province_id", province.getArea_id());
			bundle.putString("city_id", city.getArea_id());
			// Starts the branch search with request code 1, passing the bank, province and city
			// ids so it can narrow its results.
			SharedFragmentActivity.startFragmentActivityForResult(getActivity(), AddBankBranchSeachFragment.class, 1, bundle);
			break;
		case R.id.addbank_submit:
			// The card number is trimmed, so input that is only spaces is rejected as empty.
			account = account_et.getText().toString().trim();
			if (account == null || account.length() == 0) {
				Toas.showLongToast(getActivity(), "请输入银行卡号！");
				return;
			}
			BankInfo bank = (BankInfo)bank_sp.getSelectedItem();
			if (bank == null) {
				return;
			}
			AreaInfoPo provice=(AreaInfoPo)provice_sp.getSelectedItem();
			city = (AreaInfoPo)city_sp.getSelectedItem();
			AreaInfoPo area = (AreaInfoPo)area_sp.getSelectedItem();
			// A branch chosen through the search screen wins; otherwise whatever was typed into
			// the branch field is sent.
			String branch=name;
			if(branch==null||branch.length()==0){
				branch=branch_et.getText().toString().trim();
			}
			UserAccountEngine engine =BeanFactory.getImpl(UserAccountEngine.class);
			engine.addBank(getActivity(), bank.getBank_id(), provice.getArea_id(), city.getArea_id(), area.getArea_id(), account,branch,vcode,id_card);
			// The button is disabled and restyled until an AddBankEvent failure or the pay result
			// handler restores it, which blocks a second submit while a request is pending.
			bt.setClickable(false);
			bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_button_checked_shape));
			break;
		default:
			break;
		}
	}
	/**银行卡**/
	private BankInfo bankInfo;
	/**交易单号**/
	private String tradeno;
	/**支付的身份证号**/
	private String idcard;
	/**银行卡号**/
	private String card_no;
	/**
	 * Partner fields copied from the addBank response into the pay order unchanged.
	 */
	private String busi_partner;
	/**签名信息，用于验证**/
	private String sign;
	/**支付类型**/
	private String type;
	/**交易时间**/
	private String dt_order;
	/**签名方式**/
	private String sign_type;
	/**风控信息**/
	private String risk_item;
	/**订单金额**/
	private String money_order;
	/**商品名字**/
	private String name_goods;
	/**回调通知的URL**/
	private String notify_url;
	private String oid_partner;
	/**金额**/
	private String amount;
	/**
	 * On success every order field comes from the server response and the amount is fixed at "1"
	 * before payment starts; on failure the submit button is restored and the server message is
	 * shown.
	 */
	public void onEventMainThread(final AddBankEvent event){
		if(event.getMsg().isSuccess()){
			tradeno = event.getRsp().getTradeno();
			card_no = event.getRsp().getCard_no();
			sign = event.getRsp().getSign();
			sign_type = event.getRsp().getSign_type();
			money_order = event.getRsp().getMoney_order();
			name_goods = event.getRsp().getName_goods();
			notify_url = event.getRsp().getNotify_url();
			oid_partner = event.getRsp().getOid_partner();
			busi_partner = event.getRsp().getBusi_partner();
			dt_order = event.getRsp().getDt_order();
			idcard = event.getRsp().getIdcard();
			type = event.getRsp().getType();
			risk_item = event.getRsp().getRisk_item();
			amount = "1";
			LLPayRecharge(amount);
		}else {
			bt.setClickable(true);
			bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_button_shape));
			Toas.showLongToast(getActivity(), event.getMsg().getRspString());
			L.i("test", "failed :" + event.getMsg().getRspString());
		}
	}
	/**
	 * Serializes the quick pay order to JSON and starts the payment, with mHandler receiving the
	 * result under message code 1.
	 */
	private void LLPayRecharge(String amount) {
		// 检查参数
		if(amount.length() < 14 && TextUtils.isEmpty(amount)) {
			return;
		}
		//// 根据协议的参数构造支付请求参数
		String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrder());//快捷支付
		//构造支付请求，开始支付
		MobileSecurePayer msp = new MobileSecurePayer();
		msp.pay(content4Pay, mHandler, 1, getActivity(), false);

	}
	
	/**
	 * 快捷支付构造方法
	 */
	private PayOrder constructPreCardPayOrder(){
		// 根据协议的参数构造快捷支付请求参数
		PayOrder order = new PayOrder();
		// Every value set here is one of the fields stored from the last successful AddBankEvent,
		// apart from the user id and name taken from userInfo.
		order.setBusi_partner(busi_partner);
		/** 交易单号 **/
		order.setNo_order(tradeno);
		/** 交易时间 **/
		order.setDt_order(dt_order);
		/** 商品名字 **/
		order.setName_goods(name_goods);
		/** 异步回调通知的url **/
		order.setNotify_url(notify_url);
		/** 签名方式 **/
		order.setSign_type(sign_type);
		/** 用户在商户网站的唯一编号 **/
		order.setUser_id(userInfo.getUser_id());
		/** 用户身份证号 **/
		order.setId_no(idcard);
		/** 用户姓名 **/
		order.setAcct_name(userInfo.getRealname());
		/** 订单金额 **/
		order.setMoney_order(money_order);
		/** 银行卡号 **/
		order.setCard_no(card_no);
		// oid_partner, sign and risk_item are passed through as the server returned them.
		order.setOid_partner(oid_partner);
		order.setSign(sign);
		order.setRisk_item(risk_item);
		return order;
	}
	/**
	 * Created during construction, so it uses the Looper of the thread that builds the fragment.
	 */
	private Handler mHandler = createHandler();

	/**
	 * the handler use to receive the pay result. 处理支付结果
	 */
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The payer returns its result as a JSON string in msg.obj; only message code 1,
				// the code passed to pay, is handled.
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					// optString yields an empty string for a missing key, so an absent code falls
					// through to the generic error dialog.
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					/**签约支付接口成功返回编码为0000**/
					if ("0000".equals(retCode)) {
						// A 0000 code counts as paid only when result_pay is SUCCESS, ignoring
						// case; only then are the user's account details requested again.
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							/**"支付交易完成提示"**/
							BaseHelper.showDialog(getActivity(), "提示", "支付成功，交易状态码：" + retCode,
									android.R.drawable.ic_dialog_alert);
							//获取账户信息
							new UserInfoEngineImp().getUserInfo(getActivity());
						} else {
							BaseHelper.showDialog(getActivity(), "提示",
									retMsg + "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
						}
					}
					/**"处理中,返回编码为2008"**/
					else if ("2008".equals(retCode)) {
						// For 2008 a dialog is shown only when result_pay is PROCESSING; any other
						// result_pay shows nothing.
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(getActivity(), "提示", objContent
									.optString("ret_msg") + "交易状态码：" + retCode,
									android.R.drawable.ic_dialog_alert);
						}
					} else {
						BaseHelper.showDialog(getActivity(), "提示", retMsg + "，交易状态码:"
								+ retCode, android.R.drawable.ic_dialog_alert);
					}
					//恢复原状
					bt.setClickable(true);
					// Whatever the result code, the button is enabled again once a pay result with
					// code 1 arrives.
					bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_button_shape));
					break;

				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * Only response code 305 is handled: the response string is split on "&", so "A&B" stores A as
	 * the branch to submit and shows B in the branch field.
	 */
	public void onEventMainThread(CommonEvent event) {
			if(event.getMsg().getRspCode()==305){
				String data[]=event.getMsg().getRspString().split("&");
				name=data[0];
				shortname=data[1];
				branch_et.setText(shortname);
			}
	}
}

/*
 * Lets the user enter an amount to redeem and confirm it with a trade password entered in a
 * dialog. The submit button can be tapped only while the amount field holds non-blank text.
 * Confirming sends the amount and password to the engine. The result arrives in onEventMainThread:
 * success shows a dialog that closes the activity, and failure shows the server's message. A text
 * link opens the redemption rules in a web page fragment.
 */
package com.talnerex.licaifan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

/***
 * 赎回
 * */
public class HuolifanRedeemFragment extends BaseFragment {
	//资源类
	private Resources resources;

	//交易密码
	private EditText pwd_et;

	//提交按钮
	private Button redeem_bt;

	//赎回份数
	private EditText redeem_et;

	//赎回说明
	private TextView rules_tv;

	//引擎
	private HuolifanEngineV2 engine;

	//TitleManager管理的view
	private TitleView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.huolifan_shuhui);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HuolifanRedeemFragmentScreen");
		MobclickAgent.onResume(getActivity());
		// Configured on each resume so that this screen's title and back behaviour are applied
		// when it returns to the front.
		TitleManager.getInstance().setTitleView(title)
				.configLLM(R.drawable.lcf_icon_backicon,
						R.string.backtitle_back, R.string.title_redeem)
				.pressLeftBack(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanRedeemFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	protected void initConfig() {
		resources = getResources();
	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView
				.findViewById(R.id.huolifan_shuhui_titleview);
		redeem_bt = (Button) parentView
				.findViewById(R.id.huolifan_shuhui_submit_bt);
		redeem_et = (EditText) parentView
				.findViewById(R.id.huolifan_shuhui_et);
		rules_tv = (TextView) parentView
				.findViewById(R.id.huolifan_shuhui_rules_tv);
	}

	@Override
	protected void setListener() {
		rules_tv.setOnClickListener(this);
		redeem_bt.setOnClickListener(this);
		// Must come after setOnClickListener, because Android's setOnClickListener makes the view
		// clickable again; the button starts disabled until the watcher sees text.
		redeem_bt.setClickable(false);

		redeem_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is trimmed, so an amount of only spaces keeps the button disabled; the
				// watcher updates the button on each change.
				if (redeem_et.getText().toString().trim().length() == 0) {
					redeem_bt.setClickable(false);
				} else {
					redeem_bt.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		/***
		 * 查看赎回规则
		 * */
		case R.id.huolifan_shuhui_rules_tv:
			Bundle bundle = new Bundle();
			// The web page fragment is opened through SharedFragmentActivity with the
			// protocol_type value in its bundle.
			bundle.putInt("protocol_type", 13);
			SharedFragmentActivity.startFragmentActivity(
					getActivity(),
					LCFWebPageFragment.class, bundle);
			break;

		/***
		 * 提交
		 * */
		case R.id.huolifan_shuhui_submit_bt:

			// A new dialog view is inflated on each tap, and pwd_et is rebound to its field, so
			// confirmRedeem reads the password from the most recent dialog.
			View view = View.inflate(getActivity(),
					R.layout.alert_edittext_pwd_style, null);
			pwd_et = (EditText) view
					.findViewById(R.id.alert_edittext);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity(), R.style.dialog)
					.setTitle("输入交易密码").setView(view)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Both the amount and the password are sent only if the password is
							// non-blank after trimming; otherwise a toast is shown and nothing is
							// sent.
							if (pwd_et != null && pwd_et.getText().toString().trim().length() != 0) {
								confirmRedeem();
							} else {
								Toas.showShortToast(getActivity(), "交易密码无效");
							}
						}
					});
			AlertDialog dialog = builder.create();
			// Touching outside the dialog does not close it, so it ends only through its buttons
			// or the back key.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			break;
		}
	}

	//赎回
	private void confirmRedeem() {
		// Sends the trimmed amount and password. It depends on engine having been set in
		// processLogic and on pwd_et having been bound by the submit dialog.
		engine.redeemHuolifan(getActivity(), redeem_et
				.getText().toString().trim(), pwd_et.getText().toString().trim());
	}

	@Override
	protected void processLogic() {
		engine = BeanFactory.getImpl(HuolifanEngineV2.class);
	}

	@Override
	protected void initView() {
		
	}
	/***
	 * 赎回
	 * */
	public void onEventMainThread(CommonEvent e){
		// On success the activity is finished only when the user taps the dialog's button; on
		// failure the screen stays open with a long toast.
		if (e.getMsg().isSuccess()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
					R.style.dialog).setTitle("提示").setMessage("赎回申请已成功!")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							getActivity().finish();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else{
			Toas.showLongToast(getActivity(), e.getMsg().getRspString());
		}
	}
}

/*
 * Shows one of several web pages or agreements in a WebView, chosen by the integer protocol_type
 * intent extra, and can offer an agree button that opens the next step of an investment or
 * transfer flow. initConfig reads the intent extras into fields. findViewById then picks the URL,
 * back label, title and button visibility from protocolType. initView applies the title, and
 * processLogic installs the WebView clients and loads the URL. The recharge type instead fetches
 * its HTML through UserAccountEngineImp and loads it in a callback. Contract links are saved as
 * PDFs on a worker thread, which reports progress to the main-thread handler through message
 * codes.
 */
package com.talnerex.licaifan.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.engine.imp.UserAccountEngineImp;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import com.talnerex.licaifan.network.Api;

public class LCFWebPageFragment extends BaseFragment {
	private TitleView title;
	private WebView mWebView;
	private Button btn_agree;


	/**
	 * Picks the page in switchTitleAndUrl and the follow-up screen in processBtnEvent;
	 * Bundle.getInt gives 0 when the extra is absent, which matches no case.
	 */
	private int protocolType;
	private String leftString;
	private String titleString;

	/**
	 * Message codes the download thread sends to handler: a start prompt, success with the saved
	 * path in obj, a download error, and no app able to open the PDF.
	 */
	private static final int LOADING_PDF_PROMT = 0X01;
	private static final int LOADING_PDF_SUCCESS = 0X02;
	private static final int LOADING_PDF_ERROR = 0X03;
	private static final int OPEN_FAILED = 0X04;

	/**
	 * Address loaded in processLogic; it stays null for any type the switch doesn't assign, such
	 * as 9, whose page comes from the recharge callback.
	 */
	private String url;
	/**
	 * Caller-supplied address, used as-is by types 5, 7, 11, 12 and 18.
	 */
	private String intenturl;
	private String titleS;
	private ProgressBar pb;
	Resources resources;

	/**
	 * invest_id and amount are passed on by type 4's agree button; project_id builds the type 6
	 * page address.
	 */
	private String invest_id;
	private String amount;
	private String project_id;

	/**
	 * pro goes to BookInvestFragment for type 8 and transfer to BuyTansferSetAmountFragment for
	 * type 10; tradeno and card_no are sent with the type 9 recharge page request.
	 */
	private ProjectDetail pro;
	private TransferInfo transfer;
	private String tradeno;
	private String card_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.fragment_web_page_view);
	}

	@Override
	protected void initConfig() {
		resources = getActivity().getResources();
		// All extras are read up front; switchTitleAndUrl needs protocolType and resources set
		// before it runs.
		protocolType = getActivity().getIntent().getExtras()
				.getInt("protocol_type");
		intenturl = getActivity().getIntent().getExtras().getString("url");
		titleS = getActivity().getIntent().getExtras()
				.getString("titleString");

		invest_id = getActivity().getIntent().getExtras().getString("invest_id");
		amount = getActivity().getIntent().getExtras().getString("amount");
		project_id = getActivity().getIntent().getExtras().getString(
				"project_id");
		pro = (ProjectDetail) getActivity().getIntent().getExtras()
				.getSerializable("pro_info");
		transfer = (TransferInfo) getActivity().getIntent().getExtras()
				.getSerializable("transfer_info");
		tradeno = getActivity().getIntent().getExtras().getString("tradeno");
		card_no = getActivity().getIntent().getExtras().getString("card_no");

	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView.findViewById(R.id.titleview);
		mWebView = (WebView) parentView.findViewById(R.id.webview);
		btn_agree = (Button) parentView.findViewById(R.id.btn_agree);
		pb = (ProgressBar) parentView.findViewById(R.id.pb);
		// Called here because it sets btn_agree visibility, so the button must already be found,
		// and initView later reads the leftString and titleString it assigns.
		switchTitleAndUrl();//选择所显示的页面链接和标题内容
	}

	@Override
	protected void setListener() {
		btn_agree.setOnClickListener(this);


	}

	@Override
	protected void initView() {
		TitleManager.getInstance().setTitleView(title)
				.configLLM(R.drawable.lcf_icon_backicon, leftString, titleString)
				.pressLeftBack(getActivity());
	}

	@Override
	protected void processLogic() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				L.i("test", "onJsConfirm message:" + message + " url:" + url);
				return super.onJsConfirm(view, url, message, result);
			}

			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden; any lower value shows it on a 0-100 scale, e.g. 40
				// fills two fifths.
				if (progress == 100) {
					pb.setVisibility(View.GONE);
				} else {
					L.i("test", "progress:" + progress);
					pb.setVisibility(View.VISIBLE);// 开始加载时设置为VISIBLE
					pb.setMax(100);
					pb.setProgress(progress);
					super.onProgressChanged(view, progress);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					final String url) {
				L.i("test", "url :" + url);
				// Contract links are downloaded instead of opened; the work runs on a new thread
				// because downloadPDF makes blocking HttpURLConnection calls.
				if (url.contains("huolifanInvestContract")) {
					// 下载合同
					new Thread() {
						public void run() {
							downloadPDF(url);
						};
					}.start();

				} else {
					view.loadUrl(url);
				}
				// Returning true tells WebView the app handled the URL, so other links are
				// followed only through the loadUrl above and stay in this WebView.
				return true;
			}

			public void onReceivedError(android.webkit.WebView view,
					int errorCode, String description, String failingUrl) {
				Toas.showShortToast(getActivity(),
						"Oh no ," + description);
			};

			public void onLoadResource(WebView view, String url) {
				L.i("test", "resource:" + url);
				String host = null;
				String path = null;
				// A malformed URL leaves host and path null, so the check below fails and the
				// resource loads normally.
				try {
					URL u = new URL(url);
					host = u.getHost();
					path = u.getPath();

				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				L.i("test", "host:" + host + " path:" + path);
				// A resource on the host of Api.BASE_URL with exact path /user/returnUrl ends the
				// recharge flow: user info is refreshed, the screen named AccountRechargeActivity
				// is told to finish through FinishFragmentEvent, and this activity closes.
				if (Uri.parse(Api.BASE_URL).getHost().equals(host)
						&& "/user/returnUrl".equals(path)) {
					// 1.更新用户数据
					UserInfoEngineImp engine = new UserInfoEngineImp();
					engine.getUserInfo(getActivity());
					// 2.回到我的帐号页面
					EventBus eventBus = EventBus.getDefault();
					if (eventBus != null) {
						FinishFragmentEvent finishFragmentEvent = new FinishFragmentEvent(
								"AccountRechargeActivity");
						eventBus.post(finishFragmentEvent);
					}
					// getActivity returns null once the fragment is detached, and this callback
					// can still arrive after that.
					if (getActivity() != null) {
						getActivity().finish();
					}
				} else {
					super.onLoadResource(view, url);
				}
			};
		});
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a BACK key-down is consumed, and only while WebView has history; returning
				// false lets the activity handle the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (mWebView.canGoBack()) {
						mWebView.goBack(); // goBack()表示返回webView的上一页面
						return true;
					}
				}
				return false;
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		/*支持缩放变大*/
		webSettings.setSupportZoom(true);
		// 设置此属性，可任意比例缩放。
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // 设置加载进来的页面自适应手机屏幕
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// 充值页面由回调加载，9和15不直接加载url
		if (protocolType != 9
				&& protocolType != 15) {
			// Types 9 and 15 skip the direct load; for 9 the page is supplied by
			// OnGetRechargeWebPageCallback.
			mWebView.loadUrl(url);
		}
	}

	private void switchTitleAndUrl() {
		// Cases match by value, so placing default before 11 and 12 doesn't affect them; any
		// unlisted type, including 15, leaves url null and the button as the layout defines it.
		switch (protocolType) {

		case 1:// 服务协议
			url = Api.BASE_URL + "appapi/serviceprotocol";
			leftString = "返回";
			titleString = "服务协议";
			setWebViewMargin();
			btn_agree.setVisibility(View.GONE);
			break;

		case 4:// 债权转让-服务协议
			url = Api.BASE_URL + "appapi/transferprotocol";
			leftString = "债权转让";
			titleString = "服务协议";
			setWebViewMargin();
			// Only types 4, 8 and 10 show btn_agree, the same types that processBtnEvent handles.
			btn_agree.setVisibility(View.VISIBLE);
			break;

		case 5:// 传入的链接和标题
			url = intenturl;
			leftString = "返回";
			// The concatenation always yields a String, so a missing title extra is shown as the
			// text null.
			titleString = titleS + "";
			btn_agree.setVisibility(View.GONE);
			break;

		case 6:// 项目详情页
			url = Api.BASE_URL + "appapi/projectpage?project_id=" + project_id;
			leftString = resources.getString(R.string.backtitle_project_detail);
			titleString = resources.getString(R.string.title_projectmsg);
			btn_agree.setVisibility(View.GONE);
			break;

		case 13:// 赎回规则
			url = Api.BASE_URL + "helpcenter/huolifan/redeem";
			leftString = "返回";
			titleString = "赎回规则";
			btn_agree.setVisibility(View.GONE);
			break;
		case 18:// 帮助中心
			url = intenturl;
			leftString = "返回";
			titleString = "帮助中心";
			btn_agree.setVisibility(View.GONE);
			break;
		case 9:// 充值
			leftString = "返回";
			titleString = "充值";
			btn_agree.setVisibility(View.GONE);
			// The request starts here, during view lookup; OnGetRechargeWebPageCallback loads the
			// result, and url stays unset.
			UserAccountEngineImp engine = new UserAccountEngineImp();
			engine.getRechargeWebPage(getActivity(), tradeno, card_no,
					new OnGetRechargeWebPageCallback());
			break;

		case 7:// 投资成功
			url = intenturl;
			leftString = "返回";
			titleString = "投资成功";
			btn_agree.setVisibility(View.GONE);
			break;

		case 8:// 预约投资-预约投资协议
			url = Api.BASE_URL + "appapi/bookprotocol";
			leftString = "项目";
			titleString = "预约投资协议";
			setWebViewMargin();
			btn_agree.setVisibility(View.VISIBLE);
			break;
		case 10:// 认购债权协议
			url = Api.BASE_URL + "appapi/subscriptionprotocol";
			leftString = "项目";
			titleString = "认购债权协议";
			setWebViewMargin();
			btn_agree.setVisibility(View.VISIBLE);
			break;

		default:
			break;

		case 11:// 活利范详情
			url = intenturl;
			leftString = "活利范";
			titleString = "活利范详情";
			btn_agree.setVisibility(View.GONE);
			break;

		case 12:// 了解理财范
			url = intenturl;
			leftString = "理财范";
			titleString = "了解理财范";
			btn_agree.setVisibility(View.GONE);
			break;
		}
	}

	private void setWebViewMargin() {

	}

	/**
	 * Receives the type 9 recharge page from getRechargeWebPage.
	 */
	private class OnGetRechargeWebPageCallback extends AjaxCallBack<Object> {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Toas.showShortToast(getActivity(),
					"充值界面加载失败.");
		}

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			// The result is used as HTML text; giving Api.BASE_URL as the base lets relative links
			// in it resolve against the server.
			String data = (String) t;
			L.i("test", "page text:" + t);
			mWebView.loadDataWithBaseURL(Api.BASE_URL, data,
					"text/html", "utf-8", "");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree://“同意并加入投标”或“同意并认领债权”的点击事件
			processBtnEvent();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the next screen behind the agree button in a SharedFragmentActivity and passes on
	 * extras this page received: the project for 8, the transfer for 10, the investment id and
	 * amount for 4.
	 */
	private void processBtnEvent() {
		Bundle bundle = null;
		switch (protocolType) {
		case 8:// 预约投资
			bundle = new Bundle();
			bundle.putSerializable("pro_info", pro);
			SharedFragmentActivity.startFragmentActivity(getActivity(),
					BookInvestFragment.class, bundle);
			break;
		case 10:// 同意并认领债权
			bundle = new Bundle();
			bundle.putSerializable("transfer_info", transfer);
			SharedFragmentActivity.startFragmentActivity(getActivity(),
					BuyTansferSetAmountFragment.class, bundle);
			break;
		case 4:
			// 债权转让申请
			bundle = new Bundle();
			bundle.putString("invest_id", invest_id);
			bundle.putString("amount", amount);
			SharedFragmentActivity.startFragmentActivity(getActivity(),
					TransferDoTransferFragment.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus delivers this on the main thread; the host activity finishes only for an event that
	 * names this class.
	 */
	public void onEventMainThread(FinishFragmentEvent event) {
		if (LCFWebPageFragment.class.getSimpleName().equals(
				event.getFragmentName())) {
			getActivity().finish();
		}
	}

	/**
	 * Copies the stream to the named file in 1 KB chunks until read returns -1, then closes both
	 * streams.
	 */
	public void saveToFile(String fileName, InputStream in) throws IOException {
		final int BUFFER_SIZE = 1024;
		byte[] buf = new byte[BUFFER_SIZE];

		BufferedInputStream bis = new BufferedInputStream(in);
		FileOutputStream fos = new FileOutputStream(fileName);
		while (true) {
			int size = bis.read(buf);
			if (size == -1)
				break;
			fos.write(buf, 0, size);
		}
		fos.close();
		bis.close();
	};

	// 下载pdf
	private void downloadPDF(String urlString) {
		// Runs on the worker thread started in shouldOverrideUrlLoading, so all user feedback goes
		// through handler.
		handler.sendEmptyMessage(LOADING_PDF_PROMT);
		HttpURLConnection conn = null;
		try {
			// 获取url，urlconnection实体
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");// 服务器设置： 这里的必须大写：GET
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			// Connecting and reading each give up after 5 seconds and throw, which ends in
			// LOADING_PDF_ERROR.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			// 获取是否连接成功conn.getResponseCode()
			if (conn.getResponseCode() == 200) {
				// 获取输入流
				InputStream is = conn.getInputStream();
				// Only a 200 response gets here; any other code ends with no message after the
				// prompt. The whole body is held in memory before anything is written to storage.
				byte[] arr = new byte[1];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				BufferedOutputStream bos = new BufferedOutputStream(baos);
				int n = is.read(arr);
				while (n > 0) {
					bos.write(arr);
					n = is.read(arr);
				}
				bos.close();
				is.close();
				// 保存到sd卡中
				String path = Environment.getExternalStorageDirectory() + "/"
						+ "download" + "/";
				String[] name = urlString.split("/");// 截取字符串后取得数组的最后一个下标，即PDF的名称
				path = path + name[name.length - 1]+".pdf";// 拼装PDF的路径
				System.out.println("name=" + name);
				System.out.println("path=" + path);
				File file = new File(path);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(baos.toByteArray());
				} finally {
					fos.close();
				}
				System.out.println("下载完成");
				// The success toast with the saved path is queued before the viewer is launched.
				Message msg = new Message();
				msg.what = LOADING_PDF_SUCCESS;
				msg.obj = path;
				handler.sendMessage(msg);
				if (file.exists()) {
					System.out.println("打开");
					Uri uri = Uri.fromFile(file);
					/* 调用系统自带的pdf查看器 */
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/pdf");
					// An installed app registered for application/pdf opens the file; if there is
					// none, startActivity throws ActivityNotFoundException, which is reported as
					// OPEN_FAILED.
					intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						System.out.println("打开失败");
						handler.sendEmptyMessage(OPEN_FAILED);
					}
				}
			}
		} catch (Exception e) {
			// Any other failure, such as a timeout, a missing download folder or a write error,
			// becomes the generic error toast.
			e.printStackTrace();
			handler.sendEmptyMessage(LOADING_PDF_ERROR);
		} finally {
			if (conn != null) {
				// Releases the connection whether or not the download succeeded.
				conn.disconnect();
			}
		}
	}

	/**
	 * Handler类
	 */
	private Handler handler = new Handler() {
		// The handler is built with the no-argument constructor while the fragment is constructed,
		// so it uses that thread's Looper and shows these toasts there, not on the download
		// thread.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOADING_PDF_PROMT:
				// 加载pdf提示
				Toas.showShortToast(getActivity(),
						"正在下载协议pdf，请不要关闭此界面.");
				break;
			case LOADING_PDF_SUCCESS:
				// 成功下载
				String s = (String) msg.obj;
				Toas.showLongToast(getActivity(), "下载完成,保存位置:" + s);
				break;
			case LOADING_PDF_ERROR:
				// 错误
				Toas.showShortToast(getActivity(),
						"未知错误.");
				break;
			case OPEN_FAILED:
				// 打开错误
				Toas.showShortToast(getActivity(), "打开失败.");
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same history-first back handling as the key listener for key events that reach
		// the fragment through onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class OnGetContractPDFPageCallback extends AjaxCallBack<String> {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			L.i("test", "pdf text:" + t);
			InputStream in = new ByteArrayInputStream(t.getBytes());
			try {
				saveToFile("/sdcard/testcontract.pdf", in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}

/*
 * Every public request method names an endpoint, a request kind and the bean class of the reply's
 * data. object and list wrap the caller's callback in the matching ajax callback and hand both to
 * post. post tests the kind's preconditions in a fixed order, packs the pairs with the
 * AjaxParamsTools method for that kind and sends them through the inherited fh. getRSAPublicKey
 * and getServerTime skip post and send no parameters; the first must have succeeded before any E
 * or EL call can go out.
 */
package com.talnerex.licaifan.engine.v2;

import android.content.Context;

import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.AccountFlowInfo;
import com.talnerex.licaifan.bean.vo.AwardFlowInfo;
import com.talnerex.licaifan.bean.vo.BaoxActiveInfo;
import com.talnerex.licaifan.bean.vo.BaoxGiftInfo;
import com.talnerex.licaifan.bean.vo.BaoxLogInfo;
import com.talnerex.licaifan.bean.vo.BaoxTaskInfo;
import com.talnerex.licaifan.bean.vo.BookInvestInfo;
import com.talnerex.licaifan.bean.vo.CarouselInfo;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.bean.vo.FrozenFlowInfo;
import com.talnerex.licaifan.bean.vo.HLF2Info;
import com.talnerex.licaifan.bean.vo.HuolifanInvestSuccessInfo;
import com.talnerex.licaifan.bean.vo.InvestSuccessInfo;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.bean.vo.NSAllInfo;
import com.talnerex.licaifan.bean.vo.NewHandInfo;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.bean.vo.RegisterRsp;
import com.talnerex.licaifan.bean.vo.RepayCalendarRsp;
import com.talnerex.licaifan.bean.vo.RepayInfo;
import com.talnerex.licaifan.bean.vo.TransferDetailInfo;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.bean.vo.TransferInvestListInfo;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;
import com.talnerex.licaifan.bean.vo.TransferYZRInfo;
import com.talnerex.licaifan.bean.vo.TransferZRZInfo;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.bean.vo.UserInvestLog;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.bean.vo.UserProjectGainLog;
import com.talnerex.licaifan.bean.vo.UserRechargeHistoryInfo;
import com.talnerex.licaifan.bean.vo.UserTransferGainLog;
import com.talnerex.licaifan.bean.vo.UserTransferLog;
import com.talnerex.licaifan.bean.vo.UserTransferSetAmountInfo;
import com.talnerex.licaifan.bean.vo.UserWithdrawHistoryInfo;
import com.talnerex.licaifan.bean.vo.WithdrawInfo;
import com.talnerex.licaifan.callback.v2.BaseCallback;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.RSACallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.clfconstant.v2.Error;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.engine.BaseEngine;
import com.talnerex.licaifan.engine.ajaxcallback.v2.ListAjaxCallback;
import com.talnerex.licaifan.engine.ajaxcallback.v2.ObjectAjaxCallback;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.tools.AjaxParamsTools;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.SPService;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The v2 screens' requests: the old engines' signed / RSA-encrypted form posts
 * (tools.AjaxParamsTools) to appapi/&lt;name&gt; under network.Api.BASE_URL, each reply decoded by
 * ObjectAjaxCallback / ListAjaxCallback into the caller's BaseCallback. A call that needs the login
 * or the server's public key and lacks it reaches onError with the local codes of
 * clfconstant.v2.Error.
 */
public class DataEngine extends BaseEngine {

	/** Plain signed form. */
	private static final int P = 0;
	/** Plain + access_token/access_salt. */
	private static final int L = 1;
	/** RSA-encrypted "data". */
	private static final int E = 2;
	/** Encrypted + tokens. */
	private static final int EL = 3;

	/**
	 * Reads kv two at a time: a trailing unpaired key is dropped, and a repeated key keeps its
	 * last value. No arguments give an empty map, which is what the parameterless calls pass to
	 * the packers.
	 */
	private static HashMap<String, String> map(String... kv) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * Builds the same envelope a server error has, so a missing login or key reaches cb.onError
	 * the same way. It runs at once on the calling thread, before post returns.
	 */
	private static void error(Context ctx, BaseCallback<?> cb, int errno, String msg) {
		ErrorBean e = new ErrorBean();
		e.setStatus("error");
		e.setServer_time(CommonTools.calcServerTime(ctx));
		e.setErrno(errno);
		e.setMsg(msg);
		cb.onError(ctx, e);
	}

	/**
	 * Shared by object and list: ajax is the reply decoder, and cb is the bare callback for local
	 * errors.
	 */
	private void post(Context ctx, String name, int kind, String[] kv, AjaxCallBack<String> ajax, BaseCallback<?> cb) {
		boolean login = kind == L || kind == EL;
		// Both the flag and a stored token are needed. After a restart the flag is false until
		// login, autoLogin or setLoginSuccess sets it, so a token left in lcf.db on its own fails
		// here with the token error.
		if (login && (!GlobalValues.isLogin || CommonTools.getSecurityToken(ctx) == null)) {
			error(ctx, cb, Error.TOKEN_IS_NULL_CODE, Error.TOKEN_IS_NULL);
			return;
		}
		// Read for every kind, though only E and EL use it.
		String key = new SPService(ctx).getPubKey();
		AjaxParams params;
		// P and L are packed before the key test, so they never fail for a missing key; E and EL
		// reach that test.
		if (kind == P) {
			params = AjaxParamsTools.packageCommonParams(ctx, map(kv));
		} else if (kind == L) {
			params = AjaxParamsTools.packageParamsNeedLoginStatus(ctx, map(kv));
		} else if (key == null) {
			// The null marks the missing key and leads to the RSA error below; a null from either
			// encrypting packer ends the same way.
			params = null;
		} else if (kind == E) {
			params = AjaxParamsTools.packageParamsOnlyEncryRequest(ctx, map(kv), key);
		} else {
			params = AjaxParamsTools.packageParamsNeedLoginAndEncryRequest(ctx, map(kv), key);
		}
		// Reached only after the login test has passed, so an EL call missing both the login and
		// the key gets the token error, never this one.
		if (params == null) {
			error(ctx, cb, Error.RSA_IS_NULL_CODE, Error.RSA_IS_NULL);
			return;
		}
		// The only send; each early return above reports through cb and never starts ajax.
		fh.post(Api.BASE_URL + "appapi/" + name, params, ajax);
	}

	private <T> void object(Context ctx, String name, int kind, Class<T> clazz, BaseCallback<ObjectBean<T>> cb, String... kv) {
		// cb goes in twice: wrapped by ObjectAjaxCallback for the reply, and bare to post for
		// local errors.
		post(ctx, name, kind, kv, new ObjectAjaxCallback<T>(ctx, clazz, cb), cb);
	}

	private <T> void list(Context ctx, String name, int kind, Class<T> clazz, BaseCallback<ListBean<T>> cb, String... kv) {
		// As object, but the reply's data is decoded as a list of clazz into a ListBean.
		post(ctx, name, kind, kv, new ListAjaxCallback<T>(ctx, clazz, cb), cb);
	}

	// ---------------------------------------------------------------- 公共

	public void getRSAPublicKey(Context ctx, RSACallbackAdapter cb) {
		// No parameters and no precondition, since this call supplies the key that E and EL calls
		// need; the RSACallbackAdapter stores it.
		fh.post(Api.BASE_URL + "appapi/publickey", null, new ObjectAjaxCallback<String>(ctx, String.class, cb));
	}

	/** Keeps the offset of the device clock to the server's (client_salt of later requests). */
	public void getServerTime(final Context ctx, BaseCallback<ObjectBean<Void>> cb) {
		// An anonymous subclass reads the raw reply text before the usual decoding in
		// super.onSuccess.
		fh.post(Api.BASE_URL + "appapi/servertime", null, new ObjectAjaxCallback<Void>(ctx, Void.class, cb) {
			@Override
			public void onSuccess(String t) {
				try {
					// server_time is in seconds and the device clock in milliseconds: a device
					// time of 1000500 ms and a server time of 1000 s give an offset of 500 ms.
					long serverTime = new JSONObject(t).getLong("server_time");
					new SPService(ctx).setDelTime(System.currentTimeMillis() - serverTime * 1000);
				} catch (JSONException e) {
					// A reply that is not JSON or lacks server_time leaves the old offset and
					// still goes on to the callback.
					e.printStackTrace();
				}
				// Called after storing, so the caller's callback runs with the new offset in
				// place.
				super.onSuccess(t);
			}
		});
	}

	public void getSplashLoadImage(Context ctx, BaseCallback<ObjectBean<String>> cb) {
		// Plain signed form: splash data needs no login and no key.
		object(ctx, "loadimage", P, String.class, cb);
	}

	public void getCarouselInfo(Context ctx, BaseCallback<ListBean<CarouselInfo>> cb) {
		list(ctx, "carousel", P, CarouselInfo.class, cb);
	}

	public void getHomeRecommendProject(Context ctx, BaseCallback<ListBean<ProjectDetail>> cb) {
		list(ctx, "recommend", P, ProjectDetail.class, cb);
	}

	public void getProjectList(Context ctx, String pageSize, String type, String minId, BaseCallback<ListBean<ProjectDetail>> cb) {
		// The three fields go into the map as given, nulls included.
		list(ctx, "projectlist", P, ProjectDetail.class, cb, "page_size", pageSize, "type", type, "min_id", minId);
	}

	public void getNewHander(Context ctx, BaseCallback<ObjectBean<NewHandInfo>> cb) {
		object(ctx, "newhander", P, NewHandInfo.class, cb);
	}

	// ---------------------------------------------------------------- 登录、注册、用户

	public void login(Context ctx, String mobile, String password, LoginCallbackAdapter cb) {
		// Kind E: encrypted but without the login test, since this call is what gets the tokens.
		// The LoginCallbackAdapter stores them and sets the flag before onSuccess.
		object(ctx, "login", E, LoginRsp.class, cb, "client_id", Constant.CLIENT_ID,
				"client_secret", Constant.CLIENT_SECRET, "grant_type", Constant.GRANT_TYPE_LOGIN,
				"username", mobile, "password", CommonTools.encPassword(password));
	}

	/** Renews the stored tokens with the refresh token; without one the callback gets 9002. */
	public void autoLogin(Context ctx, LoginCallbackAdapter cb) {
		// Tested here because kind E does not look at the token row.
		SecurityToken st = CommonTools.getSecurityToken(ctx);
		if (st == null || st.getRefresh_token() == null) {
			error(ctx, cb, Error.TOKEN_IS_NULL_CODE, Error.TOKEN_IS_NULL);
			return;
		}
		// Same endpoint as login with the refresh grant; the stored token and salt are
		// AES-encrypted, and decryptToken turns them back.
		object(ctx, "login", E, LoginRsp.class, cb, "client_id", Constant.CLIENT_ID,
				"client_secret", Constant.CLIENT_SECRET, "grant_type", Constant.GRANT_TYPE_AUTO_LOGIN,
				"refresh_token", CommonTools.decryptToken(ctx, st.getRefresh_token()),
				"refresh_salt", CommonTools.decryptToken(ctx, st.getRefresh_salt()));
	}

	public void setLoginSuccess() {
		// Sets only the flag that post tests; L and EL calls then go out only if a token row is
		// also stored.
		GlobalValues.isLogin = true;
	}

	/** Local only, as the old engine's: the stored tokens and user go, the app is logged out. */
	public void loginout(Context ctx) {
		// The bank rows go as well. The public key in SPService stays, so encrypted calls still
		// work afterwards.
		new UserInfoEngineImp().loginout(ctx);
	}

	/** The user stored by the last myinfo reply (the old engine keeps the same row). */
	public UserInfoPo getLocalUserInfo(Context ctx) {
		// null until a myinfo reply has been stored in lcf.db.
		return new UserInfoEngineImp().getLocalUserInfo(ctx);
	}

	public void getUserInfo(Context ctx, UserInfoCallbackAdapter cb) {
		// Kind L: tokens, no encryption. UserInfoCallbackAdapter writes the reply to lcf.db before
		// onSuccess.
		object(ctx, "myinfo", L, UserInfo.class, cb);
	}

	public void register(Context ctx, String mobile, String vcode, String password, String payPassword,
			String realname, String idcard, String from, BaseCallback<ObjectBean<RegisterRsp>> cb) {
		// Only the login password passes through encPassword; the pay password and the other
		// fields go as given inside the encrypted data.
		object(ctx, "register", E, RegisterRsp.class, cb, "mobile", mobile, "vcode", vcode,
				"password", CommonTools.encPassword(password), "pay_password", payPassword,
				"realname", realname, "id_card", idcard, "from", from);
	}

	public void sendRegisterVerifyCode(Context ctx, String mobile, BaseCallback<ObjectBean<Void>> cb) {
		// Encrypted without login, so only a missing key stops it.
		object(ctx, "sendcode", E, Void.class, cb, "mobile", mobile);
	}

	public void sendUpdatePayPasswordVerifyCode(Context ctx, BaseCallback<ObjectBean<Void>> cb) {
		// Needs login but is not encrypted, so it goes out even without the public key.
		object(ctx, "sendpaypwdcode", L, Void.class, cb);
	}

	public void resetPayPassword(Context ctx, String newPassword, String oldPassword, String vcode,
			BaseCallback<ObjectBean<Void>> cb) {
		// The parameters come as new, old, vcode, unlike the old engine's vcode, old, new; swapped
		// arguments send the wrong fields.
		object(ctx, "resetpaypwd", EL, Void.class, cb, "old_pay_password", oldPassword,
				"new_pay_password", newPassword, "vcode", vcode);
	}

	public void updateLoginPassword(Context ctx, String newPassword, String oldPassword, BaseCallback<ObjectBean<Void>> cb) {
		// Also new before old; both pass through encPassword, unlike the pay passwords above.
		object(ctx, "resetpwd", EL, Void.class, cb, "old_password", CommonTools.encPassword(oldPassword),
				"new_password", CommonTools.encPassword(newPassword));
	}

	public void verifyRealName(Context ctx, String realname, String idcard, BaseCallback<ObjectBean<Void>> cb) {
		// EL: name and id card travel encrypted and with the tokens.
		object(ctx, "verifyrealname", EL, Void.class, cb, "realname", realname, "id_card", idcard);
	}

	public void getUserRemindSettings(Context ctx, BaseCallback<ObjectBean<NSAllInfo>> cb) {
		// Kind L: only the tokens identify the user.
		object(ctx, "remindsettings", L, NSAllInfo.class, cb);
	}

	public void setUserRemindSettings(Context ctx, String remind, BaseCallback<ObjectBean<Void>> cb) {
		// remind goes as given; no format is checked here.
		object(ctx, "setremind", L, Void.class, cb, "remind", remind);
	}

	public void feedback(Context ctx, String content, BaseCallback<ObjectBean<Void>> cb) {
		// content is sent in the plain form (kind L), not encrypted.
		object(ctx, "feedback", L, Void.class, cb, "content", content);
	}

	// ---------------------------------------------------------------- 活利范、投资、预约

	public void getHuolifanInfo(Context ctx, BaseCallback<ObjectBean<HLF2Info>> cb) {
		// Kind P: the product info loads while logged out.
		object(ctx, "huolifan2info", P, HLF2Info.class, cb);
	}

	public void investHuolifan(Context ctx, String amount, String payPassword,
			BaseCallback<ObjectBean<HuolifanInvestSuccessInfo>> cb) {
		// The pay password goes under pay_password as given, inside the EL-encrypted data and not
		// through encPassword.
		object(ctx, "huolifan2invest", EL, HuolifanInvestSuccessInfo.class, cb, "amount", amount,
				"pay_password", payPassword);
	}

	public void confirmInvestInfo(Context ctx, String projectId, String amount, String couponId,
			BaseCallback<ObjectBean<Void>> cb) {
		// Kind L, not encrypted: no pay password is part of this check.
		object(ctx, "investinfo", L, Void.class, cb, "project_id", projectId, "amount", amount, "coupon_id", couponId);
	}

	public void doInvest(Context ctx, String projectId, String amount, String payPassword, String from,
			String couponId, String couponType, BaseCallback<ObjectBean<InvestSuccessInfo>> cb) {
		// Here the pay password key is pay_pwd, while huolifan2invest and transfersubmit use
		// pay_password.
		object(ctx, "invest", EL, InvestSuccessInfo.class, cb, "project_id", projectId, "amount", amount,
				"pay_pwd", payPassword, "from", from, "coupon_id", couponId, "coupon_type", couponType);
	}

	/** status 1 usable / 2 used / 3 expired; all "1" lists them all, "0" those the project and amount take. */
	public void getCoupon(Context ctx, String amount, String projectId, String status, String all,
			BaseCallback<ListBean<CouponInfo>> cb) {
		list(ctx, "coupon", L, CouponInfo.class, cb, "amount", amount, "project_id", projectId,
				"status", status, "all", all);
	}

	public void getBookInvestList(Context ctx, BaseCallback<ListBean<BookInvestInfo>> cb) {
		list(ctx, "booklist", L, BookInvestInfo.class, cb);
	}

	public void cancelBookInvest(Context ctx, String bookId, BaseCallback<ObjectBean<Void>> cb) {
		// The booking id goes under the key id.
		object(ctx, "bookcancel", L, Void.class, cb, "id", bookId);
	}

	public void getUerInvestProject(Context ctx, String investLogId, String projectId,
			BaseCallback<ObjectBean<ProjectDetail>> cb) {
		// Both ids go as given; the reply is one ProjectDetail.
		object(ctx, "investproject", L, ProjectDetail.class, cb, "invest_log_id", investLogId, "project_id", projectId);
	}

	public void getUerProjectGainLog(Context ctx, String investLogId, BaseCallback<ListBean<UserProjectGainLog>> cb) {
		list(ctx, "projectgainlog", L, UserProjectGainLog.class, cb, "invest_log_id", investLogId);
	}

	// ---------------------------------------------------------------- 资金

	public void getAccountFlow(Context ctx, String minId, BaseCallback<ListBean<AccountFlowInfo>> cb) {
		// The four flow lists below all send the min_id the caller passes, in the same way.
		list(ctx, "accountlog", L, AccountFlowInfo.class, cb, "min_id", minId);
	}

	public void getAwardFlow(Context ctx, String minId, BaseCallback<ListBean<AwardFlowInfo>> cb) {
		list(ctx, "awardlog", L, AwardFlowInfo.class, cb, "min_id", minId);
	}

	public void getFrozenFlow(Context ctx, String minId, BaseCallback<ListBean<FrozenFlowInfo>> cb) {
		list(ctx, "frozenlog", L, FrozenFlowInfo.class, cb, "min_id", minId);
	}

	public void getRechargeHistory(Context ctx, String minId, BaseCallback<ListBean<UserRechargeHistoryInfo>> cb) {
		list(ctx, "rechargelog", L, UserRechargeHistoryInfo.class, cb, "min_id", minId);
	}

	public void getWithdrawCashHistory(Context ctx, String minId, BaseCallback<ListBean<UserWithdrawHistoryInfo>> cb) {
		list(ctx, "withdrawlog", L, UserWithdrawHistoryInfo.class, cb, "min_id", minId);
	}

	/** data is the fee; the caller reads the reply's desc beside it. */
	public void getWithdrawFee(Context ctx, String accbankId, String amount, BaseCallback<ObjectBean<String>> cb) {
		// Kind L, without a pay password.
		object(ctx, "withdrawfee", L, String.class, cb, "accbank_id", accbankId, "amount", amount);
	}

	public void withdraw(Context ctx, String accbankId, String amount, String payPassword,
			BaseCallback<ObjectBean<WithdrawInfo>> cb) {
		// pay_pwd again. WithdrawInfo has no fields, so a caller learns only whether the reply was
		// a success.
		object(ctx, "withdraw", EL, WithdrawInfo.class, cb, "accbank_id", accbankId, "amount", amount,
				"pay_pwd", payPassword);
	}

	public void getRepayCalendar(Context ctx, String begin, String end, BaseCallback<ObjectBean<RepayCalendarRsp>> cb) {
		// begin and end go as given; their format is not checked here.
		object(ctx, "repaycalendar", L, RepayCalendarRsp.class, cb, "begin", begin, "end", end);
	}

	/** A month (begin..end) or one day (begin = end); the flag only tells the caller which. */
	public void getRepayByDate(Context ctx, String begin, String end, boolean monthData,
			BaseCallback<ListBean<RepayInfo>> cb) {
		list(ctx, "repaydate", L, RepayInfo.class, cb, "begin", begin, "end", end);
	}

	public void getGainHistory(Context ctx, String minId, String pageSize, String investId, String type,
			BaseCallback<ListBean<UserGainHistoryInfo>> cb) {
		// Four fields as given, nulls included.
		list(ctx, "gainlog", L, UserGainHistoryInfo.class, cb, "min_id", minId, "page_size", pageSize,
				"invest_id", investId, "type", type);
	}

	// ---------------------------------------------------------------- 债权转让

	public void getTransferList(Context ctx, String pageSize, String minId, BaseCallback<ListBean<TransferInfo>> cb) {
		// Kind P: the public transfer lists load while logged out.
		list(ctx, "transferlist", P, TransferInfo.class, cb, "page_size", pageSize, "min_id", minId);
	}

	public void getTransferDetail(Context ctx, String transferId, BaseCallback<ObjectBean<TransferDetailInfo>> cb) {
		// Same endpoint as getTransfer below; only the id key differs, transfer_id here.
		object(ctx, "transfer", P, TransferDetailInfo.class, cb, "transfer_id", transferId);
	}

	/** The transfer a bought creditor right (transfer_log_id) came from. */
	public void getTransfer(Context ctx, String transferLogId, BaseCallback<ObjectBean<TransferDetailInfo>> cb) {
		// transfer_log_id instead of transfer_id on the same endpoint.
		object(ctx, "transfer", P, TransferDetailInfo.class, cb, "transfer_log_id", transferLogId);
	}

	public void getTransferInvestList(Context ctx, String transferId, String minId, String pageSize,
			BaseCallback<ListBean<TransferInvestListInfo>> cb) {
		list(ctx, "transferinvestlist", P, TransferInvestListInfo.class, cb, "transfer_id", transferId,
				"min_id", minId, "page_size", pageSize);
	}

	public void getUserTransferProjectInfoAndSettingTransferAmount(Context ctx, String investId,
			BaseCallback<ObjectBean<UserTransferSetAmountInfo>> cb) {
		// The investment id goes under id, the same key transfersubmit uses.
		object(ctx, "totransfer", L, UserTransferSetAmountInfo.class, cb, "id", investId);
	}

	public void submitTransfer(Context ctx, String investId, String amount, String discount, String payPassword,
			String from, BaseCallback<ObjectBean<Void>> cb) {
		// pay_password here, not pay_pwd; amount and discount go as given.
		object(ctx, "transfersubmit", EL, Void.class, cb, "id", investId, "amount", amount, "discount", discount,
				"pay_password", payPassword, "from", from);
	}

	public void cancelTransfer(Context ctx, String transferId, BaseCallback<ObjectBean<Void>> cb) {
		// Here id carries the transfer id, not an investment id.
		object(ctx, "transfercancel", L, Void.class, cb, "id", transferId);
	}

	public void getUserTransfering(Context ctx, String type, String pageIndex, BaseCallback<ListBean<TransferZRZInfo>> cb) {
		// These three calls share mytransfer and the same fields and differ only in the decode
		// class, so type must name the list that matches that class.
		list(ctx, "mytransfer", L, TransferZRZInfo.class, cb, "type", type, "page_index", pageIndex);
	}

	public void getUserTransferDone(Context ctx, String type, String pageIndex, BaseCallback<ListBean<TransferYZRInfo>> cb) {
		list(ctx, "mytransfer", L, TransferYZRInfo.class, cb, "type", type, "page_index", pageIndex);
	}

	public void getUserTransferAvailable(Context ctx, String type, String pageIndex, BaseCallback<ListBean<TransferKZRInfo>> cb) {
		list(ctx, "mytransfer", L, TransferKZRInfo.class, cb, "type", type, "page_index", pageIndex);
	}

	public void getUserInvestLog(Context ctx, String type, String page, String pageSize, BaseCallback<ListBean<UserInvestLog>> cb) {
		// Pages by page number and size rather than by min_id.
		list(ctx, "dingqiinvestlog", L, UserInvestLog.class, cb, "type", type, "page", page, "page_size", pageSize);
	}

	public void getUserTransferLog(Context ctx, String type, String minId, String pageSize, BaseCallback<ListBean<UserTransferLog>> cb) {
		// mytransfer2016, with min_id paging, unlike the mytransfer calls above.
		list(ctx, "mytransfer2016", L, UserTransferLog.class, cb, "type", type, "min_id", minId, "page_size", pageSize);
	}

	public void getUerTransferGainLog(Context ctx, String transferLogId, BaseCallback<ListBean<UserTransferGainLog>> cb) {
		// Keyed by transfer_log_id, where the project gain log uses invest_log_id.
		list(ctx, "transfergainlog", L, UserTransferGainLog.class, cb, "transfer_log_id", transferLogId);
	}

	// ---------------------------------------------------------------- 消息

	public void getUserMessageList(Context ctx, String minId, BaseCallback<ListBean<UserMessage>> cb) {
		// min_id paging; the tokens identify the user.
		list(ctx, "messages", L, UserMessage.class, cb, "min_id", minId);
	}

	public void getUserMessageItem(Context ctx, String msgId, BaseCallback<ObjectBean<UserMessage>> cb) {
		// msg_id selects the message; deleteUserMessageById sends the same key.
		object(ctx, "message", L, UserMessage.class, cb, "msg_id", msgId);
	}

	public void deleteUserMessageById(Context ctx, String msgId, BaseCallback<ObjectBean<Void>> cb) {
		object(ctx, "delmessage", L, Void.class, cb, "msg_id", msgId);
	}

	public void readAllMessage(Context ctx, BaseCallback<ObjectBean<Void>> cb) {
		// No fields: the tokens alone say whose messages it acts on.
		object(ctx, "readmsgs", L, Void.class, cb);
	}

	// ---------------------------------------------------------------- 宝箱（任务、礼包、活动）

	public void getBaoxTask(Context ctx, BaseCallback<ListBean<BaoxTaskInfo>> cb) {
		list(ctx, "baoxtask", L, BaoxTaskInfo.class, cb);
	}

	public void getBaoxTaskGift(Context ctx, String taskId, BaseCallback<ObjectBean<BaoxGiftInfo>> cb) {
		object(ctx, "baoxgift", L, BaoxGiftInfo.class, cb, "task_id", taskId);
	}

	public void getBaoxLog(Context ctx, String minId, BaseCallback<ListBean<BaoxLogInfo>> cb) {
		list(ctx, "baoxlog", L, BaoxLogInfo.class, cb, "min_id", minId);
	}

	public void getBaoxActive(Context ctx, String minId, BaseCallback<ListBean<BaoxActiveInfo>> cb) {
		// Kind P, unlike the other box calls: it loads while logged out.
		list(ctx, "baoxactive", P, BaoxActiveInfo.class, cb, "min_id", minId);
	}
}

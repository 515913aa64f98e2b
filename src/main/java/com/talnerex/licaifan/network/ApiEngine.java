/*
 * Gathers every server call the screens make behind one lazily created instance. Each public
 * method turns its arguments into a name/value map with params and hands the map to one of the
 * Param builders. It then passes the result to the matching mApiService method and runs the
 * returned Observable through subscribe. Only login and logout write stored state, through SPS.
 * getValidateMobileVerifyCode reads the mobile that login stored, so that call depends on login
 * having run before it. Sections group the calls by app area: public, account, user, home,
 * sign-in, invest, coupons, messages, discover, trade history, earnings, transfers and invites.
 */
package com.talnerex.licaifan.network;

import android.content.Context;

import com.talnerex.licaifan.bean.AmountStatInfo;
import com.talnerex.licaifan.bean.BuyingCreditorRightInfo;
import com.talnerex.licaifan.bean.CarouselInfo;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.bean.DiscoverAboutUsInfo;
import com.talnerex.licaifan.bean.DiscoverAccessInfo;
import com.talnerex.licaifan.bean.DiscoverGonggaoListInfo;
import com.talnerex.licaifan.bean.DiscoveryBannerInfo;
import com.talnerex.licaifan.bean.ExchangeList;
import com.talnerex.licaifan.bean.ExpectEarningInfo;
import com.talnerex.licaifan.bean.HomeExchange;
import com.talnerex.licaifan.bean.HomeMarqueeInfo;
import com.talnerex.licaifan.bean.HomeProjectListItemBean;
import com.talnerex.licaifan.bean.InvestConfirmInfo;
import com.talnerex.licaifan.bean.InvestHistoryInfo;
import com.talnerex.licaifan.bean.InviteShareInfo;
import com.talnerex.licaifan.bean.InvitingBonus;
import com.talnerex.licaifan.bean.IsSignInInfo;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.bean.MessageInSiteInfo;
import com.talnerex.licaifan.bean.NewVersion;
import com.talnerex.licaifan.bean.PopupInfo;
import com.talnerex.licaifan.bean.ProjectDetail2016;
import com.talnerex.licaifan.bean.ProjectListBean;
import com.talnerex.licaifan.bean.PullToRefreshBackgroundInfo;
import com.talnerex.licaifan.bean.RegisterRsp;
import com.talnerex.licaifan.bean.RepayCalendarRsp;
import com.talnerex.licaifan.bean.RepayInfo;
import com.talnerex.licaifan.bean.SignInAvailableInfo;
import com.talnerex.licaifan.bean.SignInAwardsInfo;
import com.talnerex.licaifan.bean.SignInInfo;
import com.talnerex.licaifan.bean.ThanksBonus;
import com.talnerex.licaifan.bean.TransferDetailInfo;
import com.talnerex.licaifan.bean.TransferHistoryInfo;
import com.talnerex.licaifan.bean.TransferHistoryWithdrawInfo;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.bean.TransferInvestListInfo;
import com.talnerex.licaifan.bean.TransferKZRInfo;
import com.talnerex.licaifan.bean.TransferYZRInfo;
import com.talnerex.licaifan.bean.TransferZRZInfo;
import com.talnerex.licaifan.bean.UserDQInvestInfo;
import com.talnerex.licaifan.bean.UserGainHistoryInfo;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.UserInvestDetailInfo;
import com.talnerex.licaifan.bean.UserMessage;
import com.talnerex.licaifan.bean.UserProjectGainLog;
import com.talnerex.licaifan.bean.UserTransferGainLog;
import com.talnerex.licaifan.bean.UserTransferInvestInfo;
import com.talnerex.licaifan.bean.UserTransferSetAmountInfo;
import com.talnerex.licaifan.bean.WithdrawFeeInfo;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.AbsApiCallback;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.SPS;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The screens' entry to the server. Each method builds the signed parameters the ApiService
 * method takes, sends the request on the io thread and delivers the answer to the callback on the
 * main thread.
 * <p>
 * Parameter shapes (Param = ParamWithoutEncrypt):
 * plain form - Param.deriveParam; a Context in the argument list means the call needs the login
 * status - Param.deriveParamWithLoginStatus (null when logged out, the callback then gets 1003);
 * a @Field("data") method gets the signed, not yet encrypted string from Param.deriveEncryptParam*,
 * which ApiServiceProxy RSA-encrypts when the request is sent.
 */
public class ApiEngine {

    /**
     * volatile makes the instance written inside the lock visible, fully built, to threads that
     * read it without locking in getInstance.
     */
    private static volatile ApiEngine sInstance = null;

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from building two engines.
     */
    public static ApiEngine getInstance() {
        if (sInstance == null) {
            synchronized (ApiEngine.class) {
                if (sInstance == null) {
                    sInstance = new ApiEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * The Retrofit service behind ApiServiceProxy (token refresh, encryption of "data").
     */
    private ApiService mApiService;

    /**
     * Private, so getInstance is the only way in. The service is fetched once here and shared by
     * every call this engine makes.
     */
    private ApiEngine() {
        mApiService = AdvancedApiEngine.getInstance().getApiService();
    }

    /**
     * subscribeOn moves the request to an io thread and observeOn brings every emission back to
     * the main thread, so callbacks may touch views. AbsApiCallback is the observer that hands the
     * result to the caller's ApiCallback. Every public method ends here, so changing the
     * schedulers changes them for all calls.
     */
    private <T extends BaseResponse> void subscribe(Observable<T> observable, ApiCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiCallback<T>(callback));
    }

    /**
     * Business parameters from name/value pairs.
     */
    private static Map<String, String> params(String... nameValues) {
        // Pairs are read two at a time into a HashMap, so their order is not kept and a repeated
        // name keeps its last value. For example, params("mobile", "m", "voice", "1") gives
        // {mobile=m, voice=1}. An odd trailing name, as in params("a", "1", "b"), is dropped
        // because i + 1 < 3 fails at i = 2. A null value is stored as is, since HashMap allows
        // null values.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            map.put(nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    // ---------------------------------------------------------------- 公共

    public void getRSAPublicKey(ApiCallback<SingleResultResponse<String>> callback) {
        // Sent without any Param builder, like getServerTime below.
        subscribe(mApiService.getRSAPublicKey(), callback);
    }

    public void getServerTime(ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.getServerTime(), callback);
    }

    public void getNewUpdate(ApiCallback<SingleResultResponse<NewVersion>> callback) {
        // Uses deriveParam with no argument, as the other field-less public calls do.
        // getRSAPublicKey and getServerTime skip Param entirely.
        subscribe(mApiService.getNewUpdate(Param.deriveParam()), callback);
    }

    // ---------------------------------------------------------------- 注册、登录、密码

    /**
     * Password grant. The mobile is kept so the login page and the mobile check of a new device
     * (status "mobile_valid") know it.
     */
    public void login(String mobile, String password, ApiCallback<SingleResultResponse<LoginRsp>> callback) {
        // Stored before the request is built, so the mobile is kept even when the login then
        // fails.
        SPS.setMobile(mobile);
        // Client id, secret and grant type come from Constant. The password goes through
        // CommonTools.encPassword before it enters the map, and the device id is read with the
        // application context rather than a caller's. No login status is sent.
        String data = Param.deriveEncryptParam(params(
                "client_id", Constant.CLIENT_ID,
                "client_secret", Constant.CLIENT_SECRET,
                "grant_type", Constant.GRANT_TYPE_LOGIN,
                "username", mobile,
                "password", CommonTools.encPassword(password),
                "device_id", CommonTools.getDeviceId(Global.getContext())));
        subscribe(mApiService.login(data), callback);
    }

    /**
     * Local only: forgets the tokens, the user and the gesture password.
     */
    public void logout(Context context) {
        // Both token sets are blanked, the current one and the one kept for the old device, each
        // with its salt. Expiry and save time go to 0, and the user id, the user-info flag and the
        // gesture are cleared.
        SPS.setIsLogIn(false);
        SPS.setAccessToken("");
        SPS.setAccessSalt("");
        SPS.setRefreshToken("");
        SPS.setRefreshSalt("");
        SPS.setAccessTokenForOldDevice("");
        SPS.setAccessSaltForOldDevice("");
        SPS.setRefreshTokenForOldDevice("");
        SPS.setRefreshSaltForOldDevice("");
        SPS.setExpiresIn(0L);
        SPS.setSaveTime(0L);
        SPS.setUserId("");
        SPS.setHasUserInfo(false);
        SPS.setGesture("");
    }

    public void register(String mobile, String password, String verifyCode, String deviceId,
                         ApiCallback<SingleResultResponse<RegisterRsp>> callback) {
        // The device id comes from the caller here, whereas login reads it itself. The password
        // passes through encPassword as in login.
        String data = Param.deriveEncryptParam(params(
                "mobile", mobile,
                "password", CommonTools.encPassword(password),
                "vcode", verifyCode,
                "device_id", deviceId));
        // Unlike login, this stores nothing in SPS.
        subscribe(mApiService.register(data), callback);
    }

    public void getRegisterSmsVerifyCode(String mobile, ApiCallback<BaseResponse> callback) {
        // The voice variant below sends the same map plus voice=1: for mobile m the SMS call sends
        // {mobile=m} and the voice call {mobile=m, voice=1}.
        subscribe(mApiService.getRegisterVerifyCode(Param.deriveEncryptParam(params("mobile", mobile))), callback);
    }

    /**
     * Same path as the SMS code, voice=1 asks for a call.
     */
    public void getRegisterVoiceVerifyCode(String mobile, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.getRegisterVerifyCode(Param.deriveEncryptParam(params(
                "mobile", mobile,
                "voice", "1"))), callback);
    }

    /**
     * Sends mobile and vcode together in the encrypted data field and gets only the base answer,
     * so success or failure is the whole result.
     */
    public void getValidityOfVerifyCode(String mobile, String verifyCode, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.getValidityOfVerifyCode(Param.deriveEncryptParam(params(
                "mobile", mobile,
                "vcode", verifyCode))), callback);
    }

    /**
     * One endpoint serves both the SMS and the voice variant; only the voice=1 pair in the next
     * method tells them apart.
     */
    public void getForgetLoginPasswordSmsVerifyCode(String mobile, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.getForgottenLoginPasswordVerifyCode(Param.deriveEncryptParam(params(
                "mobile", mobile))), callback);
    }

    /**
     * Voice variant of the forgotten-password code: same endpoint as the SMS one, with voice=1
     * added to the map.
     */
    public void getForgetLoginPasswordVoiceVerifyCode(String mobile, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.getForgottenLoginPasswordVerifyCode(Param.deriveEncryptParam(params(
                "mobile", mobile,
                "voice", "1"))), callback);
    }

    /**
     * Identified by mobile and code, with no login status. The new password goes through
     * encPassword.
     */
    public void resetLoginPassword(String mobile, String password, String verifyCode,
                                   ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.resetLoginPassword(Param.deriveEncryptParam(params(
                "mobile", mobile,
                "password", CommonTools.encPassword(password),
                "vcode", verifyCode))), callback);
    }

    /**
     * Needs the login status. Both passwords pass through encPassword before the pair is put in
     * the encrypted data field.
     */
    public void updateLoginPassword(Context context, String oldPassword, String newPassword,
                                    ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.updateLoginPassword(Param.deriveEncryptParamWithLoginStatus(context, params(
                "old_password", CommonTools.encPassword(oldPassword),
                "new_password", CommonTools.encPassword(newPassword)))), callback);
    }

    /**
     * New device, step 1: the code goes to the mobile of the last login.
     */
    public void getValidateMobileVerifyCode(ApiCallback<BaseResponse> callback) {
        // Reads the mobile saved by login, so login must have run on this device first; the caller
        // passes no mobile.
        subscribe(mApiService.getValidateMobileVerifyCode(Param.deriveParam(params(
                "mobile", SPS.getMobile()))), callback);
    }

    /**
     * New device, step 2: the ticket of the "mobile_valid" answer and the SMS code give the tokens.
     */
    public void validateMobile(String mobile, String ticket, String verifyCode,
                               ApiCallback<SingleResultResponse<LoginRsp>> callback) {
        // Plain form without login status, as the LoginRsp tokens are what this call hands back.
        // Mobile, ticket and vcode are all sent as given.
        subscribe(mApiService.validateMobile(Param.deriveParam(params(
                "mobile", mobile,
                "ticket", ticket,
                "vcode", verifyCode))), callback);
    }

    // ---------------------------------------------------------------- 用户

    public void getUserInfo(Context context, ApiCallback<SingleResultResponse<UserInfo>> callback) {
        // Login-status form with no business fields of its own.
        subscribe(mApiService.getUserInfo(Param.deriveParamWithLoginStatus(context)), callback);
    }

    /**
     * Multipart: uid and the image file as avatar.
     */
    public void uploadAvatar(Context context, String userId, File file,
                             ApiCallback<SingleResultResponse<String>> callback) {
        // Builds two multipart parts: uid as a plain form field and the file under avatar, named
        // by its file name and sent as image/jpeg. No Param builder is applied here.
        MultipartBody.Part uid = MultipartBody.Part.createFormData("uid", userId);
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("avatar", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        subscribe(mApiService.uploadAvatar(uid, avatar), callback);
    }

    public void getUserAmountStat(Context context, ApiCallback<SingleResultResponse<AmountStatInfo>> callback) {
        subscribe(mApiService.getUserAmountStat(Param.deriveParamWithLoginStatus(context)), callback);
    }

    /**
     * Free text goes in content under the login status; the answer carries nothing beyond the base
     * response.
     */
    public void feedback(Context context, String content, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.feedback(Param.deriveParamWithLoginStatus(context, params(
                "content", content))), callback);
    }

    /**
     * cid is sent as given under the login status; only the base answer comes back.
     */
    public void bindClientId(Context context, String cid, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.bindClientId(Param.deriveParamWithLoginStatus(context, params(
                "cid", cid))), callback);
    }

    /**
     * The callback type is WithdrawFeeInfo itself, not a SingleResultResponse, so that bean must
     * extend BaseResponse to meet subscribe's bound.
     */
    public void getWithdrawFee(Context context, String accbankId, String amount,
                               ApiCallback<WithdrawFeeInfo> callback) {
        subscribe(mApiService.getWithdrawFee(Param.deriveParamWithLoginStatus(context, params(
                "accbank_id", accbankId,
                "amount", amount))), callback);
    }

    // ---------------------------------------------------------------- 首页

    public void getHomePopup(String deviceId, String userId, ApiCallback<SingleResultResponse<PopupInfo>> callback) {
        // Plain form: device id and user id are passed by the caller, so no login status is
        // needed.
        subscribe(mApiService.getHomePopup(Param.deriveParam(params(
                "device_id", deviceId,
                "user_id", userId))), callback);
    }

    /**
     * popup_id names the popup to close for this device.
     */
    public void closeHomePopup(String deviceId, String popupId, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.closeHomePopup(Param.deriveParam(params(
                "device_id", deviceId,
                "popup_id", popupId))), callback);
    }

    /**
     * The home calls from here to getPullToRefreshBackgroundData all use the no-argument
     * deriveParam. They differ only in the service method and the result type.
     */
    public void getCarousel(ApiCallback<ListResultResponse<CarouselInfo>> callback) {
        subscribe(mApiService.getCarousel(Param.deriveParam()), callback);
    }

    public void getHomeMarqueeInfo(ApiCallback<SingleResultResponse<HomeMarqueeInfo>> callback) {
        subscribe(mApiService.getHomeMarqueeInfo(Param.deriveParam()), callback);
    }

    public void getHomeExchangeProduct(ApiCallback<SingleResultResponse<HomeExchange>> callback) {
        subscribe(mApiService.getHomeExchangeProduct(Param.deriveParam()), callback);
    }

    public void getHomeRecommend(ApiCallback<ListResultResponse<HomeProjectListItemBean>> callback) {
        subscribe(mApiService.getHomeRecommend(Param.deriveParam()), callback);
    }

    public void getPullToRefreshBackgroundData(ApiCallback<SingleResultResponse<PullToRefreshBackgroundInfo>> callback) {
        subscribe(mApiService.getPullToRefreshBackgroundData(Param.deriveParam()), callback);
    }

    // ---------------------------------------------------------------- 签到

    public void getTodaySignInInfo(Context context, ApiCallback<SingleResultResponse<SignInInfo>> callback) {
        // The sign-in calls all use the login-status form without business fields of their own.
        subscribe(mApiService.getTodaySignInInfo(Param.deriveParamWithLoginStatus(context)), callback);
    }

    public void signIn(Context context, ApiCallback<SingleResultResponse<SignInInfo>> callback) {
        // signIn takes the same form as the read-only sign-in queries beside it; only the service
        // method tells them apart.
        subscribe(mApiService.signIn(Param.deriveParamWithLoginStatus(context)), callback);
    }

    public void getSignInAwardsInfo(Context context, ApiCallback<SingleResultResponse<SignInAwardsInfo>> callback) {
        subscribe(mApiService.getSignInAwardsInfo(Param.deriveParamWithLoginStatus(context)), callback);
    }

    public void isSignIn(Context context, ApiCallback<SingleResultResponse<IsSignInInfo>> callback) {
        subscribe(mApiService.isSignIn(Param.deriveParamWithLoginStatus(context)), callback);
    }

    public void isSignInAvailable(Context context, ApiCallback<SingleResultResponse<SignInAvailableInfo>> callback) {
        subscribe(mApiService.isSignInAvailable(Param.deriveParamWithLoginStatus(context)), callback);
    }

    // ---------------------------------------------------------------- 投资

    public void getProjectListByPeriod(String pageSize, String periodType, String page,
                                       ApiCallback<SingleResultResponse<ProjectListBean>> callback) {
        // Paged by page number and page_size, unlike the min_id cursor lists further down. All
        // three values are strings passed as given.
        subscribe(mApiService.getProjectListByPeriod(Param.deriveParam(params(
                "page_size", pageSize,
                "type", periodType,
                "page", page))), callback);
    }

    /**
     * Same three fields as getProjectListByPeriod, for the exchange list.
     */
    public void getExchangeListByPeriod(String pageSize, String periodType, String page,
                                        ApiCallback<SingleResultResponse<ExchangeList>> callback) {
        subscribe(mApiService.getExchangeListByPeriod(Param.deriveParam(params(
                "page_size", pageSize,
                "type", periodType,
                "page", page))), callback);
    }

    public void getVisibilityOfExchangeList(ApiCallback<SingleResultResponse<String>> callback) {
        subscribe(mApiService.getVisibilityOfExchangeList(Param.deriveParam()), callback);
    }

    /**
     * Sends project_id under the login status and gets back a single string for the caller to
     * read. createExchangeAccount sends the same field.
     */
    public void isCreatedExchangeAccount(Context context, String projectId,
                                         ApiCallback<SingleResultResponse<String>> callback) {
        subscribe(mApiService.isCreatedExchangeAccount(Param.deriveParamWithLoginStatus(context, params(
                "project_id", projectId))), callback);
    }

    public void createExchangeAccount(Context context, String projectId, ApiCallback<BaseResponse> callback) {
        subscribe(mApiService.createExchangeAccount(Param.deriveParamWithLoginStatus(context, params(
                "project_id", projectId))), callback);
    }

    /**
     * Plain form: project details need no login status.
     */
    public void getProjectDetail(String projectId, ApiCallback<SingleResultResponse<ProjectDetail2016>> callback) {
        subscribe(mApiService.getProjectDetail(Param.deriveParam(params(
                "project_id", projectId))), callback);
    }

    /**
     * No login status. user_id travels as a plain field next to the min_id cursor and page_size.
     */
    public void getProjectInvestHistory(String projectId, String minId, String pageSize, String userId,
                                        ApiCallback<SingleResultResponse<InvestHistoryInfo>> callback) {
        subscribe(mApiService.getProjectInvestHistory(Param.deriveParam(params(
                "project_id", projectId,
                "min_id", minId,
                "page_size", pageSize,
                "user_id", userId))), callback);
    }

    /**
     * Plain form with all five fields, including coupon id and type, so an estimate can be asked
     * for without login status.
     */
    public void getExpectEarning(String userId, String projectId, String amount, String couponId,
                                 String couponType, ApiCallback<SingleResultResponse<ExpectEarningInfo>> callback) {
        subscribe(mApiService.getExpectEarning(Param.deriveParam(params(
                "user_id", userId,
                "project_id", projectId,
                "amount", amount,
                "coupon_id", couponId,
                "coupon_type", couponType))), callback);
    }

    /**
     * Unlike getExpectEarning, this needs the login status and sends no coupon type.
     */
    public void getInvestConfirmInfo(Context context, String projectId, String amount, String couponId,
                                     ApiCallback<SingleResultResponse<InvestConfirmInfo>> callback) {
        subscribe(mApiService.getInvestConfirmInfo(Param.deriveParamWithLoginStatus(context, params(
                "project_id", projectId,
                "amount", amount,
                "coupon_id", couponId))), callback);
    }

    // ---------------------------------------------------------------- 优惠券

    /**
     * @param status 1 可用, 2 已使用, 3 已过期
     * @param all    "1" every coupon of that status, "0" only those the project (and amount) can use
     */
    public void getCoupon(Context context, String amount, String projectId, String status, String all,
                          ApiCallback<ListResultResponse<CouponInfo>> callback) {
        // Login-status form; amount and project_id go along with status and all as given.
        subscribe(mApiService.getCoupon(Param.deriveParamWithLoginStatus(context, params(
                "amount", amount,
                "project_id", projectId,
                "status", status,
                "all", all))), callback);
    }

    /**
     * Encrypted and with login status; the user id is sent explicitly as well.
     */
    public void exchangeCoupon(Context context, String code, String userId,
                               ApiCallback<SingleResultResponse<String>> callback) {
        subscribe(mApiService.exchangeCoupon(Param.deriveEncryptParamWithLoginStatus(context, params(
                "code", code,
                "user_id", userId))), callback);
    }

    // ---------------------------------------------------------------- 消息、公告

    public void getMessageInSiteList(Context context, String minId,
                                     ApiCallback<ListResultResponse<MessageInSiteInfo>> callback) {
        // The in-site and user message lists page by a min_id cursor under the login status.
        subscribe(mApiService.getMessageInSiteList(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId))), callback);
    }

    public void getMessageInSiteDetail(Context context, String id,
                                       ApiCallback<SingleResultResponse<MessageInSiteInfo>> callback) {
        // One in-site message, chosen by id, under the login status.
        subscribe(mApiService.getMessageInSiteDetail(Param.deriveParamWithLoginStatus(context, params(
                "id", id))), callback);
    }

    public void getUserMessageList(Context context, String minId,
                                   ApiCallback<ListResultResponse<UserMessage>> callback) {
        subscribe(mApiService.getUserMessageList(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId))), callback);
    }

    public void getUserMessageDetail(Context context, String msgId,
                                     ApiCallback<SingleResultResponse<UserMessage>> callback) {
        // One message by msg_id; deleteUserMessageById below sends the same field.
        subscribe(mApiService.getUserMessageDetail(Param.deriveParamWithLoginStatus(context, params(
                "msg_id", msgId))), callback);
    }

    public void markReadAllUserMessage(Context context, ApiCallback<BaseResponse> callback) {
        // No fields besides the login status; the base answer carries the outcome.
        subscribe(mApiService.markReadAllUserMessage(Param.deriveParamWithLoginStatus(context)), callback);
    }

    public void deleteUserMessageById(Context context, String msgId, ApiCallback<BaseResponse> callback) {
        // msg_id names the message to delete; the callback gets only the base answer.
        subscribe(mApiService.deleteUserMessageById(Param.deriveParamWithLoginStatus(context, params(
                "msg_id", msgId))), callback);
    }

    /**
     * The one list in this section that needs no login: announcements page by min_id in the plain
     * form.
     */
    public void getOfficialAnnouncement(String minId, ApiCallback<ListResultResponse<DiscoverGonggaoListInfo>> callback) {
        subscribe(mApiService.getOfficialAnnouncement(Param.deriveParam(params(
                "min_id", minId))), callback);
    }

    // ---------------------------------------------------------------- 发现

    public void getDiscoveryBanner(ApiCallback<ListResultResponse<DiscoveryBannerInfo>> callback) {
        // The discovery calls take no fields and no login status. Each differs only in service
        // method and result bean.
        subscribe(mApiService.getDiscoveryBanner(Param.deriveParam()), callback);
    }

    public void getDiscoveryAboutUs(ApiCallback<ListResultResponse<DiscoverAboutUsInfo>> callback) {
        subscribe(mApiService.getDiscoveryAboutUs(Param.deriveParam()), callback);
    }

    public void getDiscoveryMenu(ApiCallback<ListResultResponse<DiscoverAccessInfo>> callback) {
        subscribe(mApiService.getDiscoveryMenu(Param.deriveParam()), callback);
    }

    public void getDiscoveryOfficialAnnouncement(ApiCallback<SingleResultResponse<DiscoverGonggaoListInfo>> callback) {
        // Returns a single announcement bean, while getOfficialAnnouncement returns a paged list
        // of the same bean.
        subscribe(mApiService.getDiscoveryOfficialAnnouncement(Param.deriveParam()), callback);
    }

    // ---------------------------------------------------------------- 交易记录

    public void getAllTradeHistory(Context context, String minId, String pageSize,
                                   ApiCallback<ListResultResponse<TransferHistoryInfo>> callback) {
        // The five trade-history lists share min_id and page_size under the login status.
        subscribe(mApiService.getAllTradeHistory(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId,
                "page_size", pageSize))), callback);
    }

    public void getTradeHistoryOfRecharge(Context context, String minId, String pageSize,
                                          ApiCallback<ListResultResponse<TransferHistoryInfo>> callback) {
        // Recharge subset of the history, with the same fields and result type as
        // getAllTradeHistory.
        subscribe(mApiService.getTradeHistoryOfRecharge(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId,
                "page_size", pageSize))), callback);
    }

    public void getTradeHistoryOfInvest(Context context, String minId, String pageSize,
                                        ApiCallback<ListResultResponse<TransferHistoryInfo>> callback) {
        subscribe(mApiService.getTradeHistoryOfInvest(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId,
                "page_size", pageSize))), callback);
    }

    public void getTradeHistoryOfPayback(Context context, String minId, String pageSize,
                                         ApiCallback<ListResultResponse<TransferHistoryInfo>> callback) {
        subscribe(mApiService.getTradeHistoryOfPayback(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId,
                "page_size", pageSize))), callback);
    }

    public void getTradeHistoryOfWithdraw(Context context, String minId, String pageSize,
                                          ApiCallback<ListResultResponse<TransferHistoryWithdrawInfo>> callback) {
        // Withdraw subset. Its callback is typed with TransferHistoryWithdrawInfo, so a screen
        // cannot share one callback between this and the other four.
        subscribe(mApiService.getTradeHistoryOfWithdraw(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId,
                "page_size", pageSize))), callback);
    }

    // ---------------------------------------------------------------- 我的投资、收益

    /**
     * @param type 0..5, the tabs of TimeInvestActivity
     */
    public void getUserProjectInvestInfo(Context context, String page, String pageSize, String type,
                                         ApiCallback<ListResultResponse<UserDQInvestInfo>> callback) {
        // Paged by page and page_size rather than min_id; type picks the tab.
        subscribe(mApiService.getUserProjectInvestInfo(Param.deriveParamWithLoginStatus(context, params(
                "page", page,
                "page_size", pageSize,
                "type", type))), callback);
    }

    /**
     * Three ids name one invest record, and the login status still goes along.
     */
    public void getUserInvestProjectDetail(Context context, String investLogId, String projectId, String userId,
                                           ApiCallback<SingleResultResponse<UserInvestDetailInfo>> callback) {
        subscribe(mApiService.getUserInvestProjectDetail(Param.deriveParamWithLoginStatus(context, params(
                "invest_log_id", investLogId,
                "project_id", projectId,
                "user_id", userId))), callback);
    }

    /**
     * invest_log_id alone picks the gain log.
     */
    public void getUserProjectGainLog(Context context, String investLogId,
                                      ApiCallback<ListResultResponse<UserProjectGainLog>> callback) {
        subscribe(mApiService.getUserProjectGainLog(Param.deriveParamWithLoginStatus(context, params(
                "invest_log_id", investLogId))), callback);
    }

    /**
     * @param type "paid" / "unpaid"
     */
    public void getGainHistory(Context context, String minId, String pageSize, String investId, String type,
                               ApiCallback<ListResultResponse<UserGainHistoryInfo>> callback) {
        // Cursor paging with min_id and page_size, narrowed to one invest_id.
        subscribe(mApiService.getGainHistory(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId,
                "page_size", pageSize,
                "invest_id", investId,
                "type", type))), callback);
    }

    public void getRepayCalendar(Context context, String begin, String end,
                                 ApiCallback<SingleResultResponse<RepayCalendarRsp>> callback) {
        // begin and end are sent as the caller formats them; no date handling happens here.
        subscribe(mApiService.getRepayCalendar(Param.deriveParamWithLoginStatus(context, params(
                "begin", begin,
                "end", end))), callback);
    }

    public void getRepayByDate(Context context, String begin, String end,
                               ApiCallback<ListResultResponse<RepayInfo>> callback) {
        // Same fields as getRepayCalendar, but a list of repayments comes back.
        subscribe(mApiService.getRepayByDate(Param.deriveParamWithLoginStatus(context, params(
                "begin", begin,
                "end", end))), callback);
    }

    /**
     * Same path as getRepayByDate, for one day.
     */
    public void getSingleDayRepay(Context context, String date, ApiCallback<ListResultResponse<RepayInfo>> callback) {
        // Only date is sent; begin and end are left out of the map.
        subscribe(mApiService.getRepayByDate(Param.deriveParamWithLoginStatus(context, params(
                "date", date))), callback);
    }

    // ---------------------------------------------------------------- 债权转让

    public void getTransferList(String pageSize, String minId, ApiCallback<ListResultResponse<TransferInfo>> callback) {
        // Public transfer market: plain form with page_size and the min_id cursor, usable without
        // login status.
        subscribe(mApiService.getTransferList(Param.deriveParam(params(
                "page_size", pageSize,
                "min_id", minId))), callback);
    }

    /**
     * Plain form: one transfer by transfer_id, with no login status needed.
     */
    public void getTransferDetail(String transferId, ApiCallback<SingleResultResponse<TransferDetailInfo>> callback) {
        subscribe(mApiService.getTransferDetail(Param.deriveParam(params(
                "transfer_id", transferId))), callback);
    }

    public void getTransferInvestList(String transferId, String minId, String pageSize,
                                      ApiCallback<SingleResultResponse<TransferInvestListInfo>> callback) {
        // Plain form: transfer_id plus the min_id cursor and page_size.
        subscribe(mApiService.getTransferInvestList(Param.deriveParam(params(
                "transfer_id", transferId,
                "min_id", minId,
                "page_size", pageSize))), callback);
    }

    public void getBuyingCreditorRightInfo(Context context, String transferId, String buyAmount,
                                           ApiCallback<SingleResultResponse<BuyingCreditorRightInfo>> callback) {
        // The transfer id is sent under the name id, not transfer_id. buy_amount is passed as the
        // caller's string, so any formatting happens before this call.
        subscribe(mApiService.getBuyingCreditorRightInfo(Param.deriveParamWithLoginStatus(context, params(
                "id", transferId,
                "buy_amount", buyAmount))), callback);
    }

    /**
     * @param type 0..3, the tabs of CreditorRightSubscribeActivity
     */
    public void getUserTransfer(Context context, String minId, String pageSize, String type,
                                ApiCallback<ListResultResponse<UserTransferInvestInfo>> callback) {
        // min_id cursor plus a type for the tab, under the login status.
        subscribe(mApiService.getUserTransfer(Param.deriveParamWithLoginStatus(context, params(
                "min_id", minId,
                "page_size", pageSize,
                "type", type))), callback);
    }

    public void getUserTransferDetail(String transferLogId, ApiCallback<SingleResultResponse<TransferDetailInfo>> callback) {
        // Plain form, unlike the gain log below, which needs the login status.
        subscribe(mApiService.getUserTransferDetail(Param.deriveParam(params(
                "transfer_log_id", transferLogId))), callback);
    }

    public void getUserTransferGainLog(Context context, String transferLogId,
                                       ApiCallback<ListResultResponse<UserTransferGainLog>> callback) {
        // Needs the login status, unlike getUserTransferDetail for the same transfer_log_id.
        subscribe(mApiService.getUserTransferGainLog(Param.deriveParamWithLoginStatus(context, params(
                "transfer_log_id", transferLogId))), callback);
    }

    public void getUserTransferAvailable(Context context, String pageIndex,
                                         ApiCallback<ListResultResponse<TransferKZRInfo>> callback) {
        // The available, ongoing and done lists fix type from Constant and page by page_index, so
        // the caller gives only the page. For example, getUserTransferOngoing(ctx, "2", cb) sends
        // type=Constant.TRANSFER_TYPE_DOING and page_index=2.
        subscribe(mApiService.getUserTransferAvailable(Param.deriveParamWithLoginStatus(context, params(
                "type", Constant.TRANSFER_TYPE_AVAILABLE,
                "page_index", pageIndex))), callback);
    }

    public void getUserTransferOngoing(Context context, String pageIndex,
                                       ApiCallback<ListResultResponse<TransferZRZInfo>> callback) {
        // Each of these three lists has its own result bean, so their callbacks are not
        // interchangeable.
        subscribe(mApiService.getUserTransferOngoing(Param.deriveParamWithLoginStatus(context, params(
                "type", Constant.TRANSFER_TYPE_DOING,
                "page_index", pageIndex))), callback);
    }

    public void getUserTransferDone(Context context, String pageIndex,
                                    ApiCallback<ListResultResponse<TransferYZRInfo>> callback) {
        subscribe(mApiService.getUserTransferDone(Param.deriveParamWithLoginStatus(context, params(
                "type", Constant.TRANSFER_TYPE_DONE,
                "page_index", pageIndex))), callback);
    }

    public void getUserTransferProjectInfoAndSettingTransferAmount(Context context, String investId,
                                                                   ApiCallback<SingleResultResponse<UserTransferSetAmountInfo>> callback) {
        // The invest id is sent under the name id, as in submitTransfer.
        subscribe(mApiService.getUserTransferProjectInfoAndSettingTransferAmount(
                Param.deriveParamWithLoginStatus(context, params("id", investId))), callback);
    }

    public void submitTransfer(Context context, String investId, String amount, String discount,
                               ApiCallback<BaseResponse> callback) {
        // Encrypted with login status; from is fixed to Constant.FROM next to id, amount and
        // discount. All four values go in the data field rather than as separate form fields.
        subscribe(mApiService.submitTransfer(Param.deriveEncryptParamWithLoginStatus(context, params(
                "id", investId,
                "amount", amount,
                "discount", discount,
                "from", Constant.FROM))), callback);
    }

    public void cancelTransfer(Context context, String transferId, ApiCallback<BaseResponse> callback) {
        // Plain login-status form, not encrypted like submitTransfer, with the transfer id sent as
        // id.
        subscribe(mApiService.cancelTransfer(Param.deriveParamWithLoginStatus(context, params(
                "id", transferId))), callback);
    }

    // ---------------------------------------------------------------- 邀请

    public void getInviteFriendInfo(Context context, String userId,
                                    ApiCallback<SingleResultResponse<InviteShareInfo>> callback) {
        // The invite calls all send user_id in the encrypted data field with the login status.
        subscribe(mApiService.getInviteFriendInfo(Param.deriveEncryptParamWithLoginStatus(context, params(
                "user_id", userId))), callback);
    }

    public void getDetailOfInvitingBonus(Context context, String userId, String minId, String pageSize,
                                         ApiCallback<ListResultResponse<InvitingBonus>> callback) {
        // min_id and page_size page the inviting-bonus list, while the thanks list below sends no
        // paging fields.
        subscribe(mApiService.getDetailOfInvitingBonus(Param.deriveEncryptParamWithLoginStatus(context, params(
                "user_id", userId,
                "min_id", minId,
                "page_size", pageSize))), callback);
    }

    public void getDetailOfThanksBonus(Context context, String userId,
                                       ApiCallback<ListResultResponse<ThanksBonus>> callback) {
        // Only user_id is sent, encrypted, with the login status.
        subscribe(mApiService.getDetailOfThanksBonus(Param.deriveEncryptParamWithLoginStatus(context, params(
                "user_id", userId))), callback);
    }
}

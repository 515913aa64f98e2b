/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so that a Retrofit instance can
 * generate the client, and each method returns an RxJava Observable that sends its request only
 * once subscribed. Most calls are form-encoded POSTs to paths relative to the base URL. Their
 * inputs come in one of two forms: a single string in the form field "data", or a map whose
 * entries become separate form fields. Replies are parsed into BaseResponse or into the generic
 * single-item or list wrappers, except getWithdrawFee, whose bean comes back unwrapped, and
 * downloadFileFromUrl, which returns the raw streamed body.
 */
package com.talnerex.licaifan.network;

import com.talnerex.licaifan.bean.AmountStatInfo;
import com.talnerex.licaifan.bean.BuyingCreditorRightInfo;
import com.talnerex.licaifan.bean.CarouselInfo;
import com.talnerex.licaifan.bean.CheckInInfo;
import com.talnerex.licaifan.bean.CheckInStatusInfo;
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
import com.talnerex.licaifan.bean.NewHandInfo;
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
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit rejects a FieldMap that is null or holds a null key or value, and it rejects a
 * FormUrlEncoded method with no field parameter. That is why getRSAPublicKey and getServerTime
 * carry no FormUrlEncoded. Some paths are shared by several methods: login, autoLogin and
 * refreshToken all post to the login path, and the two transfer-detail methods share one path. The
 * three mytransfer methods also share one path but parse into different bean types, so the params
 * a caller sends must produce the shape that method expects. Streaming together with Url lets
 * downloadFileFromUrl read any address without buffering the whole body.
 */
public interface ApiService {
    //注册
    @FormUrlEncoded
    @POST("appapi/register")
    Observable<SingleResultResponse<RegisterRsp>>register(@Field("data") String data);

    //登录
    @FormUrlEncoded
    @POST("appapi/login")
    Observable<SingleResultResponse<LoginRsp>>login(@Field("data") String data);

    //获取RSA公钥
    @POST("appapi/publickey")
    Observable<SingleResultResponse<String>> getRSAPublicKey();

    //注册--发送验证码
    @FormUrlEncoded
    @POST("appapi/sendcode")
    Observable<BaseResponse> getRegisterVerifyCode(@Field("data") String data);

    //查看验证码是否有效
    @FormUrlEncoded
    @POST("appapi/verifycode")
    Observable<BaseResponse> getValidityOfVerifyCode(@Field("data") String data);

    //获取启动图片
    @FormUrlEncoded
    @POST("appapi/loadimage")
    Observable<SingleResultResponse<String>> getLaunchImage(@FieldMap Map<String, String> params);

    //获取新版本消息
    @FormUrlEncoded
    @POST("appapi/newversion")
    Observable<SingleResultResponse<NewVersion>> getNewUpdate(@FieldMap Map<String,String> params);

    //获取服务器时间
    @POST("appapi/servertime")
    Observable<BaseResponse> getServerTime();

    //点击首页弹窗关闭按钮
    @FormUrlEncoded
    @POST("appapi/popupclose")
    Observable<BaseResponse> closeHomePopup(@FieldMap Map<String, String> params);

    //获取首页弹窗
    @FormUrlEncoded
    @POST("appapi/popup")
    Observable<SingleResultResponse<PopupInfo>> getHomePopup(@FieldMap Map<String, String> params);

    //获取首页轮播图
    @FormUrlEncoded
    @POST("appapi/carousel")
    Observable<ListResultResponse<CarouselInfo>> getCarousel(@FieldMap Map<String, String> params);

    //获取首页滚动标签
    @FormUrlEncoded
    @POST("appapi/rolling")
    Observable<SingleResultResponse<HomeMarqueeInfo>> getHomeMarqueeInfo(@FieldMap Map<String, String> params);

    //获取首页兑换产品
    @FormUrlEncoded
    @POST("appapi/exchangeproduct")
    Observable<SingleResultResponse<HomeExchange>> getHomeExchangeProduct(@FieldMap Map<String, String> params);

    //获取首页推荐项目
    @FormUrlEncoded
    @POST("appapi/dingqifan")
    Observable<ListResultResponse<HomeProjectListItemBean>> getHomeRecommend(@FieldMap Map<String, String> params);

    //获取新手信息
    @Deprecated
    @FormUrlEncoded
    @POST("appapi/newhander")
    Observable<SingleResultResponse<NewHandInfo>> getNewHander(@FieldMap Map<String, String> params);

    //获取首页项目列表
    @FormUrlEncoded
    @POST("appapi/dingqilist")
    Observable<SingleResultResponse<ProjectListBean>> getProjectListByPeriod(@FieldMap Map<String, String> params);

    //获取兑换页项目列表
    @FormUrlEncoded
    @POST("appapi/exchangelist")
    Observable<SingleResultResponse<ExchangeList>> getExchangeListByPeriod(@FieldMap Map<String, String> params);

    //获取兑换页是否可见
    @FormUrlEncoded
    @POST("appapi/exchangeopen")
    Observable<SingleResultResponse<String>> getVisibilityOfExchangeList(@FieldMap Map<String, String> params);

    //获取消息详情
    @FormUrlEncoded
    @POST("appapi/noticeread")
    Observable<SingleResultResponse<MessageInSiteInfo>> getMessageInSiteDetail(@FieldMap Map<String, String> params);

    //获取消息列表
    @FormUrlEncoded
    @POST("appapi/noticelist")
    Observable<ListResultResponse<MessageInSiteInfo>> getMessageInSiteList(@FieldMap Map<String, String> params);

    //项目详情
    @FormUrlEncoded
    @POST("appapi/project2016")
    Observable<SingleResultResponse<ProjectDetail2016>> getProjectDetail(@FieldMap Map<String, String> params);

    //项目投标记录
    @FormUrlEncoded
    @POST("appapi/projectinvestlog")
    Observable<SingleResultResponse<InvestHistoryInfo>> getProjectInvestHistory(@FieldMap Map<String, String> params);

    //修改登录密码
    @FormUrlEncoded
    @POST("appapi/resetpwd")
    Observable<BaseResponse> updateLoginPassword(@Field("data") String data);

    //重设登录密码-回填验证码（未登录）
    @FormUrlEncoded
    @POST("appapi/resetforgotpwd")
    Observable<BaseResponse> resetLoginPassword(@Field("data") String data);

    //验证手机号码-发送验证码
    @FormUrlEncoded
    @POST("appapi/sendcheckmobilecode")
    Observable<BaseResponse> getValidateMobileVerifyCode(@FieldMap Map<String, String> params);

    //验证手机号码-验证手机验证码
    @FormUrlEncoded
    @POST("appapi/checklogincode")
    Observable<SingleResultResponse<LoginRsp>> validateMobile(@FieldMap Map<String, String> params);

    //忘记登录密码  --  发送验证码
    @FormUrlEncoded
    @POST("appapi/sendforgotpwdcode")
    Observable<BaseResponse> getForgottenLoginPasswordVerifyCode(@Field("data") String data);

    //修改头像
    @Multipart
    @POST("appapi/uploadavatar")
    Observable<SingleResultResponse<String>> uploadAvatar(@Part MultipartBody.Part uid, @Part MultipartBody.Part avatar);

    //意见反馈
    @FormUrlEncoded
    @POST("appapi/feedback")
    Observable<BaseResponse> feedback(@FieldMap Map<String, String> params);

    //优惠券
    @FormUrlEncoded
    @POST("appapi/coupon2016")
    Observable<ListResultResponse<CouponInfo>> getCoupon(@FieldMap Map<String, String> params);

    //优惠券兑换
    @FormUrlEncoded
    @POST("appapi/exchangecode")
    Observable<SingleResultResponse<String>> exchangeCoupon(@Field("data") String data);

    //开始逛逛页面Banner
    @FormUrlEncoded
    @POST("appapi/carousel2")
    Observable<ListResultResponse<DiscoveryBannerInfo>> getDiscoveryBanner(@FieldMap Map<String,String> params);

    //开始逛逛页关于我们
    @FormUrlEncoded
    @POST("appapi/aboutus")
    Observable<ListResultResponse<DiscoverAboutUsInfo>> getDiscoveryAboutUs(@FieldMap Map<String,String> params);

    //开始逛逛页目录
    @FormUrlEncoded
    @POST("appapi/menu")
    Observable<ListResultResponse<DiscoverAccessInfo>> getDiscoveryMenu(@FieldMap Map<String,String> params);

    //开始逛逛页---公告列表
    @FormUrlEncoded
    @POST("appapi/gonggaolist")
    Observable<ListResultResponse<DiscoverGonggaoListInfo>> getOfficialAnnouncement(@FieldMap Map<String,String> params);

    //开始逛逛页---公告
    @FormUrlEncoded
    @POST("appapi/discoverynotice")
    Observable<SingleResultResponse<DiscoverGonggaoListInfo>> getDiscoveryOfficialAnnouncement(@FieldMap Map<String,String> params);

    //获取预期收益
    @FormUrlEncoded
    @POST("appapi/expectearning")
    Observable<SingleResultResponse<ExpectEarningInfo>> getExpectEarning(@FieldMap Map<String,String> params);

    //交易管理 --- 交易记录 --- 全部
    @FormUrlEncoded
    @POST("appapi/accountlog2016")
    Observable<ListResultResponse<TransferHistoryInfo>> getAllTradeHistory(@FieldMap Map<String,String> params);

    //交易管理 --- 交易记录 --- 充值
    @FormUrlEncoded
    @POST("appapi/rechargelog2016")
    Observable<ListResultResponse<TransferHistoryInfo>> getTradeHistoryOfRecharge(@FieldMap Map<String,String> params);

    //交易管理 --- 交易记录 --- 提现
    @FormUrlEncoded
    @POST("appapi/withdrawlog2016")
    Observable<ListResultResponse<TransferHistoryWithdrawInfo>> getTradeHistoryOfWithdraw(@FieldMap Map<String,String> params);

    //交易管理 --- 交易记录 --- 回款
    @FormUrlEncoded
    @POST("appapi/paymentlog2016")
    Observable<ListResultResponse<TransferHistoryInfo>> getTradeHistoryOfPayback(@FieldMap Map<String,String> params);

    //交易管理 --- 交易记录 --- 投资
    @FormUrlEncoded
    @POST("appapi/investmentlog2016")
    Observable<ListResultResponse<TransferHistoryInfo>>getTradeHistoryOfInvest(@FieldMap Map<String,String> params);

    //本人投资标明细
    @FormUrlEncoded
    @POST("appapi/projectgainlog")
    Observable<ListResultResponse<UserProjectGainLog>> getUserProjectGainLog(@FieldMap Map<String,String> params);

    //本人转让标收益明细
    @FormUrlEncoded
    @POST("appapi/transfergainlog")
    Observable<ListResultResponse<UserTransferGainLog>> getUserTransferGainLog(@FieldMap Map<String,String> params);

    //用户定期投资标
    @FormUrlEncoded
    @POST("appapi/dingqiinvestlog")
    Observable<ListResultResponse<UserDQInvestInfo>> getUserProjectInvestInfo(@FieldMap Map<String,String> params);

    //我的转让标
    @FormUrlEncoded
    @POST("appapi/mytransfer2016")
    Observable<ListResultResponse<UserTransferInvestInfo>> getUserTransfer(@FieldMap Map<String,String> params);

    //个人投资明细
    @FormUrlEncoded
    @POST("appapi/investproject")
    Observable<SingleResultResponse<UserInvestDetailInfo>> getUserInvestProjectDetail(@FieldMap Map<String,String> params);

    //转出转计算页---获取转让项目信息并设置转让金额
    @FormUrlEncoded
    @POST("appapi/totransfer")
    Observable<SingleResultResponse<UserTransferSetAmountInfo>> getUserTransferProjectInfoAndSettingTransferAmount(@FieldMap Map<String,String> params);

    //用户可转让的投资
    @FormUrlEncoded
    @POST("appapi/mytransfer")
    Observable<ListResultResponse<TransferKZRInfo>> getUserTransferAvailable(@FieldMap Map<String,String> params);

    //用户转让中的投资
    @FormUrlEncoded
    @POST("appapi/mytransfer")
    Observable<ListResultResponse<TransferZRZInfo>> getUserTransferOngoing(@FieldMap Map<String,String> params);

    //用户已转让的投资
    @FormUrlEncoded
    @POST("appapi/mytransfer")
    Observable<ListResultResponse<TransferYZRInfo>> getUserTransferDone(@FieldMap Map<String,String> params);

    //自动登录
    @Deprecated
    @FormUrlEncoded
    @POST("appapi/login")
    Observable<SingleResultResponse<LoginRsp>> autoLogin(@Field("data") String data);

    //登录 -- 更新token
    @FormUrlEncoded
    @POST("appapi/login")
    Observable<SingleResultResponse<LoginRsp>> refreshToken(@Field("data") String data);

    //转让项目详情
    @FormUrlEncoded
    @POST("appapi/transfer")
    Observable<SingleResultResponse<TransferDetailInfo>> getTransferDetail(@FieldMap Map<String,String> params);

    //用户转让项目详情
    @FormUrlEncoded
    @POST("appapi/transfer")
    Observable<SingleResultResponse<TransferDetailInfo>> getUserTransferDetail(@FieldMap Map<String,String> params);

    //转让--购买债权信息
    @FormUrlEncoded
    @POST("appapi/transferinfo")
    Observable<SingleResultResponse<BuyingCreditorRightInfo>> getBuyingCreditorRightInfo(@FieldMap Map<String,String> params);

    //转让--投资记录
    @FormUrlEncoded
    @POST("appapi/transferinvestlist")
    Observable<SingleResultResponse<TransferInvestListInfo>> getTransferInvestList(@FieldMap Map<String,String> params);

    //转让--获取手续费
    @FormUrlEncoded
    @POST("appapi/withdrawfee")
    Observable<WithdrawFeeInfo> getWithdrawFee(@FieldMap Map<String,String> params);

    //转让--提交转让申请
    @FormUrlEncoded
    @POST("appapi/transfersubmit")
    Observable<BaseResponse> submitTransfer(@Field("data") String data);

    //转让--获取转让项目列表
    @FormUrlEncoded
    @POST("appapi/transferlist")
    Observable<ListResultResponse<TransferInfo>> getTransferList(@FieldMap Map<String,String> params);

    //转让--撤销转让
    @FormUrlEncoded
    @POST("appapi/transfercancel")
    Observable<BaseResponse> cancelTransfer(@FieldMap Map<String,String> params);

    //个人中心 获取用户信息
    @FormUrlEncoded
    @POST("appapi/myinfo")
    Observable<SingleResultResponse<UserInfo>> getUserInfo(@FieldMap Map<String,String> params);

    //邀请好友分享信息
    @FormUrlEncoded
    @POST("appapi/inviteshare")
    Observable<SingleResultResponse<InviteShareInfo>> getInviteFriendInfo(@Field("data") String data);

    //用户签到信息
    @FormUrlEncoded
    @POST("appapi/signininfo")
    Observable<SingleResultResponse<SignInInfo>> getTodaySignInInfo(@FieldMap Map<String,String> params);

    //用户签到
    @FormUrlEncoded
    @POST("appapi/signin")
    Observable<SingleResultResponse<SignInInfo>> signIn(@FieldMap Map<String,String> params);

    //用户累计签到奖励
    @FormUrlEncoded
    @POST("appapi/signinawards")
    Observable<SingleResultResponse<SignInAwardsInfo>> getSignInAwardsInfo(@FieldMap Map<String,String> params);

    //用户今日是否已签到
    @FormUrlEncoded
    @POST("appapi/issignin")
    Observable<SingleResultResponse<IsSignInInfo>> isSignIn(@FieldMap Map<String,String> params);

    //用户今日是否可以签到
    @FormUrlEncoded
    @POST("appapi/signinavailable")
    Observable<SingleResultResponse<SignInAvailableInfo>> isSignInAvailable(@FieldMap Map<String,String> params);

    //打卡
    @FormUrlEncoded
    @POST("appapi/checkin")
    Observable<SingleResultResponse<CheckInInfo>> checkIn(@FieldMap Map<String,String> params);

    //打卡状态
    @FormUrlEncoded
    @POST("appapi/checkinstatus")
    Observable<SingleResultResponse<CheckInStatusInfo>> getCheckInStatus(@FieldMap Map<String,String> params);

    //获取回款日历
    @FormUrlEncoded
    @POST("appapi/repaycalendar")
    Observable<SingleResultResponse<RepayCalendarRsp>> getRepayCalendar(@FieldMap Map<String,String> params);

    //用户资产统计
    @FormUrlEncoded
    @POST("appapi/accountstat")
    Observable<SingleResultResponse<AmountStatInfo>> getUserAmountStat(@FieldMap Map<String,String> params);

    //根据日期获取收益回款详情
    @FormUrlEncoded
    @POST("appapi/repaydate")
    Observable<ListResultResponse<RepayInfo>> getRepayByDate(@FieldMap Map<String,String> params);

    //创建一账通
    @FormUrlEncoded
    @POST("appapi/createexchangeaccount")
    Observable<BaseResponse> createExchangeAccount(@FieldMap Map<String,String> params);

    //获取一账通协议是否同意
    @FormUrlEncoded
    @POST("appapi/agreeexchangeaccount")
    Observable<SingleResultResponse<String>> isCreatedExchangeAccount(@FieldMap Map<String,String> params);

    //邀请奖励明细
    @FormUrlEncoded
    @POST("appapi/inviteaward")
    Observable<ListResultResponse<InvitingBonus>> getDetailOfInvitingBonus(@Field("data") String data);

    //感谢奖励明细
    @FormUrlEncoded
    @POST("appapi/invitethankaward")
    Observable<ListResultResponse<ThanksBonus>> getDetailOfThanksBonus(@Field("data") String data);

    //领取信息log日志
    @FormUrlEncoded
    @POST("appapi/gainlog")
    Observable<ListResultResponse<UserGainHistoryInfo>> getGainHistory(@FieldMap Map<String,String> params);

    //获取投资确认信息
    @FormUrlEncoded
    @POST("appapi/investinfo")
    Observable<SingleResultResponse<InvestConfirmInfo>> getInvestConfirmInfo(@FieldMap Map<String,String> params);

    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileFromUrl(@Url String url);

    //获取下拉刷新背景数据
    @FormUrlEncoded
    @POST("appapi/refreshbackgrounddata")
    Observable<SingleResultResponse<PullToRefreshBackgroundInfo>> getPullToRefreshBackgroundData(@FieldMap Map<String,String> params);

    //我的消息列表
    @FormUrlEncoded
    @POST("appapi/messages")
    Observable<ListResultResponse<UserMessage>> getUserMessageList(@FieldMap Map<String,String> params);

    //我的消息详情
    @FormUrlEncoded
    @POST("appapi/message")
    Observable<SingleResultResponse<UserMessage>> getUserMessageDetail(@FieldMap Map<String,String> params);

    //我的消息 全部标为已读
    @FormUrlEncoded
    @POST("appapi/readmsgs")
    Observable<BaseResponse> markReadAllUserMessage(@FieldMap Map<String,String> params);

    //我的消息 调用此接口，将删除该条消息
    @FormUrlEncoded
    @POST("appapi/delmessage")
    Observable<BaseResponse> deleteUserMessageById(@FieldMap Map<String,String> params);

    //绑定推送clientId
    @FormUrlEncoded
    @POST("appapi/clientid")
    Observable<BaseResponse> bindClientId(@FieldMap Map<String,String> params);
}

/*
 * Copies a user-info response into the SPS preference store after the base handling, so other code
 * can read the profile without another request. Most fields are copied as they are. Two booleans
 * are derived, newcomer status and whether a payment account still has to be opened.
 * SPS.setHasUserInfo(true) marks that a profile has been stored.
 */
package com.talnerex.licaifan.network.subscriber;

import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.utils.SPS;

public class UserInfoCallback extends ApiCallback<SingleResultResponse<UserInfo>> {

    @Override
    public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
        super.onSuccess(userInfoSingleResultResponse);
        // The data object is dereferenced right away, so a response without data throws
        // NullPointerException at the first getter.
        UserInfo user_info = userInfoSingleResultResponse.getData();
        SPS.setFreeTimes(user_info.getFree_withdraw_amount());
        // Only the value 1 counts as a newcomer; for example 0 or 2 both store false.
        SPS.setNewHander((user_info.getIs_newhander()) == 1);
        // equals is called on the server value, so exactly "success" clears the flag, any other
        // string such as "fail" sets it, and a missing value throws NullPointerException.
        if (user_info.getHas_sinapay_account().equals("success")) {
            SPS.setIsNeedSinaPay(false);
        } else {
            SPS.setIsNeedSinaPay(true);
        }
        SPS.setAmount(user_info.getAmount());
        SPS.setAuthEmail(user_info.getAuth_email());
        SPS.setAuthIdentify(user_info.getAuth_identify());
        SPS.setAuthMobile(user_info.getAuth_mobile());
        SPS.setUserId(user_info.getUser_id());
        SPS.setUserName(user_info.getUsername());
        SPS.setMobile(user_info.getMobile());
        SPS.setGender(user_info.getGender());
        SPS.setRealName(user_info.getRealname());
        SPS.setBalance(user_info.getBalance());
        SPS.setAward(user_info.getAward());
        SPS.setPaidInterest(user_info.getPaid_interest());
        SPS.setFrozen(user_info.getFrozen());
        SPS.setWithdrawAmount(user_info.getWithdraw_amount());
        SPS.setCardExists(user_info.getCard_exists());
        SPS.setCardPendingAuth(user_info.getCard_pending_auth());
        SPS.setCardDenyDays(user_info.getCard_deny_days());
        SPS.setCardDenyDays(user_info.getCard_deny_days());
        SPS.setHasUserInfo(true);
        SPS.setHeadUrl(user_info.getHead_url());
        SPS.setIconUrl(user_info.getIcon_url());
        SPS.setLevelUrl(user_info.getLevel_url());
        SPS.setLevel(user_info.getLevel());
        SPS.setScore(user_info.getScore());
        SPS.setCoupon_cnt(user_info.getCoupon_cnt());
        SPS.setUnpaidCapital(user_info.getUnpaid_capital());
        SPS.setUnpaidInterest(user_info.getUnpaid_interest());
        SPS.setHuolifanAmount(user_info.getHuolifan_amount());
        SPS.setYesterdayInterest(user_info.getYesterday_interest());
        SPS.setNewHander((user_info.getIs_newhander()) == 1);
        SPS.setIdcard(user_info.getIdcard());
    }

}

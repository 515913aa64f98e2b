/*
 * Handles the user-info reply. On success it parses a UserInfo, stores parts of it locally, then
 * posts a UserInfoEvent on the default EventBus; on failure it posts the event with null. Local
 * storage runs in handleData before the event. It writes the free withdrawal count to SPService,
 * then a single user row plus one row per bank account to the lcf.db database through FinalDb. An
 * exception anywhere in that storage step is reported as a parse error, and no success event is
 * posted.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.vo.PersonalBankInfo;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.event.UserInfoEvent;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.tools.SPService;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class OnGetUserInfoCallback extends AjaxCallBack<Object> {
    private Message msg;
    private Context ctx;

    public OnGetUserInfoCallback(Context ctx) {
        this.ctx = ctx;
        this.msg = new Message();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new UserInfoEvent(msg, null));
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        L.i("test", "userinfo response----->" + response);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Required before branching; a reply without it throws and ends in the catch as a
                // parse error.
                long server_time = jsonObject.getLong("server_time");

                if ("success".equals(jsonObject.optString("status"))) {
                    // 处理正常数据，存db
                    String data = jsonObject.getString("data");
                    UserInfo uInfo = JSON.parseObject(data, UserInfo.class);
                    // Runs before msg is marked successful and before posting, so subscribers see
                    // the stored data, and a storage failure skips the success event.
                    handleData(uInfo);
                    msg.setSuccess(true);
                    msg.setServTime(server_time);
                    EventBus.getDefault().post(new UserInfoEvent(msg, uInfo));
                } else if (response.contains("error")) {
                    String msgString = jsonObject.getString("msg");
                    int rspcode = jsonObject.getInt("errno");
                    msg.setSuccess(false);
                    msg.setRspString(msgString);
                    msg.setServTime(server_time);
                    msg.setRspCode(rspcode);
                    EventBus.getDefault().post(new UserInfoEvent(msg, null));
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.setSuccess(false);
                msg.setRspString("json parse error.");
                EventBus.getDefault().post(new UserInfoEvent(msg, null));
            }
        }

    }

    // 对接收到的用户信息进行处理，保存到db
    private void handleData(UserInfo u) {
        // 免费提现次数
        SPService sp = new SPService(ctx);
        sp.setFreeTimes(u.getFree_withdraw_amount());

        UserInfoPo info = new UserInfoPo();
        // The same constant is used in the update's where clause below; it marks the one row this
        // method maintains, so the two must stay equal.
        info.setCheckId(10091);
        info.setAmount(u.getAmount());
        info.setAuth_email(u.getAuth_email());
        info.setAuth_identify(u.getAuth_identify());
        info.setAuth_mobile(u.getAuth_mobile());
        info.setUser_id(u.getUser_id());
        info.setUsername(u.getUsername());
        info.setMobile(u.getMobile());
        info.setGender(u.getGender());
        info.setRealname(u.getRealname());
        info.setBalance(u.getBalance());
        info.setAward(u.getAward());
        info.setPaid_interest(u.getPaid_interest());
        info.setFrozen(u.getFrozen());
        info.setWithdraw_amount(u.getWithdraw_amount());
        info.setCard_exists(u.getCard_exists());
        info.setCard_pending_auth(u.getCard_pending_auth());
        info.setCard_deny_days(u.getCard_deny_days());

        // 保存数据
        FinalDb fd = FinalDb.create(ctx, "lcf.db");
        List<UserInfoPo> infos = fd.findAll(UserInfoPo.class);
        // Only the first row returned by findAll is checked, so an update happens only when that
        // row carries the marker; otherwise a new row is saved.
        if (infos != null && infos.size() > 0 && infos.get(0).getCheckId() == 10091) {
            // 发现表中有对应数据，执行更新操作
            fd.update(info, " checkId = 10091");
            // Bank rows are deleted only on this update path, just before the loop below saves the
            // current list again.
            fd.deleteAll(PersonalBankInfoPo.class);
            L.i("test", "update success.");
        } else {
            // 否则执行保存操作
            fd.save(info);
            L.i("test", "save success.");
        }


        // 个人账户信息保存
        if (u.getAccount_banks() != null && u.getAccount_banks().size() > 0) {
            for (PersonalBankInfo p : u.getAccount_banks()) {
                PersonalBankInfoPo in = new PersonalBankInfoPo();
                in.setUserId(u.getUser_id());
                in.setAccount(p.getAccount());
                in.setArea(p.getArea());
                in.setBank_name(p.getBank_name());
                in.setBranch(p.getBranch());
                in.setCity(p.getCity());
                in.setAccbank_id(p.getAccbank_id());
                in.setProvince(p.getProvince());
                in.setImg_url(p.getImg_url());
                fd.save(in);
                L.i("test", "PersonalBankInfoPo save success.");
            }
        }

    }
}

/*
 * Before onSuccess, the user fields are copied one by one into a UserInfoPo marked 10091, which is
 * updated in place when the first stored row bears that mark and saved new otherwise. The free
 * withdrawal count goes to SPService, and every stored card row is replaced by the reply's cards,
 * each tagged with the user id.
 */
package com.talnerex.licaifan.callback.v2;

import android.content.Context;

import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.PersonalBankInfo;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.tools.SPService;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * The myinfo reply is stored in lcf.db (the row and bank rows DataEngine.getLocalUserInfo reads)
 * before onSuccess runs.
 */
public class UserInfoCallbackAdapter extends SimpleCallbackAdapter<ObjectBean<UserInfo>> {

	@Override
	public void handleResponse(Context ctx, ObjectBean<UserInfo> t) {
		super.handleResponse(ctx, t);
		UserInfo u = t.getData();
		// A reply without data changes nothing: SPService, the user row and the cards stay as they
		// were.
		if (u == null) {
			return;
		}
		new SPService(ctx).setFreeTimes(u.getFree_withdraw_amount());
		UserInfoPo info = new UserInfoPo();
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
		FinalDb fd = FinalDb.create(ctx, "lcf.db");
		List<UserInfoPo> infos = fd.findAll(UserInfoPo.class);
		// Same first-row test as the token row: when the first row lacks 10091, a second user row
		// is saved.
		if (infos != null && infos.size() > 0 && infos.get(0).getCheckId() == 10091) {
			fd.update(info, " checkId = 10091");
		} else {
			fd.save(info);
		}
		// Cleared before the null check, so a reply with no card list leaves no cards stored.
		fd.deleteAll(PersonalBankInfoPo.class);
		if (u.getAccount_banks() != null) {
			for (PersonalBankInfo p : u.getAccount_banks()) {
				PersonalBankInfoPo in = new PersonalBankInfoPo();
				// Each row takes the user id of the reply.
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
			}
		}
	}
}

/*
 * Before onSuccess, the reply's four token strings are each AES-encrypted with DeviceInfoUtil's
 * device string and Base64-encoded. They are then written, with expires_in and the save time, into
 * the SecurityToken row marked 10090, which is updated in place or saved new.
 */
package com.talnerex.licaifan.callback.v2;

import android.content.Context;

import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.security.utils.AESEncryCypher;
import com.talnerex.licaifan.security.utils.Base64;
import com.talnerex.licaifan.utils.DeviceInfoUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Login and auto-login replies: the tokens are stored AES-encrypted in lcf.db (the row
 * tools.CommonTools.getSecurityToken reads), and the app counts as logged in.
 */
public class LoginCallbackAdapter extends SimpleCallbackAdapter<ObjectBean<LoginRsp>> {

	@Override
	public void handleResponse(Context ctx, ObjectBean<LoginRsp> t) {
		super.handleResponse(ctx, t);
		LoginRsp rsp = t.getData();
		// No data or no access token: nothing is stored and the login flag keeps its value.
		if (rsp == null || rsp.getAccess_token() == null) {
			return;
		}
		// AES here is symmetric, so the stored tokens can only be read back with this same device
		// string.
		String key = DeviceInfoUtil.getInstance(ctx).getEncryptedDeviceSrcInfo();
		SecurityToken st = new SecurityToken();
		st.setCheckId(10090);
		st.setAccess_token(Base64.encodeToString(AESEncryCypher.encrypt(rsp.getAccess_token(), key)));
		st.setAccess_salt(Base64.encodeToString(AESEncryCypher.encrypt(rsp.getAccess_salt(), key)));
		st.setRefresh_token(Base64.encodeToString(AESEncryCypher.encrypt(rsp.getRefresh_token(), key)));
		st.setRefresh_salt(Base64.encodeToString(AESEncryCypher.encrypt(rsp.getRefresh_salt(), key)));
		st.setExpires_in(rsp.getExpires_in());
		st.setSaveTime(System.currentTimeMillis() / 1000);
		FinalDb fd = FinalDb.create(ctx, "lcf.db");
		List<SecurityToken> tokens = fd.findAll(SecurityToken.class);
		// Only the first row's mark is checked; if another row comes first, a new row is added
		// instead of an update.
		if (tokens != null && tokens.size() > 0 && tokens.get(0).getCheckId() == 10090) {
			fd.update(st, " checkId = 10090");
		} else {
			fd.save(st);
		}
		GlobalValues.isLogin = true;
	}
}

/*
 * Finishes a login request: the reply is posted as a LoginEvent, and on a non-error reply the
 * returned tokens are encrypted with a device-derived key and written to the local lcf.db
 * database. onSuccess parses the data object into LoginRsp with fastjson, posts the event, then
 * stores the tokens. Failures from the transport or from either JSON library reach subscribers as
 * a LoginEvent with success false and no LoginRsp.
 */
package com.talnerex.licaifan.engine.ajaxcallback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.po.SecurityToken;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.event.LoginEvent;
import com.talnerex.licaifan.security.utils.AESEncryCypher;
import com.talnerex.licaifan.security.utils.Base64;
import com.talnerex.licaifan.utils.DeviceInfoUtil;
import com.talnerex.licaifan.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录，并且回调获取Token。
 */
public class OnLoginAndGetTokenCallback extends AjaxCallBack<Object> {
    private Context ctx;
    private Message msg;  //发送给UI线程的消息实体类

    public OnLoginAndGetTokenCallback(Context ctx) {
        this.ctx = ctx;
        msg = new Message();
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // The base handler runs first, then the error text is posted with a null LoginRsp.
        super.onFailure(t, errorNo, strMsg);
        L.i("test", "error:" + strMsg);
        msg.setSuccess(false);
        msg.setRspString(strMsg);
        EventBus.getDefault().post(new LoginEvent(msg,null));
    }
    @Override
    public void onSuccess(Object t) {
        // An unparsable body is reported to subscribers as a failed LoginEvent.
        String response  = (String)t;
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // No status field is checked: any body without the substring "error" is treated as
                // a successful login.
                if(response.contains("error")){
                    msg.setSuccess(false);
                    msg.setRspString(jsonObject.getString("msg"));
                    EventBus.getDefault().post(new LoginEvent(msg,null));
                }else {
                    //登录成功，需要将token，refresh等字段加密保存, 加密方式为AES加密
                    String data = jsonObject.getString("data");
                    LoginRsp loginRsp = JSON.parseObject(data,LoginRsp.class);
                    msg.setSuccess(true);
                    // The event is posted before the tokens are saved, so a subscriber that runs
                    // synchronously during post sees the database as it was before this login.
                    EventBus.getDefault().post(new LoginEvent(msg, loginRsp));
                    //加密token
                    encryptAndSaveToken(loginRsp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                postParseFailure(e);
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
                postParseFailure(e);
            }
        }
    }

    private void postParseFailure(Exception e) {
        msg.setSuccess(false);
        // The exception's own message is passed on, not the fixed "json parse error." text the
        // other callbacks use.
        msg.setRspString(e.getMessage());
        EventBus.getDefault().post(new LoginEvent(msg, null));
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    //加密Token
    private void encryptAndSaveToken(LoginRsp loginRsp){
        String enctyMD5InfoKey = DeviceInfoUtil.getInstance(ctx)
                .getEncryptedDeviceSrcInfo();

        SecurityToken st = new SecurityToken();
        st.setCheckId(10090);
        // Each token and salt is AES-encrypted with the same device-derived key and Base64-encoded
        // so it can be stored as text; expires_in is stored as given.
        st.setAccess_token(Base64.encodeToString(AESEncryCypher.encrypt(loginRsp.getAccess_token(), enctyMD5InfoKey)));
        st.setAccess_salt(Base64.encodeToString(AESEncryCypher.encrypt(loginRsp.getAccess_salt(), enctyMD5InfoKey)));
        st.setRefresh_token(Base64.encodeToString(AESEncryCypher.encrypt(loginRsp.getRefresh_token(), enctyMD5InfoKey)));
        st.setRefresh_salt(Base64.encodeToString(AESEncryCypher.encrypt(loginRsp.getRefresh_salt(), enctyMD5InfoKey)));
        st.setExpires_in(loginRsp.getExpires_in());
        // Whole seconds since the epoch; integer division drops the milliseconds.
        st.setSaveTime(System.currentTimeMillis()/1000);

        FinalDb fd = FinalDb.create(ctx,"lcf.db");
        List<SecurityToken> tokens = fd.findAll(SecurityToken.class);
        //已有token记录则更新，否则新增
        if(tokens != null && tokens.size()>0 && tokens.get(0).getCheckId()== 10090){
            fd.update(st," checkId = 10090");
            L.i("test","update success.");
        }else  {
            fd.save(st);
            L.i("test","save success.");
        }

        // Read again only to log how many token rows now exist.
        List<SecurityToken> newTokens = fd.findAll(SecurityToken.class);
        L.i("test","size:"+newTokens.size());
    }

}

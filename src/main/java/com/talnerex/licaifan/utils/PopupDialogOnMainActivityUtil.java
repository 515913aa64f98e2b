/*
 * Fetches and shows the home-screen popup. showPopupDialogIfNeeded first resolves a user id: from
 * the user-info API when logged in, or empty for guests. getPopup then requests popup data for the
 * device id and user, and showPopupDialog builds a DialogPopup whose tap, cancel and close actions
 * lead to popupClick or popupClose. Every step shares the singleton's weak context and the mDialog
 * field, and quietly stops if the context has been collected. Hosts call onDestroy when going away
 * to dismiss a showing dialog.
 */
package com.talnerex.licaifan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.activity.CouponActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.ScoreStoreActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.bean.PopupInfo;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.view.DialogPopup;

import java.lang.ref.WeakReference;

/**
 * 首页弹窗工具类，对外只对接Context
 */
public class PopupDialogOnMainActivityUtil {
    /**
     * Holds the context from the most recent getInstance call.
     */
    private static volatile PopupDialogOnMainActivityUtil sInstance = null;

    /**
     * Weak so the process-wide singleton does not keep an Activity alive; every step re-reads it
     * and bails out on null.
     */
    private WeakReference<Context> mContextWeakReference;

    public static PopupDialogOnMainActivityUtil getInstance(@NonNull Context pContext) {
        if (sInstance == null) {
            synchronized (PopupDialogOnMainActivityUtil.class) {
                if (sInstance == null) {
                    sInstance = new PopupDialogOnMainActivityUtil(pContext);
                }
            }
        }
        // Rebinds to the caller's context whenever it differs, including when the old referent was
        // collected. Callbacks still pending from an earlier call then navigate with the newest
        // context.
        if (sInstance.mContextWeakReference.get() != pContext) {
            sInstance.mContextWeakReference = new WeakReference<>(pContext);
        }
        return sInstance;
    }

    private PopupDialogOnMainActivityUtil(@NonNull Context pContext) {
        mContextWeakReference = new WeakReference<>(pContext);
    }

    public void showPopupDialogIfNeeded(){
        if(mContextWeakReference.get() != null){
            if(Global.getIsLogIn()){
                // getPopup is only called from onSuccess, so if user info cannot be loaded no
                // popup is requested.
                ApiEngine.getInstance().getUserInfo(mContextWeakReference.get(), new UserInfoCallback(){
                    @Override
                    public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                        super.onSuccess(userInfoSingleResultResponse);
                        String user_id = userInfoSingleResultResponse.getData().getUser_id();
                        getPopup(user_id);
                    }
                });
            }else {
                // Guests are identified to the popup API only by device id, with an empty user id.
                String user_id = "";
                getPopup(user_id);
            }
        }
    }

    private void getPopup(String user_id){
        if(mContextWeakReference.get() != null){
            ApiEngine.getInstance().getHomePopup(CommonTools.getDeviceId(mContextWeakReference.get()),user_id,new ApiCallback<SingleResultResponse<PopupInfo>>(){
                @Override
                public void onSuccess(SingleResultResponse<PopupInfo> popupInfoSingleResultResponse) {
                    super.onSuccess(popupInfoSingleResultResponse);
                    // A null payload means no popup; showPopupDialog returns early in that case.
                    showPopupDialog(popupInfoSingleResultResponse.getData());
                }
            });
        }
    }
        /**
         * Holds the current dialog so that a second response is ignored while one is showing, and
         * so onDestroy can dismiss it.
         */
        DialogPopup mDialog = null;
        private void showPopupDialog(final PopupInfo data){
            if(data == null){
                return;
            }
            if(mDialog!=null&&mDialog.isShowing()){
                return;
            }
            if(mContextWeakReference.get()!=null){
                Context context = mContextWeakReference.get();
                if(context instanceof Activity){
                    Activity activity = (Activity)context;
                    // Skips showing a window for an Activity that is already finishing; mDialog
                    // keeps its previous value in that case.
                    if(activity.isFinishing()){
                        return;
                    }
                }
                mDialog = new DialogPopup(mContextWeakReference.get());
            }else {
                return;
            }
            // Tapping outside cancels the dialog, which reports the close through the listener
            // below.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    popupClose(data.getPopup_id());
                }
            });
            mDialog.show();
            // With no button text the popup is image-only and the image is made clickable.
            // Otherwise the button gets the text and colour and the image is not clickable. Both
            // click listeners are registered in either case.
            if(data.getBtn_txt()==null||data.getBtn_txt().length()==0){
                mDialog.setBtnVisibility(View.GONE);
                mDialog.setBtnClickable(false);
                mDialog.setImageClickable(true);
                mDialog.setHasBtn(false);
                mDialog.loadImageFromUrl(data.getImage_url());
            }else {
                mDialog.setBtnVisibility(View.VISIBLE);
                mDialog.setName(data.getBtn_txt());
                mDialog.setTextBackground(data.getBtn_color());
                mDialog.setBtnClickable(true);
                mDialog.setImageClickable(false);
                mDialog.setHasBtn(true);
                mDialog.loadImageFromUrl(data.getImage_url());
            }
            // Reports the close before dismissing. Dialog.dismiss does not fire the
            // OnCancelListener, so this path reports the close only once.
            mDialog.setCloseListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   popupClose(data.getPopup_id());
                   mDialog.dismiss();
               }
            });
            mDialog.setImageListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupClick(data,mDialog);
                }
            });
            mDialog.setBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupClick(data,mDialog);
                }
            });
        }

    /**
     * The mDialog parameter shadows the field and is the dialog that was clicked.
     */
    private void popupClick(PopupInfo data,DialogPopup mDialog){
        //点击类型,Link_url优先,1为优惠券,2为积分商城,3为论坛,其他为关闭
        if(data != null){
            if(data.getLink_url()==null||data.getLink_url().length()==0){
                if("1".equals(data.getRedirect())){
                   // Logged-out users for redirects 1, 2 and 3 are sent to login, and the close is
                   // not reported in that path.
                   if(Global.getIsLogIn()){
                       mDialog.dismiss();
                       popupClose(data.getPopup_id());
                       openActivity(CouponActivity.class);
                   }else {
                       mDialog.dismiss();
                       openActivity(LoginActivity.class);
                   }
                }else if("2".equals(data.getRedirect())){
                    if(Global.getIsLogIn()){
                        mDialog.dismiss();
                        popupClose(data.getPopup_id());
                        Bundle bundle = new Bundle();
                        // The score store page is built from Api.BASE_URL plus a fixed path and
                        // handed over in the "web_bundle" extra.
                        WebBundle webBundle = new WebBundle("积分商城", Api.BASE_URL + "appapi/scorestore");
                        bundle.putSerializable("web_bundle", webBundle);
                        openActivity(ScoreStoreActivity.class, bundle);
                    }else {
                        mDialog.dismiss();
                        openActivity(LoginActivity.class);
                    }
                }else if("3".equals(data.getRedirect())){
                    if(Global.getIsLogIn()){
                        mDialog.dismiss();
                        popupClose(data.getPopup_id());
                        Bundle bundle = new Bundle();
                        // The forum uses the same "web_bundle" extra but opens WebSignActivity
                        // rather than ScoreStoreActivity.
                        WebBundle webBundle = new WebBundle("论坛", Api.BASE_URL + "appapi/syncommunity");
                        bundle.putSerializable("web_bundle", webBundle);
                        openActivity(WebSignActivity.class, bundle);
                    }else {
                        mDialog.dismiss();
                        openActivity(LoginActivity.class);
                    }
                }else {
                    mDialog.dismiss();
                    popupClose(data.getPopup_id());
                }
            }else {
                // A non-empty link_url wins over any redirect value, and logged-out users are not
                // sent to login on this path.
                popupClose(data.getPopup_id());
                mDialog.dismiss();
                openWeb(data.getLink_url());
            }
        }
    }

    /**
     * Reports the closed popup for this device; the result is only logged, and failures are not
     * retried.
     */
    private void popupClose(String popup_id){
        if(mContextWeakReference.get()!=null){
            ApiEngine.getInstance().closeHomePopup(CommonTools.getDeviceId(mContextWeakReference.get()), popup_id, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse stringSingleResultResponse) {
                    super.onSuccess(stringSingleResultResponse);
                    LogUtils.d("关闭首页弹窗成功");
                }
            });
        }
    }
    /**
     * Every external link opens in WebActivity under the same fixed title.
     */
    private void openWeb(String link_url){
        if(mContextWeakReference.get()!=null){
            Bundle bundle = new Bundle();
            WebBundle webBundle = new WebBundle("财富助手", link_url);
            bundle.putSerializable("web_bundle", webBundle);
            Intent intent = new Intent(mContextWeakReference.get(), WebActivity.class);
            intent.putExtras(bundle);
            mContextWeakReference.get().startActivity(intent);
        }
    }
    private void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * The intent is started from whatever context getInstance last stored; if that context has
     * been collected, the call does nothing.
     */
    private void openActivity(Class<?> pClass, Bundle pBundle) {
        if (mContextWeakReference.get() != null) {
            Intent intent = new Intent(mContextWeakReference.get(),pClass);
            if (pBundle != null) {
                intent.putExtras(pBundle);
            }
            mContextWeakReference.get().startActivity(intent);
        }
    }

    /**
     * Only dismisses the dialog; mDialog and the context reference are left as they are for the
     * next getInstance call.
     */
    public void onDestroy(){
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}

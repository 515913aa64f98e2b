/*
 * Asks the user to open a custody account before money actions. The constructor sets the title,
 * message and both buttons. The positive button opens the account page in the login-requiring web
 * activity, and the negative one goes through cancel. show() styles the buttons once the dialog is
 * visible.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.talnerex.licaifan.activity.WebNeedLoginActivity;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.utils.InitView;

/**
 * 资金托管提示框：用户尚未开通新浪支付托管账户时弹出。“立即开通”打开开户网页；“取消”走
 * cancel，所以调用方的 OnCancelListener 会收到（例如邀请页借此关闭自身）。
 */
public class DialogTrusteeship extends AlertDialog {

    /**
     * Kept so the positive button's handler can build the Intent and start the activity.
     */
    private Context mContext;

    public DialogTrusteeship(Context context) {
        super(context);
        mContext = context;
        setTitle("开通资金托管账户");
        setMessage("为保障您的资金安全，您的资金将由新浪支付托管。请先开通新浪支付托管账户，再进行充值、出借和提现。");
        // After a button's listener runs, AlertDialog dismisses itself, so the dialog closes as
        // the page opens.
        setButton(BUTTON_POSITIVE, "立即开通", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openTrusteeshipAccount();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calling cancel() rather than dismiss() is what makes the cancel listener fire.
                cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Button colours can only be set once the dialog is showing.
        InitView.instance().initDialog(this);
    }

    /**
     * Same page that the account screen opens for 实名认证.
     */
    private void openTrusteeshipAccount() {
        Bundle bundle = new Bundle();
        // The title and the full URL (base plus the account path) are packed under the key
        // web_bundle, which the receiving activity reads.
        bundle.putSerializable("web_bundle",
                new WebBundle("账户管理", Api.BASE_URL + Api.CREAT_SINAPAY_ACCOUNT_URL, false, 0));
        Intent intent = new Intent(mContext, WebNeedLoginActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}

/*
 * Builds and shows an alert dialog asking the user to open an exchange account after accepting two
 * agreements. The constructor inflates the content view and wires both agreement labels to open
 * their URLs in WebNeedLoginActivity. setUp copies the title, message, agreement texts and URLs
 * from an ExchangeInfo, and setOnClickListener records the positive-button handler. Both must be
 * called before show, which reads these fields when it builds the dialog. isChecked reports
 * whether both agreement boxes are ticked.
 */
package com.talnerex.licaifan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.WebNeedLoginActivity;
import com.talnerex.licaifan.bean.ProjectDetail2016;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.utils.InitView;

public class DialogCreateExchangeAccount {
    private Context mContext;
    /**
     * One builder and one content view serve this instance, and show hands the same view to the
     * dialog it builds.
     */
    private AlertDialog.Builder mBuilder;
    private View mContentView;
    private String mTitle;
    private String mMessage;
    private String mFirstAgreement;
    private String mFirstAgreementUrl;
    private String mSecondAgreement;
    private String mSecondAgreementUrl;
    private DialogInterface.OnClickListener mOnClickListener;
    private TextView mTvMessage;
    private AppCompatCheckBox mCbFirstAgreement;
    private TextView mTvFirstAgreement;
    private AppCompatCheckBox mCbSecondAgreement;
    private TextView mTvSecondAgreement;
    private AlertDialog mDialog;

    public DialogCreateExchangeAccount(Context context) {
        mContext = context;
        initDialog();
    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        mBuilder = new AlertDialog.Builder(mContext);
        // A null parent is passed because the AlertDialog supplies the container later, which is
        // why the inflate lint warning is suppressed. As a result, the root's layout params from
        // XML are not applied.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_excharge_account, null, false);
        mTvMessage = (TextView) mContentView.findViewById(R.id.tv_message);
        mCbFirstAgreement = (AppCompatCheckBox) mContentView.findViewById(R.id.cb_first);
        mTvFirstAgreement = (TextView) mContentView.findViewById(R.id.tv_first_agreement);
        mCbSecondAgreement = (AppCompatCheckBox) mContentView.findViewById(R.id.cb_second);
        mTvSecondAgreement = (TextView) mContentView.findViewById(R.id.tv_second_agreement);
        mTvFirstAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null as empty, so an agreement with no URL makes its
                // label do nothing.
                if (!TextUtils.isEmpty(mFirstAgreementUrl)) {
                    turnToWebPage(mFirstAgreementUrl);
                }
            }
        });
        mTvSecondAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mSecondAgreementUrl)) {
                    turnToWebPage(mSecondAgreementUrl);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained with setOnClickListener and show.
     */
    public DialogCreateExchangeAccount setUp(ProjectDetail2016.ExchangeInfo exRule) {
        mTitle = exRule.getExchange_title();
        mMessage = exRule.getRule_content();
        mFirstAgreement = exRule.getRegister_rule();
        mFirstAgreementUrl = exRule.getRegister_rule_url();
        mSecondAgreement = exRule.getAssets_rule();
        mSecondAgreementUrl = exRule.getAssets_rule_url();
        return this;
    }

    public DialogCreateExchangeAccount setOnClickListener(DialogInterface.OnClickListener clickListener) {
        mOnClickListener = clickListener;
        return this;
    }

    public void show() {
        // The positive button is fixed to "确定". AlertDialog buttons dismiss the dialog after the
        // listener runs, and a null listener just dismisses.
        mDialog = mBuilder.setTitle(mTitle).setView(mContentView).setPositiveButton("确定",
                mOnClickListener).show();
        // The text views belong to the view already handed to the dialog, so setting them after
        // show still updates what is displayed.
        mTvMessage.setText(mMessage);
        mTvFirstAgreement.setText(mFirstAgreement);
        mTvSecondAgreement.setText(mSecondAgreement);
        InitView.instance().initDialog(mDialog);
    }

    public boolean isChecked() {
        // Both boxes must be ticked; either one unticked gives false.
        return mCbFirstAgreement.isChecked() && mCbSecondAgreement.isChecked();

    }

    private void turnToWebPage(String url) {
        Bundle b = new Bundle();
        // The URL travels inside a serializable WebBundle under the "web_bundle" key, with an
        // empty first argument.
        b.putSerializable("web_bundle", new WebBundle("", url));
        Intent intent = new Intent(mContext, WebNeedLoginActivity.class);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }
}

package com.talnerex.licaifan.activity.v2.webview;

import android.view.View;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * The invest success page (the web page screen on the "web_bundle" url). Its "分享" shares the
 * wx_title, wx_content and wx_url extras that ProjectInvestActivity passes.
 */
@EActivity(R.layout.v2_activity_invest_success_web)
public class InvestSuccessWebviewActivity extends WebviewBaseActivity2 {
    @ViewById(R.id.top_right_text)
    protected TextView top_right_text;

    @AfterViews
    void initShare() {
        top_right_text.setVisibility(View.VISIBLE);
        top_right_text.setText("分享");
    }

    @Click(R.id.top_right_text)
    void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getIntent().getStringExtra("wx_title"));
        oks.setText(getIntent().getStringExtra("wx_content"));
        oks.setUrl(getIntent().getStringExtra("wx_url"));
        oks.show(this);
    }
}

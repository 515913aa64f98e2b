package com.talnerex.licaifan.activity.v2.webview;

import com.norterel.licaifan.R;

import org.androidannotations.annotations.EActivity;

/**
 * The web page screen under the name most callers start (WebviewBaseActivity_): all its work is
 * WebviewBaseActivity2's.
 */
@EActivity(R.layout.v2_activity_web_page)
public class WebviewBaseActivity extends WebviewBaseActivity2 {
}

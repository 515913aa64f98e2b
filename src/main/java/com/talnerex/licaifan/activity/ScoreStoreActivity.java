/*
 * Opens the points store web page, titled 积分商城, by giving WebSignActivity a WebBundle for the
 * scorestore path under Api.BASE_URL.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.bean.WebBundle;

public class ScoreStoreActivity extends WebSignActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the bundle is already set when the parent's onCreate
        // runs.
        webBundle = new WebBundle("积分商城", Api.BASE_URL + "appapi/scorestore");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return "ScoreStoreActivity";
    }
}

package com.talnerex.licaifan.mine;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView loads nothing: this one keeps what the app posts, so a test can post it to the page. */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    String mPostedUrl;
    byte[] mPostedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        mPostedUrl = url;
        mPostedData = postData;
    }
}

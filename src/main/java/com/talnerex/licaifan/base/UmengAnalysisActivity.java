package com.talnerex.licaifan.base;

import com.umeng.analytics.MobclickAgent;

// Activity页面统计（会话时长 + 页面），子类通过getPageName()提供页面名称
public abstract class UmengAnalysisActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        String pageName = getPageName();
        // Same rule as UmengAnalysisFragment: a null or empty name skips the page calls, the
        // session calls always run.
        if (pageName != null && pageName.length() > 0) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pageName = getPageName();
        if (pageName != null && pageName.length() > 0) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Must return the same name in onResume and onPause. Null or "" turns off page tracking for
     * the activity.
     */
    protected abstract String getPageName();
}

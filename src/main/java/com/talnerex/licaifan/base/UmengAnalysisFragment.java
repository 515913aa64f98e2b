/*
 * Reports fragment page visits to Umeng analytics: onResume starts and onPause ends a page under
 * the name from getPageName, and a null or empty name skips both calls.
 */
package com.talnerex.licaifan.base;

import com.umeng.analytics.MobclickAgent;

// Fragment页面统计，子类通过getPageName()提供页面名称
public abstract class UmengAnalysisFragment extends BaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        String pageName = getPageName();
        if(pageName!=null && pageName.length()>0){
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getPageName();
        if(pageName!=null && pageName.length()>0){
            MobclickAgent.onPageEnd(pageName);
        }
    }

    protected abstract String getPageName();
}

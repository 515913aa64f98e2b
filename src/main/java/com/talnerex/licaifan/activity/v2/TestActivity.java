/*
 * Test screen that requests carousel info through DataEngine once views are injected and logs only
 * transport failures via showTestLog. Success and server errors are left to
 * SimpleCallbackAdapter's own handling.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.CarouselInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 测试页
 *
 */
@EActivity(R.layout.activity_test)
public class TestActivity extends BaseActivity {

    /**
     * Empty: no fields need preparing before views are injected.
     */
    @AfterInject
    void init() {
        
    }

    @AfterViews
    void initView() {
        new DataEngine().getCarouselInfo(this,
                new SimpleCallbackAdapter<ListBean<CarouselInfo>>(){
                    @Override
                    public void onFailure(Context ctx, Throwable t, int code, String error) {
                        super.onFailure(ctx, t, code, error);
                        // Joins the error message and status code with "--"; for example, message
                        // "x" and code 500 give "x--500".
                        showTestLog(error+"--"+code);
                    }
                    
                    @Override
                    public void onSuccess(ListBean<CarouselInfo> t) {
                        super.onSuccess(t);
                    }
                    
                    @Override
                    public void onError(Context ctx, ErrorBean errorBean) {
                        super.onError(ctx, errorBean);
                    }
        });        
    }
}

/*
 * Base activity for the app's screens. Each instance registers with ActivityManagerUtil in
 * onCreate and is removed in onDestroy. It binds an optional progress bar by the id progress_bar
 * and closes itself on the action bar's home button. Two static GlobalValues fields drive a
 * gesture-password check when the app comes back to the foreground. onSaveInstanceState sets
 * isAppRunningForeground from the process importance and stamps appTurnToBackgroundTimeMillis when
 * the app is no longer in front; onStart of a later non-launch activity then sets the flag back to
 * true and compares the elapsed time.
 */
package com.talnerex.licaifan.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.GestureActivity;
import com.talnerex.licaifan.activity.LaunchActivity;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BaseActivity extends AppCompatActivity {
    protected MaterialProgressBar mProgressBar;
    /**
     * When true, the foreground check in onStart only logs and never opens GestureActivity, so set
     * it before onStart runs.
     */
    private boolean passGestureVerify = false;// 设置是否跳过手势密码验证

    public void setPassGestureVerify(boolean passGestureVerify) {
        this.passGestureVerify = passGestureVerify;
    }

    /**
     * Replaces the bar found in setContentView; the show and hide methods do nothing while it is
     * null.
     */
    public void setProgressBar(MaterialProgressBar progressBar){
        mProgressBar = progressBar;
    }

    public void showProgressBar(){
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar(){
        if(mProgressBar != null){
            // INVISIBLE keeps the bar's layout space, so the views around it do not shift when it
            // hides.
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // A layout without a view of id progress_bar leaves mProgressBar null, which
        // showProgressBar and hideProgressBar tolerate.
        mProgressBar = (MaterialProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the manager's list follows the activity's
        // lifetime.
        ActivityManagerUtil.getInstance().addActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this activity, yet the event still goes to super and its result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     *  当程序被重新拉回前台时会调用该方法
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 启动页不需要检查是否App重回到前台
        if(!getClass().equals(LaunchActivity.class) && !GlobalValues.isAppRunningForeground){
            GlobalValues.isAppRunningForeground = true;
            LogUtils.v("理财范切换回前台运行");
            if(passGestureVerify){
                LogUtils.v("当前Activity设置了跳过手势密码验证，如无需跳过，请检查业务逻辑");
            }else {
                // 当程序从后台切回到前台时，增加判断，如果距离App切到后台已经超过5s并且用户为登录状态，则跳转到手势密码验证页面
                long delta = System.currentTimeMillis() - GlobalValues.appTurnToBackgroundTimeMillis;
                if (delta > 5000 && Global.getIsLogIn()) {
                    LogUtils.v("App切到后台的时间大于阈值，并且用户已登录，需要进行手势密码验证");
                    Intent intent = new Intent(this, GestureActivity.class);
                    intent.putExtra("gesture_type", 2);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 创建activity或从后台重新返回时被调用，可以理解为获得焦点
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 有另外一个activity被压入栈中，会调这个方法，可以理解为失去焦点
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Activity被回收之前调用这个函数保存信息，回收之后重新创建时会调用这个方法回复数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存当前状态是否在前台的状态
        GlobalValues.isAppRunningForeground = isAppRunningForeground();
        // The flag is updated before super saves state; a false value here is what arms the check
        // in the next onStart.
        super.onSaveInstanceState(outState);
    }

    // 只有Activity被回收之后重新创建时会调用这个方法回复数据
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * 退出activity时被调用
     */
    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the registration ends as the activity is torn down.
        ActivityManagerUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /***
     * 判断应用是否在前台运行
     * */
    private boolean isAppRunningForeground(){
        // Finds this app's process by matching processName against
        // getApplicationInfo().processName and returns true only when its importance is
        // IMPORTANCE_FOREGROUND. Any other outcome stores the current time as the background
        // moment that onStart later measures from.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null){
            // 当手机将理财范所有进程清空时，getRunningAppProcesses()返回为null
            ActivityManagerUtil.getInstance().exitImmediately();
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo: appProcessInfos) {
            // Other processes are skipped, and a matching process below foreground importance also
            // falls through to the background branch.
            if(runningAppProcessInfo.processName.equals(getApplicationInfo().processName)){
                if(runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    LogUtils.v("理财范仍旧在前台运行");
                    return true; // 找到理财范进程，并且进程状态是前台
                }
            }
        }
        // 直到循环结束，没有找到理财范进程，并且进程状态是前台，说明理财范进程不处于前台，此时记录切入后台的时间
        GlobalValues.appTurnToBackgroundTimeMillis = System.currentTimeMillis();
        LogUtils.v("理财范切换到后台运行");
        return false;
    }
}

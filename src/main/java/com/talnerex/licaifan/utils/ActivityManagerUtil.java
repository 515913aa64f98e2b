/*
 * Keeps one process-wide list of live activities in creation order, which BaseActivity fills and
 * empties. It uses the list to find the top screen, close screens by exact class, unwind to the
 * main screen, or close everything. Every list access is synchronized on the single instance, and
 * the loops that call finish() walk a copy of the list.
 */
package com.talnerex.licaifan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.activity.MainActivity5;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：base.BaseActivity 在 onCreate 时加入，onDestroy 时移除。
 */
public class ActivityManagerUtil {

    /**
     * The field is volatile so that the double-checked lazy creation in getInstance publishes a
     * fully built instance.
     */
    private static volatile ActivityManagerUtil sInstance = null;

    // 按创建顺序保存，最后一个为当前 Activity
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManagerUtil();
                }
            }
        }
        return sInstance;
    }

    private ActivityManagerUtil() {
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 栈顶的 Activity，栈为空时为 null
     */
    public synchronized Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 关闭指定类的所有 Activity
     */
    public synchronized void finishSpecifiedActivities(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Matches the exact class only, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭主界面之上的所有 Activity；主界面不在栈中时重新打开它
     */
    public synchronized void returnToMainActivity() {
        // Captured before the loop because the top activity may itself be finished, and it is
        // still needed to start MainActivity.
        Activity current = getCurrentActivity();
        boolean hasMainActivity = false;
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity instanceof MainActivity5) {
                hasMainActivity = true;
            } else {
                activity.finish();
            }
        }
        // Reopening happens only when no MainActivity5 was found and the list was not empty; it
        // starts MainActivity from the captured top activity.
        if (!hasMainActivity && current != null) {
            current.startActivity(new Intent(current, MainActivity.class));
        }
    }

    /**
     * 返回主界面，并在主界面 onResume 时切换到投资列表
     */
    public synchronized void returnToProjectListFragment() {
        // The flag is set before unwinding so that the MainActivity5 kept alive sees it when it
        // resumes.
        for (Activity activity : mActivities) {
            if (activity instanceof MainActivity5) {
                ((MainActivity5) activity).setRedirectCode(MainActivity5.REDIRECT_CODE_PROJECT_LIST);
            }
        }
        returnToMainActivity();
    }

    /**
     * 退出 App：关闭所有 Activity
     */
    public synchronized void exit() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Cleared at once, so the list is empty even before the finished activities run onDestroy.
        mActivities.clear();
    }

    /**
     * 立即退出：关闭所有 Activity 并结束进程
     */
    public void exitImmediately() {
        exit();
        Process.killProcess(Process.myPid());
    }
}

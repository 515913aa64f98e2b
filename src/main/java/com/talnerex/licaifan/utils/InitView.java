/*
 * Lazily created singleton that gives refresh spinners, list views and alert dialogs the app's
 * shared colors and look; each method changes only the widget it is passed.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.talnerex.licaifan.R;

/**
 * 统一初始化常用控件的样式
 */
public class InitView {

    private static volatile InitView sInstance = null;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create a single
     * instance.
     */
    public static InitView instance() {
        if (sInstance == null) {
            synchronized (InitView.class) {
                if (sInstance == null) {
                    sInstance = new InitView();
                }
            }
        }
        return sInstance;
    }

    private InitView() {
    }

    /**
     * 下拉刷新的进度颜色
     */
    public void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // The spinner cycles through these three colors in this order.
        swipeRefreshLayout.setColorSchemeResources(R.color.accent, R.color.primary, R.color.orange);
    }

    /**
     * 列表：透明点击背景，无分割线，无滚动条和边缘回弹效果
     */
    public void initListView(ListView listView, Context context) {
        // A transparent selector hides the pressed and focused highlight of rows.
        listView.setSelector(ContextCompat.getDrawable(context, android.R.color.transparent));
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 对话框按钮颜色，需在 show() 之后调用
     */
    public void initDialog(AlertDialog dialog) {
        Context context = dialog.getContext();
        int accent = ContextCompat.getColor(context, R.color.accent);
        // AlertDialog creates its buttons when it is shown; if this runs earlier, getButton
        // returns null and setTextColor throws.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accent);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(accent);
        // Positive and neutral buttons share the accent color, and the negative button is gray.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.gray_normal));
    }
}

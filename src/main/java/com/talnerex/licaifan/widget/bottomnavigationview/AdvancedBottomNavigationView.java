/*
 * Adds a choice of item layout to the scrolling bottom navigation view. setItemStyle resolves the
 * style, then reflectively sets the support library's private shifting-mode flag on the menu view
 * and on each item button, and finally asks the menu view to update. Nothing is applied at
 * construction, so the caller must invoke setItemStyle after the menu is populated.
 */
package com.talnerex.licaifan.widget.bottomnavigationview;

import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.util.AttributeSet;

import com.talnerex.licaifan.utils.ReflectionUtil;

/**
 * <p>
 * 该类用于解决原生BottomNavigationView点击image view没有彻底缩放的问题，不应该出现的平铺效果(shifting mode)，甚至ImageView的偏移
 *
 * 使用反射更改内部布局
 *
 *
 */
public class AdvancedBottomNavigationView extends ScrollBottomNavigationView {

    /**
     * 根据item数量选择是否平铺
     */
    public static final int STYLE_AUTO = 0;

    /**
     * 不平铺，一个item对应一个小于MAX_ITEM_WIDTH_DP的屏幕子区域
     */
    public static final int STYLE_FIXED = 1;

    /**
     * 平铺，每个item等分屏幕
     */
    public static final int STYLE_SCALE = 2;

    /**
     * 设置ItemStyle，需要手动调用SetItemStyle()
     */
    private int mStyle = STYLE_AUTO;

    public AdvancedBottomNavigationView(Context context) {
        super(context);
    }

    public AdvancedBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemStyle(int style) {
        switch (style) {
            case STYLE_FIXED:
                mStyle = STYLE_FIXED;
                break;
            case STYLE_SCALE:
                mStyle = STYLE_SCALE;
                break;
            case STYLE_AUTO:
            default:
                // Unknown values fall through to auto. Up to three items gives fixed; four or more
                // gives scale, e.g. five items turn shifting mode on.
                final int itemCount = getMenu().size();
                if (itemCount <= 3) {
                    mStyle = STYLE_FIXED;
                } else {
                    // TODO　支持4个及之上的尺寸依然是平铺？
                    mStyle = STYLE_SCALE;
                }
        }

        updateMenuView();
    }

    private void updateMenuView() {
        final int mStyle = this.mStyle;

        try {
            final boolean shiftingMode;
            if (mStyle == STYLE_SCALE) {
                shiftingMode = true;
            } else {
                shiftingMode = false;
            }


            // The field names must match the private fields of the support library in use. If a
            // lookup ends in a null dereference, such as mButtons not yet being built, it is
            // rethrown as a RuntimeException.
            final BottomNavigationMenuView mMenuView =
                    (BottomNavigationMenuView) ReflectionUtil.getFieldValue(this, "mMenuView");
            final BottomNavigationItemView[] mButtons =
                    (BottomNavigationItemView[]) ReflectionUtil.getFieldValue(mMenuView, "mButtons");
            for (BottomNavigationItemView button : mButtons) {
                ReflectionUtil.setFieldValue(button, "mShiftingMode", shiftingMode);
            }
            // The flag is set on the menu view as well as on each button, then updateMenuView
            // re-applies the layout with the new values.
            ReflectionUtil.setFieldValue(mMenuView, "mShiftingMode", shiftingMode);
            mMenuView.updateMenuView();
        } catch (NullPointerException e) {
            throw new RuntimeException("Reflection error, check the field name of BottomNavigationView");
        }
    }
}

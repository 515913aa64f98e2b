/*
 * Shows a full-screen, focusable popup holding a Deck view for either a list of sign-in awards or
 * one day's sign-in info. The popup and its Deck are built lazily on the first show call, and the
 * Deck receives whichever info object the constructor was given. The popup goes on screen only
 * after the Deck reports through its listener that it is ready; a failure shows a toast instead.
 * Closing from the close icon or from the Deck's own callback goes through the popup, whose
 * dismiss listener forwards to the one set here.
 */
package com.talnerex.licaifan.widget.lottery;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.SignInAwardsInfo;
import com.talnerex.licaifan.bean.SignInInfo;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;

public class LotteryDialog {
    private Context mContext;
    private View mParentView;
    private PopupWindow mPopupWindow;
    private SignInAwardsInfo mSignInAwardsInfo;
    private SignInInfo mSignInInfo;
    /**
     * Read only when the popup is dismissed, so it may be set before or after show.
     */
    private PopupWindow.OnDismissListener mOnDismissListener;
    private Deck mDeck;

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * With neither info object set, show builds the popup but never displays it, since both
     * branches below need one.
     */
    public LotteryDialog(Context context, View parentView) {
        mContext = context;
        mParentView = parentView;
    }

    public LotteryDialog(Context context, View parentView, SignInAwardsInfo info) {
        mContext = context;
        mParentView = parentView;
        mSignInAwardsInfo = info;
    }

    public LotteryDialog(Context context, View parentView, SignInInfo info) {
        mContext = context;
        mParentView = parentView;
        mSignInInfo = info;
    }

    public void show() {
        // Skips showing for a finishing activity, so no window is attached to a host that is going
        // away.
        if(mContext != null) {
            if(mContext instanceof Activity) {
                Activity hostActivity = (Activity)mContext;
                if(hostActivity.isFinishing()) {
                    return;
                }
            }
            // The popup and mDeck are created together on the first call and reused afterwards;
            // mDeck is assigned only inside derivePopupWindow, so it exists from here on.
            if(mPopupWindow == null) {
                mPopupWindow = derivePopupWindow();
                if(mPopupWindow == null) {
                    return;
                }
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(mOnDismissListener != null) {
                            mOnDismissListener.onDismiss();
                        }
                    }
                });
            }
            // Calling show while already visible does nothing; award data is checked first, and
            // each constructor sets at most one of the two.
            if(!mPopupWindow.isShowing()) {
                if(mSignInAwardsInfo != null) {
                    mDeck.shuffleCards(new Deck.OnShuffleCardsListener() {
                        @Override
                        public void afterInitialization() {
                            // The window appears only once the Deck finishes its setup, centred
                            // over the parent view's window.
                            mPopupWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void initializationError() {
                            ToastUtils.s("网络错误，请重试");
                        }
                    });
                } else if(mSignInInfo != null) {
                    mDeck.displayTodayAward(new Deck.OnShuffleCardsListener() {
                        @Override
                        public void afterInitialization() {
                            mPopupWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void initializationError() {
                            ToastUtils.s("网络错误，请重试");
                        }
                    });
                }
            }
        }
    }

    /**
     * False before the first show, when no popup exists yet.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Inflates the dialog layout, wires the close icon and the Deck's dismiss callback to close
     * the popup, hands the Deck its data, and wraps it all in a focusable popup sized to the
     * screen width and height from Saber.
     */
    private PopupWindow derivePopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_lottery, null, false);

        contentView.setBackgroundColor(0x99000000);
        View viewClose = contentView.findViewById(R.id.iv_close);

        // 设置关闭点击监听
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // 设置牌
        mDeck = (Deck) contentView.findViewById(R.id.deck);
        mDeck.setOnDismissListener(new Deck.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        if(mSignInAwardsInfo != null) {
            mDeck.setData(mSignInAwardsInfo);
        } else if(mSignInInfo != null) {
            mDeck.setData(mSignInInfo);
        }

        return new PopupWindow(contentView, Saber.getScreenWidth(), Saber.getScreenHeight(), true);
    }
}

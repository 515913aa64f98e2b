/*
 * Builds a three-card flip-for-prize panel for daily sign-in, sized from the screen width and
 * drawn over a background image loaded from a URL. A caller fills the cards with setData and then
 * runs either shuffleCards, which plays a pause, a flip to the card backs and a slide, then
 * enables tapping, or displayTodayAward, which shows an already-won result. A tap calls the
 * sign-in API through getAwardAndFlipCard, and flipCard hands out the returned items and animates
 * the picked card and then the other two face up. Only the picked card stays tappable; it opens a
 * page chosen by its type and dismisses the panel.
 */
package com.talnerex.licaifan.widget.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.CouponActivity;
import com.talnerex.licaifan.activity.MessageCenterActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.bean.SignInAwardsInfo;
import com.talnerex.licaifan.bean.SignInInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.lottery.card.Card;

import java.util.Iterator;

/**
 * 翻牌容器
 */
public class Deck extends ViewGroup {

    // 背景宽高比，用于计算高度
    private static final float WIDTH_HEIGHT_RATIO = 0.78346026f;
    // 卡片占容器宽高比，用于计算卡片宽高
    private static final float WIDTH_CARD_WIDTH_RATIO = 3.6363637f;
    /**
     * Card height is card width divided by this, so cards come out taller than wide.
     */
    private static final float CARD_WIDTH_HEIGHT_RATIO = 0.67346936f;

    private Context mContext;
    private ImageView mBackgroundView;
    /**
     * Each is replaced by setData; onLayout matches children to these fields by identity, so only
     * the current instances get placed.
     */
    private Card mLeftCard, mCenterCard, mRightCard;

    /**
     * Set once by calculateSize on the first onMeasure, and left at 0 in the editor preview.
     */
    private int mWidthPixels, mHeightPixels;
    private int mCardWidthPixels, mCardHeightPixels;
    // 卡片位置
    private int mCardLeft, mCardTop;
    // 控制是否已计算视图参数
    private boolean mIsCalculateViewSize, mIsCalculateViewPosition;

    /**
     * Called by dismissDialog before the cards are recycled.
     */
    private OnDismissListener mOnDismissListener;

    /**
     * Each constructor runs init, so the background is always the first child.
     */
    public Deck(Context context) {
        super(context);
        init(context);
    }

    public Deck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Deck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 控件初始化样式
     *
     * @param context
     */
    private void init(Context context) {
        // Kept for creating child views and loading images; other methods call getContext()
        // instead.
        mContext = context;
        createChild();
        renderChild();
    }

    /**
     * 创建控件
     */
    private void createChild() {
        mBackgroundView = new ImageView(mContext);

        // These placeholders stay in the fields until a setData call replaces them.
        mLeftCard = new Card(mContext);
        mCenterCard = new Card(mContext);
        mRightCard = new Card(mContext);
    }

    /**
     * 根据窗口计算容器尺寸
     */
    private void calculateSize() {
        // 宽占屏幕宽度
        mWidthPixels = Saber.getScreenWidth();
        // 长根据宽高比确定
        mHeightPixels = (int) (mWidthPixels / WIDTH_HEIGHT_RATIO);
        // 卡片宽度为容器的宽度份数
        mCardWidthPixels = (int) (mWidthPixels / WIDTH_CARD_WIDTH_RATIO);
        // Example: a 1080 px screen gives a panel about 1378 px tall, with cards about 297 px wide
        // and about 441 px tall.
        mCardHeightPixels = (int) (mCardWidthPixels / CARD_WIDTH_HEIGHT_RATIO);
    }

    private void calculatePosition() {
        // With a width of 1080 px the row starts about 105 px in, so the three cards side by side
        // reach about 996 px. With a height of 1378 px the top is about 442 px.
        mCardLeft = (int) (mWidthPixels * 0.097222224f);
        mCardTop = (int) (mHeightPixels * 0.32100108f);
    }

    /**
     * 渲染物体
     */
    private void renderChild() {
        // Added in init, before any card, so it is the bottom layer and the cards draw over it.
        addView(mBackgroundView);
        mBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBackgroundView.setAdjustViewBounds(true);
        mBackgroundView.setImageResource(R.drawable.bg_deck);
    }

    /**
     * 设置翻牌数据
     *
     * @param signInAwardsInfo
     */
    public void setData(SignInAwardsInfo signInAwardsInfo) {
        // 根据三类卡片所属位置更新数据
        int cardPosition = 0;// 当前卡片位置，用于说是所属类型
        // Items go to left, centre and right in iteration order. A position with no item keeps the
        // Card already held in that field.
        Iterator<SignInAwardsInfo.SignInAwardItem> iterator = signInAwardsInfo.getAwards().iterator();
        while (iterator.hasNext()) {
            switch (cardPosition) {
                case 0:
                    mLeftCard = Card.from(mContext, iterator.next());
                    mLeftCard.setScaleType(ImageView.ScaleType.FIT_XY);
                    mLeftCard.setAdjustViewBounds(true);
                    mLeftCard.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAwardAndFlipCard(mLeftCard);
                        }
                    });
                    break;
                case 1:
                    mCenterCard = Card.from(mContext, iterator.next());
                    mCenterCard.setScaleType(ImageView.ScaleType.FIT_XY);
                    mCenterCard.setAdjustViewBounds(true);
                    mCenterCard.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAwardAndFlipCard(mCenterCard);
                        }
                    });
                    break;
                case 2:
                    mRightCard = Card.from(mContext, iterator.next());
                    mRightCard.setScaleType(ImageView.ScaleType.FIT_XY);
                    mRightCard.setAdjustViewBounds(true);
                    mRightCard.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAwardAndFlipCard(mRightCard);
                        }
                    });
                    break;
            }
            cardPosition++;
        }
        // Centre is added last so it draws above its neighbours; this matters once it is scaled to
        // 1.167 and overlaps them.
        addView(mLeftCard);
        addView(mRightCard);
        addView(mCenterCard);

        // 加载底层背景图
        loadBackgroundImageFromUrl(signInAwardsInfo.getImage());
        // This must come after the setOnClickListener calls, because Android's setOnClickListener
        // turns clickable back on. Cards stay untappable until shuffleCards finishes.
        setAllCardsUnClickable();
    }

    /**
     * Fills the cards for a day already signed in. The prize item always goes to the centre;
     * non-prize items go to left and then right, and a third non-prize item is skipped. Only the
     * centre card gets a click handler.
     */
    public void setData(SignInInfo signInInfo) {
        int cardPosition = 0;// 当前卡片位置，用于说是所属类型
        Iterator<SignInInfo.SignInItem> iterator = signInInfo.getAwards().iterator();
        while (iterator.hasNext()) {
            SignInInfo.SignInItem item = iterator.next();
            if (item.is_prize()) {
                mCenterCard = Card.from(mContext, item);
                mCenterCard.setScaleType(ImageView.ScaleType.FIT_XY);
                mCenterCard.setAdjustViewBounds(true);
                mCenterCard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation starts before the dismiss callback runs and the cards are
                        // recycled.
                        turnToAwardPage(mCenterCard);
                        dismissDialog();
                    }
                });
            } else {
                switch (cardPosition) {
                    case 0:
                        mLeftCard = Card.from(mContext, item);
                        mLeftCard.setScaleType(ImageView.ScaleType.FIT_XY);
                        mLeftCard.setAdjustViewBounds(true);
                        break;
                    case 1:
                        mRightCard = Card.from(mContext, item);
                        mRightCard.setScaleType(ImageView.ScaleType.FIT_XY);
                        mRightCard.setAdjustViewBounds(true);
                        break;
                }
                cardPosition++;
            }
        }
        addView(mLeftCard);
        addView(mRightCard);
        addView(mCenterCard);

        // 加载底层背景图
        loadBackgroundImageFromUrl(signInInfo.getImage());
    }

    /**
     * Called only when the shuffle animation ends. From then on a tap starts a sign-in request.
     */
    private void setAllCardsClickable() {
        mLeftCard.setClickable(true);
        mCenterCard.setClickable(true);
        mRightCard.setClickable(true);
    }

    private void setAllCardsUnClickable() {
        mLeftCard.setClickable(false);
        mCenterCard.setClickable(false);
        mRightCard.setClickable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只计算一次
        // 另外预览不计算
        if (!mIsCalculateViewSize && !isInEditMode()) {
            // The sizes depend only on the screen width, so later measure passes reuse them.
            calculateSize();
            mIsCalculateViewSize = true;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with the parent's specs, so the background's own measured size can
        // serve as a fallback.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = mWidthPixels;
        int measureHeight = mHeightPixels;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(0);
            if (childView == mBackgroundView) {
                // A zero from calculateSize, as in edit mode, falls back to the background's
                // measured size.
                if (measureWidth == 0) {
                    measureWidth = childView.getMeasuredWidth();
                }
                if (measureHeight == 0) {
                    measureHeight = childView.getMeasuredHeight();
                }
            }
        }

        // EXACTLY, and also UNSPECIFIED, take the spec size; only AT_MOST keeps the computed size.
        if (widthMode != MeasureSpec.AT_MOST) {
            measureWidth = widthSize;
        }
        if (heightMode != MeasureSpec.AT_MOST) {
            measureHeight = heightSize;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * 根据计算的视图宽高绘制视图位置
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions use mWidthPixels and mHeightPixels, so they assume onMeasure has already run
        // calculateSize.
        if (!mIsCalculateViewPosition) {
            calculatePosition();
            mIsCalculateViewPosition = true;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView == mBackgroundView) {
                // The supplied l, t, r and b are ignored; everything is placed at fixed offsets
                // from the computed sizes.
                mBackgroundView.layout(0, 0, mWidthPixels, mHeightPixels);
            } else if (childView == mLeftCard) {
                mLeftCard.layout(mCardLeft, mCardTop, mCardLeft + mCardWidthPixels, mCardTop + mCardHeightPixels);
            } else if (childView == mCenterCard) {
                // The cards touch with no gap: each starts mCardWidthPixels after the previous
                // one.
                mCenterCard.layout(mCardLeft + mCardWidthPixels, mCardTop, mCardLeft + mCardWidthPixels * 2, mCardTop + mCardHeightPixels);
            } else if (childView == mRightCard) {
                mRightCard.layout(mCardLeft + mCardWidthPixels * 2, mCardTop, mCardLeft + mCardWidthPixels * 3, mCardTop + mCardHeightPixels);
            }
        }
    }

    /**
     * 从网络加载背景图
     *
     * @param backgroundImageUrl
     */
    public void loadBackgroundImageFromUrl(String backgroundImageUrl) {
        // Hides the whole panel until the background has loaded. If loading fails it stays
        // invisible, because onError does nothing.
        setVisibility(INVISIBLE);
        PicassoUtils.loadNetImageWithOkHttp(mContext, backgroundImageUrl, mBackgroundView, new Callback() {
            @Override
            public void onSuccess() {
                setVisibility(VISIBLE);
            }

            @Override
            public void onError() {

            }
        });
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 消失当前tip
     */
    private void dismissDialog() {
        // The listener is told first, then every card that is not null is recycled.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
        if (mLeftCard != null)
            mLeftCard.recycle();
        if (mCenterCard != null)
            mCenterCard.recycle();
        if (mRightCard != null)
            mRightCard.recycle();
    }

    /**
     * 将用户导向签到奖品界面
     *
     * @param cardView 用户选中卡片
     */
    private void turnToAwardPage(Card cardView) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        // Chooses the page from the card's type string: "bonus" opens coupons, "jf" opens a web
        // page of records under Api.BASE_URL, and "other" opens the message centre on page index
        // 1. Any other type leaves intent null, and nothing is started.
        switch (cardView.getType()) {
            case "bonus":
                intent = new Intent(getContext(), CouponActivity.class);
                break;
            case "jf":
                WebBundle webBundle = new WebBundle("积分明细", Api.BASE_URL + "appapi/scorerecords");
                bundle.putSerializable("web_bundle", webBundle);
                intent = new Intent(getContext(), WebSignActivity.class);
                intent.putExtras(bundle);
                break;
            case "other":
                intent = new Intent(getContext(), MessageCenterActivity.class);
                intent.putExtra("DEFAULT_PAGE", 1);
                break;
            default:
                break;
        }

        if (intent != null)
            getContext().startActivity(intent);
    }

    /**
     * 翻牌动画结束调用
     *
     * @param awardCard
     */
    private void onFlipCardEnd(final Card awardCard) {
        // 设置翻牌动画结束后会将所有卡片禁止点击
        setAllCardsUnClickable();
        // setAllCardsUnClickable runs first and this listener then makes only the awarded card
        // clickable again. The other two cards ignore taps.
        awardCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToAwardPage(awardCard);
                dismissDialog();
            }
        });
    }

    /**
     * 翻牌动画
     *
     * @param selectedCard
     * @param signInInfo
     */
    private void flipCard(final Card selectedCard, SignInInfo signInInfo) {
        final Card unselectedCard0;
        final Card unselectedCard1;

        // The two other cards are picked by identity against the fields. Any card that is not left
        // or centre is treated as the right card.
        if (selectedCard == mLeftCard) {
            unselectedCard0 = mCenterCard;
            unselectedCard1 = mRightCard;
        } else if (selectedCard == mCenterCard){
            unselectedCard0 = mLeftCard;
            unselectedCard1 = mRightCard;
        } else {
            unselectedCard0 = mLeftCard;
            unselectedCard1 = mCenterCard;
        }

        // The prize item goes to the tapped card. The first non-prize item goes to
        // unselectedCard0, and every later one overwrites unselectedCard1.
        int i = 0;
        Iterator<SignInInfo.SignInItem> iterator = signInInfo.getAwards().iterator();
        while (iterator.hasNext()) {
            SignInInfo.SignInItem item = iterator.next();
            if (item.is_prize()) {
                selectedCard.setData(item);
            } else {
                if (i == 0) {
                    unselectedCard0.setData(item);
                    i++;
                } else {
                    unselectedCard1.setData(item);
                }
            }
        }

        // 获取选中卡片图片后进行翻牌动画
        setAllCardsUnClickable();
        AnimatorSet flipAndZoomAnimator = new AnimatorSet();
        // The tapped card flips first, then the other two flip together, then all three zoom; each
        // step is 500 ms, 1.5 s in total.
        flipAndZoomAnimator.playSequentially(
                flipCardsToFront(selectedCard),
                flipCardsToFront(unselectedCard0, unselectedCard1),
                zoomCardsToEndScale(selectedCard, unselectedCard0, unselectedCard1)
        );
        flipAndZoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onFlipCardEnd(selectedCard);
            }
        });
        flipAndZoomAnimator.start();
    }

    private void getAwardAndFlipCard(final Card selectedCard) {

        // Sends the sign-in request and flips only on success. On an error or a network failure it
        // shows a toast and the cards stay clickable, so the user can tap again.
        ApiEngine.getInstance().signIn(getContext(), new ApiCallback<SingleResultResponse<SignInInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<SignInInfo> signInInfoSingleResultResponse) {
                super.onSuccess(signInInfoSingleResultResponse);
                flipCard(selectedCard, signInInfoSingleResultResponse.getData());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("签到失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.s("网络请求失败，请重新签到");
            }
        });
    }

    /**
     * Both callbacks depend on a single image load: the centre card in displayTodayAward, the
     * right card in shuffleCards.
     */
    public interface OnShuffleCardsListener {
        // 加载图片成功结束后回调
        void afterInitialization();
        // 加载图片失败回调
        void initializationError();
    }

    /**
     * 显示今日签到获得的奖品
     *
     * @param listener 监听控制器
     */
    public void displayTodayAward(final OnShuffleCardsListener listener) {

        // The left and right loads have no callback, so they may still be in progress when the
        // listener fires.
        PicassoUtils.loadNetImageWithOkHttp(getContext(), mLeftCard.getFrontImageUrl(), mLeftCard, R.drawable.bg_card_back);
        PicassoUtils.loadNetImageWithOkHttp(getContext(), mRightCard.getFrontImageUrl(), mRightCard, R.drawable.bg_card_front);


        PicassoUtils.loadNetImageWithOkHttp(getContext(), mCenterCard.getFrontImageUrl(), mCenterCard, R.drawable.bg_card_front, new Callback() {
            @Override
            public void onSuccess() {

                listener.afterInitialization();

                // These values are the end scale of zoomCardsToEndScale (1 + 0.167 and 1 - 0.111),
                // so the result appears without animation. The side cards get alpha 0.75.
                mLeftCard.setScaleX(0.889f);
                mLeftCard.setScaleY(0.889f);
                mLeftCard.setAlpha(0.75f);

                mCenterCard.setScaleX(1.167f);
                mCenterCard.setScaleY(1.167f);

                mRightCard.setScaleX(0.889f);
                mRightCard.setScaleY(0.889f);
                mRightCard.setAlpha(0.75f);
            }

            @Override
            public void onError() {
                listener.initializationError();
            }
        });
    }

    /**
     * 洗牌动画结束后执行
     */
    private void onShuffleCardsEnd() {
        // Through setOnClickListener in setData, this lets each card start getAwardAndFlipCard.
        setAllCardsClickable();
    }

    /**
     * 洗牌动画
     */
    public void shuffleCards(final OnShuffleCardsListener listener) {

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                displayAward(),
                flipCardToBack(),
                moveCardToShuffle()
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onShuffleCardsEnd();
            }
        });

        // The animation starts only when the right card's image loads; a failure calls
        // initializationError and the cards stay untappable.
        PicassoUtils.loadNetImageWithOkHttp(getContext(), mLeftCard.getFrontImageUrl(), mLeftCard, R.drawable.bg_card_back);
        PicassoUtils.loadNetImageWithOkHttp(getContext(), mCenterCard.getFrontImageUrl(), mCenterCard, R.drawable.bg_card_front);
        PicassoUtils.loadNetImageWithOkHttp(getContext(), mRightCard.getFrontImageUrl(), mRightCard, R.drawable.bg_card_front, new Callback() {
            @Override
            public void onSuccess() {
                animatorSet.start();
                listener.afterInitialization();
            }

            @Override
            public void onError() {
                listener.initializationError();
            }
        });
    }

    private ValueAnimator displayAward() {
        // No update listener is attached, so in the sequence this acts as a one-second pause with
        // the front images showing.
        return ValueAnimator.ofInt(0, 100).setDuration(1000);
    }

    private ValueAnimator flipCardToBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 180).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean isUpdateUi = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Up to 90 degrees the cards turn edge-on. After that the rotation is value - 180,
                // going from -90 back to 0, so the new face is not drawn mirrored. Example: 135
                // gives -45.
                if (value <= 90) {
                    mLeftCard.setRotationY(value);
                    mCenterCard.setRotationY(value);
                    mRightCard.setRotationY(value);
                } else {
                    mLeftCard.setRotationY(value - 180);
                    mCenterCard.setRotationY(value - 180);
                    mRightCard.setRotationY(value - 180);

                    // 翻过90度后，替换对应图片和文字
                    if (!isUpdateUi) {
                        PicassoUtils.loadDrawableImage(getContext(), R.drawable.bg_card_back, R.drawable.bg_card_back, mLeftCard);
                        mLeftCard.setFront(false);

                        PicassoUtils.loadDrawableImage(getContext(), R.drawable.bg_card_back, R.drawable.bg_card_back, mCenterCard);
                        mCenterCard.setFront(false);

                        PicassoUtils.loadDrawableImage(getContext(), R.drawable.bg_card_back, R.drawable.bg_card_back, mRightCard);
                        mRightCard.setFront(false);

                        isUpdateUi = true;
                    }
                }
                requestLayout();
            }
        });
        return animator;
    }

    private ValueAnimator moveCardToShuffle() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 3).setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean isHeldPosition = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Over 0 to 1 the left and right cards slide one card width toward the centre and
                // cover the centre card. Example: at 0.5 the left card is shifted +0.5 width and
                // the right card -0.5 width.
                if (value <= 1) {
                    mLeftCard.setTranslationX(mCardWidthPixels * value);
                    mRightCard.setTranslationX(mCardWidthPixels * -value);
                    requestLayout();
                } else if (1 < value && value < 2) {
                    // From 1 to 2 both cards are pinned at a full width once, in case the last
                    // frame before 1 stopped short of it.
                    if (!isHeldPosition) {
                        // 保持位置
                        mLeftCard.setTranslationX(mCardWidthPixels);
                        mRightCard.setTranslationX(-mCardWidthPixels);
                        requestLayout();
                        isHeldPosition = true;
                    }
                } else {
                    // From 2 to 3 the slide is reversed; at 2.5 each card is half a width from its
                    // home.
                    mLeftCard.setTranslationX(mCardWidthPixels * (3 - value));
                    mRightCard.setTranslationX(mCardWidthPixels * -(3 - value));
                    requestLayout();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 回归位置
                mLeftCard.setTranslationX(0);
                mRightCard.setTranslationX(0);
                requestLayout();
            }
        });
        return animator;
    }

    /**
     * 翻牌动画
     *
     * @return
     */
    private ValueAnimator flipCardsToFront(final Card... cards) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 180).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // -1 means no image has been swapped yet, 0 means the swap is under way in this frame,
            // and 1 means the swap is done. This lets every card in cards change in the same
            // frame.
            int isUpdateUi = -1;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value <= 90) {
                    for (Card card : cards) {
                        card.setRotationY(value);
                    }
                } else {
                    for (Card card : cards) {
                        card.setRotationY(value - 180);
                        // 翻过90度后，替换对应图片和文字
                        if (isUpdateUi <= 0) {
                            // The front face shows the card's after-sign-in image, not the image
                            // used before the shuffle.
                            PicassoUtils.loadNetImageWithOkHttp(getContext(), card.getAfterSignInImageUrl(), card);
                            card.setFront(true);
                            isUpdateUi = 0;
                        }
                    }
                    // Switching to 1 only after the loop lets every card in the loop above load
                    // its image before later frames skip the swap.
                    if (isUpdateUi == 0) {
                        isUpdateUi = 1;
                    }
                }
                requestLayout();
            }
        });
        return animator;
    }

    private ValueAnimator zoomCardsToEndScale(final Card zoomIn, final Card zoomOut0, final Card zoomOut1) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Over 500 ms the picked card grows from 1 to 1.167, while the others shrink to
                // 0.889 and fade to 0.7. Example: at 0.5 they are 1.0835, 0.9445 and 0.85.
                zoomIn.setScaleX(0.167f * value + 1);
                zoomIn.setScaleY(0.167f * value + 1);

                zoomOut0.setScaleX(1 - 0.111f * value);
                zoomOut0.setScaleY(1 - 0.111f * value);
                zoomOut0.setAlpha((float) (1 - 0.3f * value));

                zoomOut1.setScaleX(1 - 0.111f * value);
                zoomOut1.setScaleY(1 - 0.111f * value);
                zoomOut1.setAlpha((float) (1 - 0.3f * value));

                requestLayout();
            }
        });
        return animator;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }
}

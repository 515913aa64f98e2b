/*
 * Runs the screen for withdrawing account balance to a bound bank card. Setup binds the views,
 * attaches listeners, requests user info and coupons, and keeps the content hidden behind a
 * progress bar until the user-info answer arrives. That answer sets the balance, the
 * per-withdrawal limit and the first bank card, or shows a bind-card dialog when there is no card.
 * Each edit of the amount is checked against zero, the balance and the limit, then sent to the
 * server for a fee quote. Withdrawing and binding run in a web activity, and returning from either
 * reloads user info and clears the amount.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.bean.PersonalBankInfo;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.bean.WithdrawFeeInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.SPS;

import java.util.List;
import java.util.Locale;

public class WithdrawCashActivity2 extends UmengAnalysisActivity {
    /**
     * Request code for the withdrawal web page; onActivityResult matches it to refresh the screen
     * after the page closes.
     */
    private static final int REQUEST_CODE_WITHDRAW_CASH = 10;
    /**
     * Request code used to recognise the return from the bind-card web page in onActivityResult.
     */
    private static final int REQUEST_CODE_BIND_BANK_CARD = 11;

    private UserInfo mUserInfo; // 用户信息
    private List<PersonalBankInfo> mBankCardList; // 我的银行卡列表
    /**
     * Card used for fee queries and for withdrawal; null until user info returns with at least one
     * card, and while null the fee lookup and the withdraw click do nothing.
     */
    private PersonalBankInfo mBankCardInfo; // 我的银行卡
    private String mBalanceString; // 账户余额（字符串）
    /**
     * Parsed from mBalanceString only when that string is non-null; the amount checks read it only
     * when the string is non-empty.
     */
    private double mBalance; // 账户余额
    /**
     * Set when a free-fee description has been fetched and cleared in onStop, so each new start
     * fetches the description again.
     */
    private boolean isGotFreeFeeDescription = false; // 是否获取了免费手续费说明
    /**
     * Stays -1 until user info arrives. The checks use a strict greater-than, so with a limit of
     * 50000 an amount of 50000 passes and 50000.01 is rejected.
     */
    private double mWithdrawLimitPerTime = -1; // 大于这个限额的交易会要求联系客服，等于这个限额可以提交
    /**
     * Replaced by "500000" together with the numeric limit when the server value cannot be parsed.
     */
    private String mWithdrawLimitPerTimeString = ""; // 用于向用户展示

    // UI
    private ScrollView mScrollView; // 滚动视图
    private ImageView mIvBankIcon; // 银行卡图标
    private TextView mTvBankName; // 银行卡名称
    private TextView mTvBankCardNumber; // 银行卡尾数
    private EditText mEtAmount; // 提现金额
    private ImageView mIvBalanceIcon; // 余额前的图标，用于标记错误
    private TextView mTvBalanceTitle; // 可用余额
    private TextView mTvBalance; // 显示余额的位置
    private TextView mTvBalanceUnit; // 余额单位位置 ---元
    private TextView mTvFeeTitle; // 手续费标题
    private TextView mTvFee; // 手续费
    private TextView mTvFeeUnit; // 手续费单位 ===元
    private View mDividerCoupon; // 卡券的上边划线
    private View mCouponContainer; // 点击卡券的容器
    private TextView mTvCouponCount; // 卡券显示
    private TextView mTvFeeForFreeDesc; // 手续费说明
    private Button mBtnWithdrawCash; // 提现按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash2);
        initActivity();
    }

    /**
     * 一次初始化
     */
    private void initActivity() {
        // Views must be bound before listeners are attached, because the listeners and the later
        // callbacks all read these fields.
        bindView(); // bind控件
        bindListener(); // bind监听器
        initData(); // 初始化数据
        initView(); // 初始化界面UI
    }

    /**
     *bind控件
     */
    private void bindView() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_content);
        mIvBankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mTvBankCardNumber = (TextView) findViewById(R.id.tv_bank_card_number);
        mEtAmount = (EditText) findViewById(R.id.et_amount);
        mIvBalanceIcon = (ImageView) findViewById(R.id.iv_balance_icon);
        mTvBalanceTitle = (TextView) findViewById(R.id.tv_balance_title);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvBalanceUnit = (TextView) findViewById(R.id.tv_balance_unit);
        mTvFeeTitle = (TextView) findViewById(R.id.tv_fee_title);
        mTvFee = (TextView) findViewById(R.id.tv_fee);
        mTvFeeUnit = (TextView) findViewById(R.id.tv_fee_unit);
        mDividerCoupon = findViewById(R.id.coupon_divider);
        mCouponContainer = findViewById(R.id.coupon_container);
        mTvCouponCount = (TextView) findViewById(R.id.tv_coupon_count);
        mTvFeeForFreeDesc = (TextView) findViewById(R.id.fee_for_free_description);
        mBtnWithdrawCash = (Button) findViewById(R.id.btn_withdraw_cash);
    }

    /***
     * 绑定监听器
     */
    private void bindListener() {
        // 输入框监听器
        mEtAmount.addTextChangedListener(new TextWatcher() {
            // Text handled by the last run; a callback carrying the same text as before does
            // nothing.
            String lastContent;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(lastContent)) {
                    // 校验通过前禁用提现按钮
                    mBtnWithdrawCash.setEnabled(false);

                    // Caps input at 15 characters. Deleting from the Editable inside
                    // afterTextChanged fires this watcher again, now with the shortened text.
                    if (s.length() > 15) {
                        s.delete(15, s.length());
                    }

                    lastContent = s.toString();

                    // With no card yet, or an empty field, there is nothing to quote, so the fee
                    // row is hidden and the button stays disabled.
                    if (mBankCardInfo == null || TextUtils.isEmpty(s.toString())) {
                        hideFeeUi();
                    } else {
                        String amountString = s.toString().trim();

                        // 先验证输入的数字知否合法
                        if (!TextUtils.isEmpty(amountString)) {

                            // Text that does not parse, such as a lone ".", leaves the amount at 0
                            // and is reported as the zero-amount error.
                            double amount = 0;
                            try {
                                amount = Double.parseDouble(amountString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Catches "0", "0.00" and unparsable input alike.
                            if (amount == 0) {
                                showErrorMessage("提现金额必须大于0");
                                return;
                            }

                            // 验证输入的数字是否大于账户余额和提现单笔限额
                            if (mBalanceString != null && !TextUtils.isEmpty(mBalanceString)) {
                                // With a balance of 800000 and a limit of 500000, entering 900000
                                // gives the limit message; with a balance of 300, entering 400
                                // gives insufficient balance; with a balance of 800000, entering
                                // 600000 fails the second branch with the limit message.
                                if (amount > mBalance) {
                                    // 金额超过可用余额：可用余额大于单笔限额时提示单笔限额，否则显示账户余额不足
                                    if (mBalance > mWithdrawLimitPerTime) {
                                        showErrorMessage(String.format(Locale.getDefault(), "提现单笔限额%s元，大额提现请联系客服", mWithdrawLimitPerTimeString));
                                    }

                                    else {
                                        showErrorMessage("账户余额不足");
                                    }

                                    return;
                                } else if (amount > mWithdrawLimitPerTime) {
                                    showErrorMessage(String.format(Locale.getDefault(), "提现单笔限额%s元，大额提现请联系客服", mWithdrawLimitPerTimeString));
                                    return;
                                }
                            }
                        }

                        // 判断是否需要显示可用余额
                        if (mBalanceString != null && !TextUtils.isEmpty(mBalanceString)) {
                            // 验证没问题后，显示可用余额
                            showMessageAboutBalance(mBalanceString);
                        }
                        mBtnWithdrawCash.setEnabled(true);
                        // Keeps the exact text sent, so the callback can tell whether the field
                        // still holds it.
                        final String requestAmount = mEtAmount.getText().toString();
                        // One fee request per accepted edit; answers may arrive after the user has
                        // typed further.
                        ApiEngine.getInstance().getWithdrawFee(WithdrawCashActivity2.this, mBankCardInfo.getAccbank_id(), requestAmount, new ApiCallback<WithdrawFeeInfo>(){
                            @Override
                            public void onSuccess(WithdrawFeeInfo withdrawFeeInfo) {
                                super.onSuccess(withdrawFeeInfo);
                                // 输入框已清空时不再显示手续费
                                if (requestAmount.equals(mEtAmount.getText().toString()) && mEtAmount.getText().length() > 0 && !TextUtils.isEmpty(mEtAmount.getText().toString())) {
                                    String withdrawLimitPerDay  = withdrawFeeInfo.getOver_limit();
                                    // Any value other than "0" is shown as the daily cumulative
                                    // limit and disables the button.
                                    if (!withdrawLimitPerDay.equals("0")) {
                                        showErrorMessage(String.format(Locale.getDefault(), "提现单日累计限额%s元，大额提现请联系客服", withdrawLimitPerDay));
                                        mBtnWithdrawCash.setEnabled(false);
                                    }
                                    String fee = withdrawFeeInfo.getData();
                                    // showErrorMessage hides the fee row, so it is shown again
                                    // here; a daily-limit error and the fee then appear together.
                                    showFeeUi();
                                    mTvFee.setText(fee);
                                }
                            }
                        });
                    }
                }
            }
        });

        // 卡券点击事件
        mCouponContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list without waiting for a result.
                Intent intent = new Intent(WithdrawCashActivity2.this, CouponActivity.class);
                startActivity(intent);
            }
        });

        // 确定按钮事件
        mBtnWithdrawCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawCash();
            }
        });
    }

    // 初始化 === 获取用户，卡券
    private void initData() {
        // The two requests run independently; only the user-info answer reveals the content and
        // hides the progress bar.
        updateUserInfo();
        updateCouponInfo();
    }

    /**
     * 初始化界面，顶部bar，进度条
     */
    private void initView() {
        // 初始化 toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("提现");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 手续费界面提早隐藏
        hideFeeUi();
        // 隐藏界面，等待用户数据返回
        mScrollView.setVisibility(View.INVISIBLE);
        showProgressBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 更新手续费说明 ===
        updateFreeFeeDescription();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isGotFreeFeeDescription = false;
    }

    /**
     * Puts the error in the balance line in orange with the warning icon, hides the balance title,
     * unit and fee row, and leaves the button state alone.
     */
    private void showErrorMessage(String errorMessage) {
        // 设置字体颜色为橙色
        int textColor;
        // Context.getColor(int) exists only from API 23; older devices use Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
            textColor = getColor(R.color.orange);
        } else {
            textColor = getResources().getColor(R.color.orange);
        }
        mTvBalance.setTextColor(textColor);

        // 设置文字为错误信息，并且显示出提示图片
        mTvBalance.setText(errorMessage);
        mIvBalanceIcon.setVisibility(View.VISIBLE);

        // 隐藏余额信息、余额单位
        mTvBalanceTitle.setVisibility(View.GONE);
        mTvBalance.setVisibility(View.VISIBLE);
        mTvBalanceUnit.setVisibility(View.GONE);

        // 隐藏手续费信息
        hideFeeUi();
    }

    /**
     * Undoes showErrorMessage: hint-coloured balance text, no icon, title and unit visible, and
     * the fee row shown.
     */
    private void showMessageAboutBalance(String balance) {
        // 设置文字为提示颜色
        int textColor;
        if (Build.VERSION.SDK_INT >= 23) {
            textColor = getColor(R.color.hint_text);
        } else {
            textColor = getResources().getColor(R.color.hint_text);
        }
        mTvBalance.setTextColor(textColor);

        // 设置文字
        mTvBalance.setText(balance);

        // 隐藏错误图片
        mIvBalanceIcon.setVisibility(View.GONE);

        // 显示余额信息和余额单位
        mTvBalanceTitle.setVisibility(View.VISIBLE);
        mTvBalance.setVisibility(View.VISIBLE);
        mTvBalanceUnit.setVisibility(View.VISIBLE);

        // 显示手续费信息
        showFeeUi();
    }

    private void hideFeeUi() {
        mTvFeeTitle.setVisibility(View.GONE);
        mTvFee.setVisibility(View.GONE);
        mTvFeeUnit.setVisibility(View.GONE);
    }

    private void showFeeUi() {
        mTvFeeTitle.setVisibility(View.VISIBLE);
        mTvFee.setVisibility(View.VISIBLE);
        mTvFeeUnit.setVisibility(View.VISIBLE);
    }

    private void hideCouponUi() {
        mDividerCoupon.setVisibility(View.GONE);
        mCouponContainer.setVisibility(View.GONE);
    }

    private void showCouponUi() {
        mDividerCoupon.setVisibility(View.VISIBLE);
        mCouponContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the fee of amount "0" only to read its description text. It is skipped until a card
     * is known, and after a fetch has succeeded during this start.
     */
    private void updateFreeFeeDescription() {
        if (mBankCardInfo != null && !isGotFreeFeeDescription) {

            ApiEngine.getInstance().getWithdrawFee(WithdrawCashActivity2.this, mBankCardInfo.getAccbank_id(), "0", new ApiCallback<WithdrawFeeInfo>() {
                @Override
                public void onSuccess(WithdrawFeeInfo withdrawFeeInfo) {
                    super.onSuccess(withdrawFeeInfo);
                    String desc = withdrawFeeInfo.getDesc();
                    mTvFeeForFreeDesc.setText(desc);
                    isGotFreeFeeDescription = true;
                }
            });
        }
    }

    /**
     * 更新优惠券UI界面
     */
    private void updateCouponInfo() {
        // The coupon entry shows the number of items returned and is hidden when the list is
        // empty.
        ApiEngine.getInstance().getCoupon(this, "", "", "1", "1", new ApiCallback<ListResultResponse<CouponInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<CouponInfo> couponInfoListResultResponse) {
                super.onSuccess(couponInfoListResultResponse);
                List<CouponInfo> list = couponInfoListResultResponse.getData();
                if (list.size() > 0) {
                    showCouponUi();
                    mTvCouponCount.setText(String.format(Locale.getDefault(), "%s", list.size()));
                } else {
                    hideCouponUi();
                }
            }
        });
    }

    /**
     * 更新用户信息UI界面
     */
    private void updateUserInfo() {
        // Runs on first load and again after each return from the web pages. It is the only place
        // that fills the balance, limit and card fields.
        ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);

                // 用户信息获取成功，保存用户数据
                mUserInfo = userInfoSingleResultResponse.getData();

                // 解析单笔提现限额和余额
                mWithdrawLimitPerTimeString = mUserInfo.getWithdraw_limit();
                try {
                    // A missing or non-numeric limit falls back to 500000, so the amount checks
                    // always have a number to compare against.
                    mWithdrawLimitPerTime = Double.parseDouble(mWithdrawLimitPerTimeString);
                } catch (Exception e) {
                    mWithdrawLimitPerTime = 500000;
                    mWithdrawLimitPerTimeString = "500000";
                }
                mBalanceString = mUserInfo.getBalance();
                if (mBalanceString != null) {
                    // Balance parsing has no fallback here, unlike the limit above.
                    mBalance = Double.parseDouble(mBalanceString);
                }

                // 保存银行卡列表
                mBankCardList = userInfoSingleResultResponse.getData().getAccount_banks();
                // With no card, checkUserStatus shows the bind dialog, the card stays null and the
                // amount field never enables the button; the content is revealed below either way.
                if (checkUserStatus()) {
                    // The first card in the list is always the one used for withdrawal.
                    mBankCardInfo = mBankCardList.get(0); // 取第一张银行卡
                    updateFreeFeeDescription();
                    // 更新界面--余额--银行卡信息
                    updateUi();
                }

                mScrollView.setVisibility(View.VISIBLE);
                // 隐藏进度条
                hideProgressBar();
            }
        });
    }

    /**
     * 一次性更新UI
     */
    private void updateUi() {
        // Its one caller runs it only after checkUserStatus passes, so that path has user info and
        // a non-empty card list; the else branch shows the balance cached in SPS.
        if (mUserInfo != null) {
            // 显示可用余额
            mTvBalance.setText(mUserInfo.getBalance());
            PersonalBankInfo bankInfo = mBankCardList.get(0); // 取第一张银行卡作为提现银行卡
            // 显示银行卡和余额
            PicassoUtils.loadNetImageWithOkHttp(this, bankInfo.getImg_url(), mIvBankIcon);
            mTvBankName.setText(bankInfo.getBank_name());
            String cardNumber = bankInfo.getAccount();
            // Keeps only the last four characters of the account number for display.
            cardNumber = cardNumber.substring(cardNumber.length() - 4); // 显示银行卡尾号
            mTvBankCardNumber.setText(String.format(Locale.getDefault(), "(尾号：%s)", cardNumber));
        } else {
            // 显示可用余额
            mTvBalance.setText(SPS.getBalance());
        }
    }

    /**
     * 检查用户是否已绑定银行卡，未绑定时提示去绑定
     * @return true 可以提现，否则 return false
     */
    private boolean checkUserStatus() {
        // A false result means the dialog is already shown, so callers only need to skip the card
        // setup.
        if (!checkBankCard()) {
            showBindBankCardDialog();
            return false;
        }
        return true;
    }

    /**
     * True only when user info is loaded and holds at least one card.
     */
    private boolean checkBankCard() {
        return mUserInfo != null && mBankCardList != null && !mBankCardList.isEmpty();
    }

    /**
     * The positive button opens the bind page for a result; the negative button just closes the
     * dialog. Touching outside does not dismiss it.
     */
    private void showBindBankCardDialog() {
        new MaterialDialog.Builder(this)
                .title("银行卡状态提示")
                .content("您还未绑定银行卡")
                .widgetColor(getResources().getColor(R.color.accent))
                .positiveText("去绑定")
                .positiveColor(getResources().getColor(R.color.accent))
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.accent))
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Bundle bundle = new Bundle();
                        WebBundle webBundle = new WebBundle("银行卡", Api.BASE_URL + "appapi/accountbank");
                        bundle.putSerializable("web_bundle", webBundle);
                        Intent intent = new Intent(WithdrawCashActivity2.this, WebSignActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_BIND_BANK_CARD);
                    }
                })
                .show();
    }

    /**
     * The button stays disabled after this click until a later edit passes validation. Clearing
     * the field on return keeps it disabled.
     */
    private void withdrawCash() {
        if (mBankCardInfo != null) {
            String amount = mEtAmount.getText().toString().trim();

            mBtnWithdrawCash.setEnabled(false); // 防止快速点击

            // 跳转到web界面，由web界面处理提现逻辑
            Intent intent = new Intent(this, WebSignActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("amount", amount);
            // The amount goes to the web page as an extra; the page itself carries out the
            // withdrawal.
            bundle.putSerializable("web_bundle", new WebBundle("提现", Api.BASE_URL + "appapi/withdraw", false, 0));
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_WITHDRAW_CASH);
        }
    }

    /**
     * Opened from the options menu; no result is expected.
     */
    private void showWithdrawCashDeclarationPage() {
        Bundle bundle = new Bundle();
        WebBundle webBundle = new WebBundle("提现说明", Api.BASE_URL + "appapi/guide?type=withdraw");
        bundle.putSerializable("web_bundle", webBundle);
        Intent intent = new Intent(this, WebSignActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, so a cancelled page also reloads user info. Setting empty
        // text fires the watcher, which hides the fee row and leaves the button disabled.
        if (requestCode == REQUEST_CODE_WITHDRAW_CASH || requestCode == REQUEST_CODE_BIND_BANK_CARD) {
            // 刷新数据
            updateUserInfo();
            // 刷新界面
            mEtAmount.setText("");
            hideFeeUi();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_withdraw_cash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the declaration entry, such as the home-as-up arrow, go to the base
        // class.
        boolean result = true;

        if (item.getItemId() == R.id.action_declaration) {
            showWithdrawCashDeclarationPage();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected String getPageName() {
        // Fixed page name handed to the base activity.
        return "WithdrawCashActivity2";
    }
}

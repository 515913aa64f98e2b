/*
 * Shows one lending project's details and takes the user from choosing an amount and coupon to the
 * confirm screen. Startup binds views, wires listeners, reads the project id from the intent,
 * loads the project page URL into the sliding menu and requests the project detail. That response
 * fills the views, asks for expected earnings on a default 10000 and sets the action button from
 * the project status. Login, user info and coupon requests then fill shared fields (userinfo,
 * user_balance, source_list) that the invest check, the coupon picker and the balance shortcut
 * read later. Coupon picks, login and recharge return through onActivityResult, and investConfirm
 * checks amount, balance and coupon range before opening LCFConfirmActivity.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.bean.ExpectEarningInfo;
import com.talnerex.licaifan.bean.ProjectDetail2016;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.constant.RequestCode;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;
import com.talnerex.licaifan.view.LCFCircleView;
import com.talnerex.licaifan.widget.SlidingMenu;
import com.talnerex.licaifan.widget.TextViewWithCorners;
import com.talnerex.licaifan.widget.YsnowScrollViewPageOne;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class LCFDetailActivity extends UmengAnalysisActivity {
    private SlidingMenu slidingMenu;
    private TextViewWithCorners mTvTitleTag;
    /**
     * The field shares its type's name, so in expressions such as LCFCircleView.startProgress the
     * name resolves to this field, while in the cast in bindView it is read as the type.
     */
    private LCFCircleView LCFCircleView;
    private TextView apr, subsidy_apr, name, days, deadline, gaintype, mTvGainFrom, available_amount,
            base_amount, recharge, balance_rush, balance, coupon_num_tv, coupon_status_tv, expect_earning;
    private LinearLayout select_coupon_ll;
    private Button confirm_invest_bt;
    private EditText input_value;
    /**
     * Keeps up to two decimals and drops trailing zeros, e.g. 12.50 formats as "12.5" and 10.0 as
     * "10"; it is created in initData before any response is formatted.
     */
    private DecimalFormat df;
    /**
     * These two request codes tell login and recharge results apart in onActivityResult; the
     * coupon picker uses a RequestCode constant instead.
     */
    private final int REQUEST_CODE_LOGIN = 956;
    private final int REQUEST_CODE_RECHARGE = 888;
    /**
     * Values 0 to 3 are compared directly with the project status parsed from the server in
     * initProjectDetailViews, while 4 is only used locally for a signed-out user.
     */
    private final int BUTTON_STATE_BOOK = 0;
    private final int BUTTON_STATE_INVEST = 1;
    private final int BUTTON_STATE_FULL = 2;
    private final int BUTTON_STATE_SUCCESS = 3;
    private final int BUTTON_STATE_LOGIN = 4;
    /**
     * Project status from the detail response; initUserInfoView reads it to set the button once
     * the user's balance has arrived.
     */
    private int state;
    private UserInfo userinfo;
    private YsnowScrollViewPageOne ysnowscrollview;
    private Bundle bundle;
    Resources resources;

    /**
     * Server values are kept as text and parsed where used; investvalue is rewritten by
     * investConfirm and onActivityResult and is what the balance dialog and the confirm screen
     * receive.
     */
    private String available_value, exp_earning, user_balance, pro_apr, investvalue, daytime, project_id, is_amateur;
    /**
     * base_value is the investment step that amounts are rounded to; balanceAllIn falls back to
     * the raw amount when it is 0.
     */
    private int base_value, compone_from;
    /**
     * Coupons for this project from getCouponState; null until that response arrives and while
     * signed out.
     */
    private List<CouponInfo> source_list;
    private List<CouponInfo> check_list;
    /**
     * Coupon chosen in the picker, null when none; it is handed back to the picker and forwarded
     * to the confirm screen.
     */
    private CouponInfo responseCoupon;
    private Toolbar toolbar;
    private ProjectDetail2016 projectDetail;
    /**
     * Empty strings mean no coupon is sent with the earnings request; both are set and cleared
     * together with responseCoupon.
     */
    private String couponId = "", couponType = "";
    /**
     * Award earnings from the latest earnings response, forwarded with exp_earning to the confirm
     * screen.
     */
    private String awd_earning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcf_detail);
        initActivity();
    }

    private void initActivity() {
        // Views must be bound first because every later step reads them; listeners are set before
        // initView so its setClickable(false) can take effect afterwards.
        bindView();
        setListener();
        initData();
        initView();
    }

    private void bindView() {
        slidingMenu = (SlidingMenu) findViewById(R.id.expanded_menu);
        mTvTitleTag = (TextViewWithCorners) findViewById(R.id.title_tag);
        LCFCircleView = (LCFCircleView) findViewById(R.id.projectCircleView);
        apr = (TextView) findViewById(R.id.apr);
        subsidy_apr = (TextView) findViewById(R.id.subsidy_apr);
        name = (TextView) findViewById(R.id.name);
        days = (TextView) findViewById(R.id.days);
        deadline = (TextView) findViewById(R.id.deadline);
        gaintype = (TextView) findViewById(R.id.gaintype);
        mTvGainFrom = (TextView) findViewById(R.id.tv_gain_from);
        available_amount = (TextView) findViewById(R.id.available_amount);
        base_amount = (TextView) findViewById(R.id.base_amount);
        balance = (TextView) findViewById(R.id.balance);
        recharge = (TextView) findViewById(R.id.recharge);
        balance_rush = (TextView) findViewById(R.id.balance_rush);
        input_value = (EditText) findViewById(R.id.input_value);
        select_coupon_ll = (LinearLayout) findViewById(R.id.select_coupon_ll);
        coupon_num_tv = (TextView) findViewById(R.id.coupon_num_tv);
        coupon_status_tv = (TextView) findViewById(R.id.coupon_status_tv);
        confirm_invest_bt = (Button) findViewById(R.id.confirm_invest_bt);

        ysnowscrollview = (YsnowScrollViewPageOne) findViewById(R.id.ysnowscrollview);
        expect_earning = (TextView) findViewById(R.id.expect_earning);

        slidingMenu = (SlidingMenu) findViewById(R.id.expanded_menu);
        toolbar = (Toolbar) findViewById(R.id.tb_include);
    }

    /**
     * 初始化当前页头部的标题栏
     */

    private void initView() {
        // The toolbar must be installed as the action bar before getSupportActionBar can return
        // it; the up arrow sends android.R.id.home, handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("项目详情");
        }
        // Registering a click listener marks a view clickable, so this runs after setListener to
        // keep the coupon row inert until getCouponState finds coupons.
        select_coupon_ll.setClickable(false);
    }

    private void setListener() {
        // The row only responds once getCouponState has made it clickable; couponsAlert can still
        // call selectCoupon directly.
        select_coupon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCoupon();
            }
        });
        confirm_invest_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                investConfirm();
            }
        });
        input_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i1) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i2, int i1) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change, including setText calls from investConfirm and balanceAllIn, fires
                // one expected-earnings request.
                getExpectEarning();
            }
        });
        // recharge and balance_rush are made non-clickable in initData, which runs after this, and
        // are enabled in initUserInfoView once the balance is known.
        recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                recharge();
            }
        });
        balance_rush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                balanceAllIn();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here, by closing the screen; other items go to the parent.
        boolean isSelect = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                isSelect = super.onOptionsItemSelected(item);
                break;
        }
        return isSelect;
    }

    private void initData() {
        // The caller must put a nested Bundle under the key "bundle" holding project_id,
        // is_amateur and from; without intent extras this line throws.
        bundle = getIntent().getExtras().getBundle("bundle");
        project_id = bundle.getString("project_id");
        is_amateur = bundle.getString("is_amateur");
        compone_from = bundle.getInt("from");
        df = new DecimalFormat("##0.##");
        resources = getResources();
        // initWeb builds its URL from project_id, so it has to run after that field is read.
        initWeb();
        confirm_invest_bt.setVisibility(View.VISIBLE);
        recharge.setClickable(false);
        balance_rush.setClickable(false);

        // Only the success callback is handled, so the detail views stay unfilled if the request
        // fails.
        ApiEngine.getInstance().getProjectDetail(project_id, new ApiCallback<SingleResultResponse<ProjectDetail2016>>() {
            @Override
            public void onSuccess(SingleResultResponse<ProjectDetail2016> projectDetail2016SingleResultResponse) {
                super.onSuccess(projectDetail2016SingleResultResponse);
                projectDetail = projectDetail2016SingleResultResponse.getData();
                // An exchange project is handed to ExchangeProjectDetailActivity with the same
                // nested "bundle" layout, and this screen finishes without filling its views.
                if (projectDetail.getIs_exchange().equals("1")) {
                    Intent intent = new Intent(LCFDetailActivity.this, ExchangeProjectDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("project_id", projectDetail.getProject_id());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                } else {
                    initProjectDetailViews(projectDetail);
                }
            }
        });
    }

    private void initWeb() {
        if (!NetWorkUtils.isNetworkAvailable())
            return;
        // The user id is appended only when one is stored, e.g.
        // ...projectpage?project_id=P&user_id=U.
        String url = Api.BASE_URL + "appapi/projectpage?project_id=" + project_id;
        if (SPS.getUserId() != null)
            url += "&user_id=" + SPS.getUserId();
        slidingMenu.setUrl(url);
    }

    private void initProjectDetailViews(ProjectDetail2016 pd) {
        mTvTitleTag.setText(pd.getPeriod_tag());
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        mTvTitleTag.setBackgroundColor(Color.parseColor(pd.getPeriod_bg()));

        // getApr already includes the subsidy, so the display splits it: apr "12" with subsidy "2"
        // shows "10" and "+2%", while pro_apr keeps "12" for the confirm screen.
        double apr_num = Double.parseDouble(pd.getApr()); //年化收益
        double subsidy_apr_num = Double.parseDouble(pd.getSubsidy_apr()); //加息
        pro_apr = df.format(apr_num); //年化+加息
        apr.setText(df.format(apr_num - subsidy_apr_num));
        if (subsidy_apr_num == 0) {
            // With no subsidy this view only shows the percent sign that completes the base rate.
            subsidy_apr.setText("%");
        } else {
            subsidy_apr.setText("+" + df.format(subsidy_apr_num) + "%");
        }
        name.setText(pd.getName());
        daytime = pd.getDays();
        days.setText(daytime);
        deadline.setText(pd.getDeadline() + "到期");
        gaintype.setText(pd.getGainType());
        mTvGainFrom.setText(pd.getInterest_begin());
        available_value = pd.getAvailable_amount();
        available_amount.setText(available_value + "元/" + pd.getAmount() + "元");
        base_value = Integer.parseInt(pd.getBase_amount());
        base_amount.setText(pd.getBase_amount() + "元起投");
        // Progress arrives as a fraction, e.g. "0.35" becomes 35 for the circle view.
        LCFCircleView.startProgress((int) (Float.parseFloat(pd.getProgress()) * 100));
        // 设置初始金额默认一万
        refreshExpectEarning("10000");
        // state has to be set before refreshButtonStatus because initUserInfoView reads it; for
        // example status "2" shows 已满额 with the button disabled.
        state = Integer.parseInt(pd.getStatus());
        refreshButtonStatus();
    }


    /**
     * 刷新按钮显示状态文字及优惠券状态
     */
    private void refreshButtonStatus() {
        // Signed out, the button asks for login and the balance shortcuts stay off; getCouponState
        // still runs below and shows its own sign-in text.
        if (!Global.getIsLogIn()) {// 设置默认状态
            setButtonStatus(BUTTON_STATE_LOGIN);
            balance.setText("登录后查看");
            recharge.setClickable(false);
            balance_rush.setClickable(false);
        } else {
            // userinfo is cached after the first fetch; while it is null, each call fetches it
            // again before the button state is applied.
            if (userinfo == null) {
                getUserInfo();
            } else {
                initUserInfoView(userinfo);
            }
        }
        getCouponState();

    }

    private void initUserInfoView(UserInfo userinfo) {
        // user_balance set here is the value investConfirm requires, so a tap on the invest button
        // does nothing until this has run.
        user_balance = userinfo.getBalance();
        balance.setText(user_balance + "元");
        recharge.setClickable(true);
        balance_rush.setClickable(true);
        setButtonStatus(state);
    }

    private void getUserInfo() {
        //get user info
        ApiEngine.getInstance().getUserInfo(this, new ApiCallback<SingleResultResponse<UserInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);
                // The cached userinfo is replaced on each fetch, which is how a return from
                // recharge refreshes the shown balance.
                userinfo = userInfoSingleResultResponse.getData();
                initUserInfoView(userinfo);
            }
        });
    }

    public void setButtonStatus(int state) {
        // An unmatched status leaves the button text and enabled state as they were before.
        switch (state) {
            case BUTTON_STATE_BOOK:
                confirm_invest_bt.setText("立即预约");
                confirm_invest_bt.setEnabled(true);
                break;
            case BUTTON_STATE_INVEST:
                confirm_invest_bt.setText("立即出借");
                confirm_invest_bt.setEnabled(true);
                break;
            case BUTTON_STATE_FULL:
                confirm_invest_bt.setText("已满额");
                confirm_invest_bt.setEnabled(false);
                break;
            case BUTTON_STATE_SUCCESS:
                confirm_invest_bt.setText("还款完成");
                confirm_invest_bt.setEnabled(false);
                break;
            case BUTTON_STATE_LOGIN:
                confirm_invest_bt.setText("立即登录");
                confirm_invest_bt.setEnabled(true);
                break;
            default:

                break;
        }
    }

    public void selectCoupon() {
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        // The amount is put twice; the later put below wins, sending "0" for an empty box and the
        // trimmed text otherwise.
        bundle.putString("amount", input_value.getText().toString().trim());
        bundle.putSerializable("coupons", (Serializable) source_list);
        bundle.putSerializable("selected_coupon", responseCoupon);
        if (input_value == null || input_value.getText().toString().trim().length() == 0) {
            bundle.putString("amount", "0");
        } else {
            bundle.putString("amount", input_value.getText().toString().trim());
        }
        Intent intent = new Intent(LCFDetailActivity.this, SelectCouponActivity2.class);
        intent.putExtras(bundle);
        // The choice comes back in onActivityResult under this request code.
        startActivityForResult(intent, RequestCode.GO_TO_PROJECT_SELECT_COUPON_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("CouponInfo resultCode:" + resultCode);
        if (requestCode == RequestCode.GO_TO_PROJECT_SELECT_COUPON_ACTIVITY) {//选择优惠券
            // Only this result code changes the coupon fields; data is read only inside this
            // branch.
            if (resultCode == ResultCode.PROJECT_SELECT_COUPON_RESULT) {
                CouponInfo coupon = (CouponInfo) data.getSerializableExtra("chose_coupon");
                LogUtils.d("CouponInfo CouponInfo:" + coupon);
                responseCoupon = coupon;
                if (coupon != null) {
                    // A "coupon" adds a rate, e.g. value "5.00" shows "+5%"; a "cash_coupon" of
                    // "5.00" shows "-5元"; any other type shows its name.
                    DecimalFormat df = new DecimalFormat("#0.##");
                    couponId = coupon.getCoupon_id();
                    couponType = coupon.getType();
                    if ("coupon".equals(coupon.getType())) {
                        String coup_apr = df.format(Double.valueOf(coupon.getValue()));
                        coupon_status_tv.setText("+" + coup_apr + "%");
                    } else if ("cash_coupon".equals(coupon.getType())) {
                        String cash = df.format(Double.valueOf(coupon.getValue()));
                        coupon_status_tv.setText("-" + cash + "元");
                    } else {
                        coupon_status_tv.setText("已使用" + coupon.getName());
                    }
                } else {
                    // 未选中优惠券
                    responseCoupon = null;
                    couponId = "";
                    couponType = "";
                    coupon_status_tv.setText("未使用");
                }
            }

            // This runs for any return from the picker, including a cancel, so earnings are
            // recomputed with the current coupon fields; an empty box whose hint is not "10000"
            // sends an empty amount.
            investvalue = input_value.getText().toString().trim();
            if (investvalue.length() == 0 && input_value.getHint().toString().trim().equalsIgnoreCase("10000"))
                investvalue = "10000";

            // REFRESH 收益
            refreshExpectEarning(investvalue);
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            // After login userinfo is still null, so this fetches user info and the coupon list.
            refreshButtonStatus();
        } else if (requestCode == REQUEST_CODE_RECHARGE) {
            // Returning from recharge refetches user info so the balance and shortcuts reflect the
            // new amount.
            getUserInfo();
        }
    }

    public void investConfirm() {
        // Checks run in order: sign-in, the SPS flag that shows the trusteeship dialog, a loaded
        // balance, newcomer eligibility, then the amount itself.
        if (!Global.getIsLogIn()) {// 未登入，触发登入界面
            Intent intent = new Intent(LCFDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else if (SPS.getIsNeedSinaPay()) {
            TrusteeshipDialogUtil.getDialogInstance(LCFDetailActivity.this).show();
        } else {
            // Returns silently while the user's balance has not yet arrived.
            if (user_balance == null || user_balance.length() == 0) {
                return;
            }

            // 账户信息是否为新手标示，is_amateur=1 则为新手标并提示投资者是否为新手投资者
            if (!SPS.getIsNewHander() && is_amateur != null && is_amateur.equals("1")) {
                ToastUtils.s("此项目为新手专享");
            } else {
                investvalue = input_value.getText().toString().trim();
                // An empty box is accepted only when its hint is "10000", in which case 10000 is
                // used.
                if (investvalue.length() == 0 && !input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {
                    ToastUtils.s("输入金额不能为空");
                } else {
                    if (investvalue.length() == 0 && input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {
                        investvalue = "10000";
                    } else {
                        // A lone "." would not parse as a number, so it is treated as 0 and
                        // rejected.
                        float fvalue = ".".equals(investvalue) ? 0 : Float.parseFloat(investvalue);
                        if (fvalue == 0) {
                            ToastUtils.s("输入金额不能为0");
                            return;
                        }
                    }

                    double investAmount = Double.valueOf(investvalue);
                    double userBalance = Double.valueOf(user_balance);

                    // Non-multiples are rounded up to the next step, e.g. 2500 with base 1000
                    // becomes 3000.
                    if (investAmount % base_value != 0) {
                        int fixAmount = ((int) (investAmount / base_value) + 1) * base_value;

                        // If the balance cannot cover the rounded amount it steps back down, e.g.
                        // balance 2800 gives 2000; 500 with balance 600 gives 0, which is raised
                        // to one base unit, 1000.
                        if (userBalance < fixAmount) {
                            fixAmount -= base_value;
                            if (fixAmount == 0) {
                                fixAmount = base_value;
                            }
                        }
                        // After correcting, the method ends; the user taps again with the
                        // corrected amount, and setText triggers a new earnings request.
                        String fixInvestAmount = df.format(fixAmount);
                        input_value.setText(fixInvestAmount);
                        ToastUtils.s("金额自动修正为" + base_value + "的整数倍");
                        investvalue = fixInvestAmount;
                    } else if (investAmount > userBalance) {
                        showBalanceNotEnoughDialog();
                    } else {
                        //检查投资金额是否符合优惠券规则
                        if (responseCoupon != null && !(responseCoupon.equals(""))) {
                            // An amount outside the chosen coupon's limits clears the coupon,
                            // resets the box to 10000 and stops here.
                            if (Double.parseDouble(investvalue) < Double.parseDouble(responseCoupon.getMin_limit()) || Double.parseDouble(investvalue) > Double.parseDouble(responseCoupon.getMax_limit())) {
                                ToastUtils.s("优惠券不符合规则，请重新选择");
                                responseCoupon=null;
                                couponId="";
                                couponType="";
                                coupon_status_tv.setText("未使用");
                                input_value.setText("10000");
                               return;
                            }
                        }else if(responseCoupon != null && (responseCoupon.equals(""))){
                            responseCoupon=null;
                            couponId="";
                            couponType="";
                            coupon_status_tv.setText("未使用");
                            return;
                        }
                        // 检查可用优惠券
                        int okCouponsNum = 0;
                        if (source_list != null) {
                            for (CouponInfo info : source_list) {
                                if (Double.parseDouble(investvalue) >= Double.parseDouble(info.getMin_limit()) &&
                                        Double.parseDouble(investvalue) <= Double.parseDouble(info.getMax_limit())) {
                                    okCouponsNum++;
                                }
                            }
                        }
                        // The reminder appears only when some coupon fits and none is chosen;
                        // otherwise the confirm screen opens.
                        if (okCouponsNum != 0 && responseCoupon == null) {
                            couponsAlert();
                        } else {
                            openProjectInvestActivity();
                        }
                    }
                }
            }
        }
    }

    private void showBalanceNotEnoughDialog() {
        double investAmount = Double.valueOf(investvalue);
        double userBalance = Double.valueOf(user_balance);
        // The shortfall is amount minus balance, e.g. 5000 against 3200 shows 1800 to recharge.
        double lackOfAmount = investAmount - userBalance;
        String content = "您的账户余额不足以完成本次出借\n您的投资金额：" + df.format(investAmount) + "元" +
                "\n您的账户余额：" + df.format(userBalance) + "元" +
                "\n待充值金额：" + df.format(lackOfAmount) + "元";
        // The dialog cannot be dismissed by an outside touch; the positive button opens recharge
        // and the negative one fills the box with the usable balance.
        new MaterialDialog.Builder(this)
                .title("余额不足")
                .content(content)
                .widgetColor(getResources().getColor(R.color.accent))
                .positiveText("去充值")
                .positiveColor(getResources().getColor(R.color.accent))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        recharge();
                    }
                })
                .negativeText("余额全投")
                .negativeColor(getResources().getColor(R.color.accent))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        balanceAllIn();
                    }
                })
                .canceledOnTouchOutside(false)
                .show();
    }

    private void couponsAlert() {
        // Lets the user continue without a coupon or go back to the picker; an outside touch does
        // not dismiss it.
        new MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("您有可使用的优惠券，但此次出借未使用任何优惠券。")
                .widgetColor(getResources().getColor(R.color.accent))
                .positiveText("直接出借")
                .positiveColor(getResources().getColor(R.color.accent))
                .negativeText("选择优惠券")
                .negativeColor(getResources().getColor(R.color.accent))
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        openProjectInvestActivity();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        selectCoupon();
                    }
                })
                .show();
    }

    //获取预计收益
    private void getExpectEarning() {
        // Called on each edit; the trimmed text is used as the amount.
        String amountString = input_value.getText().toString().trim();

        // An empty box whose hint is "10000" is treated as 10000; any other empty box sends no
        // request.
        if (!TextUtils.isEmpty(amountString))
            refreshExpectEarning(amountString);
        else if ("10000".equalsIgnoreCase(String.valueOf(input_value.getHint()).trim()))
            refreshExpectEarning("10000");

    }

    /**
     * Forwards the earnings from the latest earnings response, together with the amount and coupon
     * chosen here.
     */
    private void openProjectInvestActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("investvalue", investvalue);
        bundle.putSerializable("couponinfo", responseCoupon);
        bundle.putString("pro_apr", pro_apr);
        bundle.putString("days", daytime);
        bundle.putString("exp_earning", exp_earning);
        bundle.putString("awd_earning", awd_earning);
        Intent intent = new Intent(LCFDetailActivity.this, LCFConfirmActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getCouponState() {
        // Signed out, no request is made and the row keeps the non-clickable state set in
        // initView.
        if (Global.getIsLogIn()) {
            ApiEngine.getInstance().getCoupon(this, "", project_id, "1", "0", new ApiCallback<ListResultResponse<CouponInfo>>() {
                @Override
                public void onSuccess(ListResultResponse<CouponInfo> couponInfoListResultResponse) {
                    super.onSuccess(couponInfoListResultResponse);
                    source_list = couponInfoListResultResponse.getData();
                    int couponCount;
                    if (source_list != null) {
                        couponCount = source_list.size();
                    } else {
                        couponCount = 0;
                    }
                    // The row opens the picker only when the list is non-empty; a null list counts
                    // as zero.
                    if (couponCount == 0) {
                        coupon_num_tv.setText("此项目暂无可用优惠券");
                        select_coupon_ll.setClickable(false);
                    } else {
                        coupon_num_tv.setText("此项目有" + couponCount + "张可用优惠券");
                        select_coupon_ll.setClickable(true);
                    }
                }
            });
        } else {
            coupon_num_tv.setText("登录后查看");
        }

    }

    private void refreshExpectEarning(String amount) {
        // The user id comes from the cached userinfo, else the stored id, else stays empty.
        String user_id = "";
        if (userinfo != null) {
            user_id = userinfo.getUser_id();
        } else if (SPS.getUserId() != null) {
            user_id = SPS.getUserId();
        }

        // Coupon fields are read at call time, so onActivityResult updates them before calling
        // this.
        ApiEngine.getInstance().getExpectEarning(user_id, project_id, amount, couponId, couponType,

                new ApiCallback<SingleResultResponse<ExpectEarningInfo>>() {
                    @Override
                    public void onSuccess(SingleResultResponse<ExpectEarningInfo> expectEarningInfoSingleResultResponse) {
                        super.onSuccess(expectEarningInfoSingleResultResponse);
                        // Both values are overwritten on each success and later read by
                        // openProjectInvestActivity.
                        exp_earning = expectEarningInfoSingleResultResponse.getData().getExpect_earning();
                        awd_earning = expectEarningInfoSingleResultResponse.getData().getAward_earning();
                        expect_earning.setText(exp_earning);
                        LogUtils.d("exp_earning:---------" + exp_earning);
                    }
                });
    }

    public void recharge() {
        // When the SPS flag checked here is set, the trusteeship dialog is shown instead of
        // opening recharge.
        if (SPS.getIsNeedSinaPay()) {
            TrusteeshipDialogUtil.getDialogInstance(LCFDetailActivity.this).show();
        } else {
            Intent intent = new Intent(LCFDetailActivity.this, RechargeActivity.class);
            // The result returns under REQUEST_CODE_RECHARGE, which refetches the balance.
            startActivityForResult(intent, REQUEST_CODE_RECHARGE);
        }

    }

    /**
     * 余额全投：按起投金额取整后填入输入框
     */
    void balanceAllIn() {
        // Does nothing before user info has set user_balance.
        if (user_balance != null) {
            double investAmount;
            // Uses the smaller of balance and remaining amount, floored to a base multiple:
            // balance 5300, available 20000, base 1000 gives 5000; balance 30000 against available
            // 20000 gives 20000.
            if (Double.parseDouble(user_balance) <= Double.parseDouble(available_value)) {
                if (base_value != 0)
                    investAmount = Math.floor(Double.parseDouble(user_balance) / base_value) * base_value;
                else
                    investAmount = Double.parseDouble(user_balance);
            } else {
                if (base_value != 0)
                    investAmount = Math.floor(Double.parseDouble(available_value) / base_value) * base_value;
                else
                    investAmount = Double.parseDouble(available_value);
            }
            // Setting the text triggers afterTextChanged, which requests earnings for the new
            // amount.
            input_value.setText(String.valueOf(df.format(investAmount)));
        }
    }

    @Override
    protected String getPageName() {
        // TAG is initialised when the object is constructed, so it is already set here even though
        // it is declared below.
        return TAG;
    }

    private String TAG = "LCFDetailActivity";

}

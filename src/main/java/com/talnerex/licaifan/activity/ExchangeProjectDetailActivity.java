/*
 * Shows one exchange-listed project, takes the amount to invest, checks it and passes it on to
 * LCFConfirmActivity. Startup binds the views, attaches the listeners and reads project_id from
 * the intent. It then sends two requests at once: the project detail and whether the user has an
 * exchange account. If the detail response has is_exchange "0", this screen hands over to
 * LCFDetailActivity; otherwise it fills the views and loads the user's balance and coupons. Each
 * edit to the amount asks for a new earnings estimate, and a sequence counter drops stale replies.
 * The confirm button runs login, contract, newcomer, account and amount checks, in that order,
 * before moving on.
 */
package com.talnerex.licaifan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.ImageView;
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
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;
import com.talnerex.licaifan.view.DialogCreateExchangeAccount;
import com.talnerex.licaifan.view.LCFCircleView;
import com.talnerex.licaifan.widget.SlidingMenu;
import com.talnerex.licaifan.widget.YsnowScrollViewPageOne;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class ExchangeProjectDetailActivity extends UmengAnalysisActivity {

    /**
     * Login is started for a result with this code, and its return re-runs refreshButtonStatus.
     */
    private final int REQUEST_CODE_LOGIN = 956;
    /**
     * Returning from RechargeActivity with this code reloads the user info, so the balance on
     * screen changes after a top-up.
     */
    private final int REQUEST_CODE_RECHARGE = 888;
    private YsnowScrollViewPageOne ysnowscrollview;
    private DecimalFormat df;
    private TextView apr, subsidy_apr, expect_earning, available_amount, coupon_num_tv, balance, coupon_status_tv, recharge,
            balance_rush, base_amount;
    /**
     * Minimum investment, parsed as an int from the detail's base amount; it is the lower bound
     * and the starting point of the step check in investConfirm.
     */
    private int base_value;
    /**
     * pro_apr holds the total rate formatted by df, not the base part shown on screen; daytime is
     * the duration string passed to the confirm screen.
     */
    private String pro_apr, project_id, daytime, is_amateur;
    private EditText input_value;
    private LCFCircleView LCFCircleView;
    /**
     * available_value is the raw amount string from the server; user_balance stays null until user
     * info arrives, and investConfirm silently does nothing while it is null or empty.
     */
    private String available_value, user_balance, exp_earning, awd_earning;
    /**
     * Incremented for each earnings request; a reply is applied only if its captured number still
     * equals this field.
     */
    private int earningRequestSeq;
    private LinearLayout select_coupon_ll;
    private Button confirm_invest_bt;

    /**
     * The server status is passed straight to setButtonStatus, so the values 0–3 here must match
     * the server's status codes.
     */
    private final int BUTTON_STATE_BOOK = 0;
    private final int BUTTON_STATE_INVEST = 1;
    private final int BUTTON_STATE_FULL = 2;
    private final int BUTTON_STATE_SUCCESS = 3;
    private final int BUTTON_STATE_LOGIN = 4;

    private CouponInfo responseCoupon; //选择的优惠券
    private int state;
    /**
     * Coupons returned by getCoupon; null until that reply arrives and never loaded while logged
     * out.
     */
    private List<CouponInfo> source_list;
    /**
     * Amount settled by investConfirm, possibly capped to the available amount, and sent to the
     * confirm screen.
     */
    private String investValue;
    private Bundle bundle;
    private UserInfo userinfo;
    Resources resources;
    private SlidingMenu slidingMenu;
    private Toolbar toolbar;
    /**
     * Both stay empty while no coupon is chosen; they go with every earnings request, so picking a
     * coupon changes the estimate.
     */
    private String couponId = "";
    private String couponType = "";
    private TextView mTvGainType;
    private TextView mTvGainFrom;
    private TextView mTvDeadline;
    private ImageView mIvAboutProject;
    private TextView mTvReleasTime;
    private TextView mTvDuration;
    private TextView mTvExchangeName;
    private TextView mTvName;

    /**
     * 是否已经创建了交易所账号
     * <p>
     * -1：还没有查询过
     * 0：没创建
     * 1：已创建了
     */
    private int mIsCreatedExchangeAccount = -1;
    /**
     * Null until the detail reply arrives; investConfirm's account branches and balanceAllIn read
     * it without a null check.
     */
    private ProjectDetail2016 projectDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_project_detail);

        initActivity();
    }

    private void initActivity() {
        // setOnClickListener makes a view clickable, so initView must run after setListener for
        // its setClickable(false) calls to take effect.
        bindView();
        setListener();
        initData();
        initView();
    }

    private void bindView() {
        slidingMenu = (SlidingMenu) findViewById(R.id.expanded_menu);
        LCFCircleView = (LCFCircleView) findViewById(R.id.projectCircleView);
        apr = (TextView) findViewById(R.id.apr);
        subsidy_apr = (TextView) findViewById(R.id.subsidy_apr);
        mTvName = (TextView) findViewById(R.id.name);

        mTvReleasTime = (TextView) findViewById(R.id.tv_release_time);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mTvGainType = (TextView) findViewById(R.id.tv_gain_type);
        mTvExchangeName = (TextView) findViewById(R.id.tv_exchange_name);
        mTvGainFrom = (TextView) findViewById(R.id.tv_start_from);
        mTvDeadline = (TextView) findViewById(R.id.tv_dead_line);
        mIvAboutProject = (ImageView) findViewById(R.id.iv_about_project);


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

    private void setListener() {
        mIvAboutProject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAboutProjectDialog();
            }
        });
        select_coupon_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCoupon();
            }
        });

        confirm_invest_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                investConfirm();
            }
        });

        input_value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getExpectEarning();
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recharge();
            }
        });

        balance_rush.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                balanceAllIn();
            }
        });
    }

    private void initData() {
        // The caller must put a nested Bundle under the key "bundle"; if the intent has no extras,
        // getExtras returns null and this throws.
        bundle = getIntent().getExtras().getBundle("bundle");
        project_id = bundle.getString("project_id");
        is_amateur = bundle.getString("is_amateur");

        // At most two decimals, with trailing zeros dropped: 8.50 shows as "8.5" and 12.0 as "12".
        df = new DecimalFormat("##0.##");
        resources = this.getResources();
        // 新手专享 is_amateur为1 否则为0

        initWeb();
        ApiEngine.getInstance().getProjectDetail(project_id, new ApiCallback<SingleResultResponse<ProjectDetail2016>>() {

            @Override
            public void onSuccess(SingleResultResponse<ProjectDetail2016> projectDetail2016SingleResultResponse) {
                super.onSuccess(projectDetail2016SingleResultResponse);
                projectDetail = projectDetail2016SingleResultResponse.getData();
                // A non-exchange project is relaunched in LCFDetailActivity with the same id, and
                // this screen finishes so Back does not return to it.
                if (projectDetail.getIs_exchange().equals("0")) {
                    Intent intent = new Intent(ExchangeProjectDetailActivity.this, LCFDetailActivity.class);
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
        // Until this reply arrives the flag stays -1, and investConfirm then asks again itself.
        ApiEngine.getInstance().isCreatedExchangeAccount(this, project_id, new ApiCallback<SingleResultResponse<String>>() {

            @Override
            public void onSuccess(SingleResultResponse<String> stringSingleResultResponse) {
                super.onSuccess(stringSingleResultResponse);
                // Any value other than "1", including an empty string, counts as no account.
                if (stringSingleResultResponse.getData().equals("1")) {
                    mIsCreatedExchangeAccount = 1;
                } else {
                    mIsCreatedExchangeAccount = 0;
                }
            }

        });
    }

    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("产品详情");
        }

        // These stay disabled until the user info or coupon replies turn them on.
        confirm_invest_bt.setClickable(false);
        recharge.setClickable(false);
        balance_rush.setClickable(false);
        select_coupon_ll.setClickable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initWeb() {
        // With no network the sliding menu gets no URL at all; the user id is added only when one
        // is stored.
        if (NetWorkUtils.isNetworkAvailable()) {
            String url = Api.BASE_URL + "appapi/projectpage?project_id=" + project_id;
            if (SPS.getUserId() != null) {
                url = url + "&user_id=" + SPS.getUserId();
            }
            slidingMenu.setUrl(url);
        }
    }

    private void initProjectDetailViews(ProjectDetail2016 pd) {

        // Both rates must be numeric strings, or parseDouble throws before any view is filled.
        double apr_num = Double.parseDouble(pd.getApr());
        double subsidy_apr_num = Double.parseDouble(pd.getSubsidy_apr());

        pro_apr = df.format(apr_num);
        // The large figure is the base rate, total minus subsidy: apr "10" and subsidy "2" show
        // "8" and "+2%", while pro_apr keeps "10".
        apr.setText(df.format(apr_num - subsidy_apr_num));

        // With no subsidy, only the percent sign follows the base rate.
        if (subsidy_apr_num == 0) {
            subsidy_apr.setText("%");
        } else {
            subsidy_apr.setText("+" + df.format(subsidy_apr_num) + "%");
        }
        mTvName.setText(pd.getName());

        daytime = pd.getDays();
        mTvReleasTime.setText(String.format(Locale.getDefault(), "%s发布", pd.getPublish_time()));
        mTvDuration.setText(daytime);
        mTvGainType.setText(pd.getGainType());
        mTvExchangeName.setText(pd.getExchange_name());
        mTvGainFrom.setText(pd.getInterest_begin());
        mTvDeadline.setText(String.format(Locale.getDefault(), "%s到期", pd.getDeadline()));


        available_value = pd.getAvailable_amount();
        available_amount.setText(available_value + "元/" + pd.getAmount() + "元");
        // The base amount must be a whole number string, since parseInt throws on "100.5".
        base_value = Integer.parseInt(pd.getBase_amount());
        base_amount.setText(String.format(Locale.getDefault(), "%s元起投", pd.getBase_amount()));

        // Progress arrives as a fraction, so "0.35" starts the circle at 35.
        LCFCircleView.startProgress((int) (Float.parseFloat(pd.getProgress()) * 100));
        // 预期收益初始化  随便给个值
        refreshExpectEarning("10000");
        state = Integer.parseInt(pd.getStatus());
        refreshButtonStatus();
    }

    private void refreshButtonStatus() {
        // Logged out, the button offers login and the balance is hidden; logged in, the project
        // status reaches the button only once user info is known, either cached or fetched.
        if (!Global.getIsLogIn()) {
            setButtonStatus(BUTTON_STATE_LOGIN);
            balance.setText("登录后查看");
            recharge.setClickable(false);
            balance_rush.setClickable(false);
        } else if (userinfo == null) {
            getUserInfo();
        } else {
            initUserInfoView(userinfo);
        }
        // Coupons are requested on every path; getCouponState itself handles the logged-out case.
        getCouponState();
    }

    private void initUserInfoView(UserInfo userinfo) {
        user_balance = userinfo.getBalance();
        balance.setText(user_balance + "元");
        recharge.setClickable(true);
        balance_rush.setClickable(true);
        // The button takes its project state only here, after the balance is known.
        setButtonStatus(state);
    }

    private void getUserInfo() {
        ApiEngine.getInstance().getUserInfo(this, new ApiCallback<SingleResultResponse<UserInfo>>() {

            @Override
            public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                super.onSuccess(userInfoSingleResultResponse);
                // Cached so later refreshes skip the request and refreshExpectEarning can use this
                // user id.
                userinfo = userInfoSingleResultResponse.getData();
                initUserInfoView(userinfo);
            }
        });
    }

    public void setButtonStatus(int state) {
        // There is no default branch, so any other state leaves the button text and enablement as
        // they were.
        switch (state) {
            case BUTTON_STATE_BOOK:
                // The booking button is enabled, but investConfirm returns early when it sees this
                // text.
                confirm_invest_bt.setText("立即预约");
                confirm_invest_bt.setEnabled(true);
                confirm_invest_bt.setClickable(true);
                break;
            case BUTTON_STATE_INVEST:
                confirm_invest_bt.setText("立即出借");
                confirm_invest_bt.setEnabled(true);
                confirm_invest_bt.setClickable(true);
                break;
            // The full and repaid states disable the button, so investConfirm cannot be reached
            // from it.
            case BUTTON_STATE_FULL:
                confirm_invest_bt.setText("已满额");
                confirm_invest_bt.setEnabled(false);
                confirm_invest_bt.setClickable(false);
                break;
            case BUTTON_STATE_SUCCESS:
                confirm_invest_bt.setText("还款完成");
                confirm_invest_bt.setEnabled(false);
                confirm_invest_bt.setClickable(false);
                break;
            case BUTTON_STATE_LOGIN:
                confirm_invest_bt.setText("立即登录");
                confirm_invest_bt.setEnabled(true);
                confirm_invest_bt.setClickable(true);
                break;
        }
    }

    public void selectCoupon() {

        // The amount key is written again below, where an empty field sends "0" instead of an
        // empty string.
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("amount", input_value.getText().toString().trim());
        bundle.putSerializable("coupons", (Serializable) source_list);
        bundle.putSerializable("selected_coupon", responseCoupon);
        if (input_value == null || input_value.getText().toString().trim().length() == 0) {
            bundle.putString("amount", "0");
        } else {
            bundle.putString("amount", input_value.getText().toString().trim());
        }
        Intent intent = new Intent(this, SelectCouponActivity2.class);
        intent.putExtras(bundle);
        // The chosen coupon comes back through onActivityResult under this request code.
        startActivityForResult(intent, RequestCode.GO_TO_PROJECT_SELECT_COUPON_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("CouponInfo resultCode:" + resultCode);
        if (requestCode == RequestCode.GO_TO_PROJECT_SELECT_COUPON_ACTIVITY) {
            // Only this result code changes the selection; any other return keeps the previous
            // coupon, but the estimate below is still refreshed.
            if (resultCode == ResultCode.PROJECT_SELECT_COUPON_RESULT) {
                CouponInfo couponInfo = (CouponInfo) data.getSerializableExtra("chose_coupon");
                LogUtils.d("CouponInfo CouponInfo:" + couponInfo);
                responseCoupon = couponInfo;

                if (couponInfo != null) {

                    DecimalFormat df = new DecimalFormat("#0.##");
                    couponId = couponInfo.getCoupon_id();
                    couponType = couponInfo.getType();
                    // "coupon" values show as a rate ("1.50" gives "+1.5%"), "cash_coupon" values
                    // as money off ("20" gives "-20元"), and any other type by its name.
                    if ("coupon".equals(couponInfo.getType())) {
                        String coup_apr = df.format(Double.valueOf(couponInfo.getValue()));
                        coupon_status_tv.setText("+" + coup_apr + "%");

                    } else if ("cash_coupon".equals(couponInfo.getType())) {
                        String cash = df.format(Double.valueOf(couponInfo.getValue()));
                        coupon_status_tv.setText("-" + cash + "元");

                    } else {
                        coupon_status_tv.setText("已使用" + couponInfo.getName());

                    }
                } else {
                    responseCoupon = null;
                    couponId = "";
                    couponType = "";
                    coupon_status_tv.setText("未使用");
                }
            }

            // The estimate is asked again with the new coupon id and type; an empty field stands
            // for 10000 only when the hint is "10000", otherwise the empty string is sent.
            investValue = input_value.getText().toString().trim();
            if (investValue.length() == 0 && input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {
                investValue = "10000";
            }
            refreshExpectEarning(investValue);
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            refreshButtonStatus();
        } else if (requestCode == REQUEST_CODE_RECHARGE) {
            getUserInfo();
        }
    }

    /**
     * Gates run in this order and each returns early: login, contract dialog, balance loaded,
     * newcomer-only project, booking state, then the exchange account branch.
     */
    public void investConfirm() {
        if (!Global.getIsLogIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
            return;
        }
        // When the flag says a contract is needed, the dialog is shown in place of the investment.
        if (SPS.getIsNeedSinaPay()) {
            // 需要新浪签约
            TrusteeshipDialogUtil.getDialogInstance(this).show();
            return;
        }
        if (user_balance == null || user_balance.length() == 0) {
            return;
        }
        // A newcomer-only project ("1") is refused for users whose stored newcomer flag is false.
        if (!SPS.getIsNewHander() && is_amateur != null && is_amateur.equals("1")) {
            ToastUtils.s("此项目为新手专享");
            return;
        }

        if ("立即预约".equals(confirm_invest_bt.getText())) {
            return;
        }

        // 检查是否已经创建过交易所账号，没有的话要求创建
        if (mIsCreatedExchangeAccount == 1) {

            //未添值 或 添值为null
            investValue = input_value.getText().toString().trim();
            // First pass: an empty field is an error unless the hint is "10000", which then stands
            // for 10000; "." or any value equal to zero is refused.
            if (investValue.length() == 0 && !input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {
                ToastUtils.s("输入金额不能为空");
                return;
            }
            if (investValue.length() == 0 && input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {
                investValue = "10000";
            } else if (".".equals(investValue) || Float.parseFloat(investValue) == 0) {
                ToastUtils.s("输入金额不能为0");
                return;
            }

            // The amount is read again from the field, and an empty field takes the hint default
            // before the range checks.
            investValue = input_value.getText().toString().trim();
            if (investValue.length() == 0 && input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {
                investValue = "10000";
            }
            // Step size for amounts above the minimum; 0 turns the step check off.
            int unitValue = projectDetail.getUnit_amount();
            if (investValue.length() == 0 && !input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {//未添值
                ToastUtils.s("输入金额不能为空");
                return;
            } else if (!investValue.equals("") && Double.parseDouble(investValue) < base_value) {
                ToastUtils.s("输入金额不得小于起投金额！");
                return;
            } else if (unitValue != 0 && !investValue.equals("") && (Double.parseDouble(investValue) - base_value) % unitValue != 0.0) {
                ToastUtils.s("加价金额不合规！请查看交易所项目说明！");
                return;
            } else if (!investValue.equals("") && Double.parseDouble(investValue) < Double.parseDouble(available_value)) {//输入值小于可投
                double leftAmount = Double.parseDouble(available_value) - Double.parseDouble(investValue);
                if (0 < leftAmount && leftAmount < base_value) {
                    ToastUtils.s("为保障项目正常融资，项目剩余金额不能低于最低起投金额！");
                    return;
                }
            }

            // Amounts at or above the available amount are capped to it, so 8000 typed against
            // 5000 available sends "5000".
            if (!investValue.equals("") && Double.parseDouble(investValue) >= Double.parseDouble(available_value)) {
                investValue = available_value;
            }
            if (investValue.length() == 0 && input_value.getHint().toString().trim().equalsIgnoreCase("10000")) {
                investValue = "10000";
            }

            if (responseCoupon != null && !responseCoupon.equals("")) {
                // The chosen coupon must cover the amount, min and max inclusive; otherwise it is
                // cleared and the field reset to "10000", which through the text watcher asks for
                // a new estimate.
                if (Double.parseDouble(investValue) < Double.parseDouble(responseCoupon.getMin_limit())
                        || Double.parseDouble(investValue) > Double.parseDouble(responseCoupon.getMax_limit())) {
                    ToastUtils.s("优惠券不符合规则，请重新选择");
                    responseCoupon = null;
                    couponId = "";
                    couponType = "";
                    coupon_status_tv.setText("未使用");
                    input_value.setText("10000");
                    return;
                }
            } else if (responseCoupon != null && responseCoupon.equals("")) {
                responseCoupon = null;
                couponId = "";
                couponType = "";
                coupon_status_tv.setText("未使用");
                return;
            }

            // Counts the loaded coupons whose limits include the amount, to decide whether to warn
            // that none was chosen.
            int okCouponsNum = 0;// 投资值在优惠券允许范围内的优惠券个数
            if (source_list != null) {
                for (CouponInfo coupon : source_list) {
                    if (Double.parseDouble(investValue) >= Double.parseDouble(coupon.getMin_limit())
                            && Double.parseDouble(investValue) <= Double.parseDouble(coupon.getMax_limit())) {
                        okCouponsNum++;
                    }
                }
            }
            // The warning appears only when some coupon fits and none is selected; otherwise the
            // confirm screen opens at once.
            if (okCouponsNum != 0 && responseCoupon == null) {
                couponsAlert();
            } else {
                openProjectInvestActivity();
            }

        } else if (mIsCreatedExchangeAccount == 0) {
            // With no account, the opening dialog is shown and the amount is not checked.
            showCreateExchangeAccountDialog(projectDetail.getExchange_list());
        } else if (mIsCreatedExchangeAccount == -1) {

            // The button is disabled while the account status is fetched again, so repeated taps
            // don't stack requests.
            confirm_invest_bt.setClickable(false);
            // 再次查询
            ApiEngine.getInstance().isCreatedExchangeAccount(this, project_id, new ApiCallback<SingleResultResponse<String>>() {

                @Override
                public void onSuccess(SingleResultResponse<String> stringSingleResultResponse) {
                    super.onSuccess(stringSingleResultResponse);
                    if (stringSingleResultResponse.getData().equals("1")) {
                        // On "1" the button is only re-enabled; the user must tap again to go on
                        // to the amount checks.
                        mIsCreatedExchangeAccount = 1;
                        confirm_invest_bt.setClickable(true);
                    } else {
                        mIsCreatedExchangeAccount = 0;
                        // The dialog re-enables the button itself after showing.
                        showCreateExchangeAccountDialog(projectDetail.getExchange_list());
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    super.onError(errorResponse);
                    // Errors and network failures re-enable the button while the flag stays -1, so
                    // the next tap asks again.
                    confirm_invest_bt.setClickable(true);
                }

                @Override
                public void onFailure(Throwable t, int code, String msg) {
                    super.onFailure(t, code, msg);
                    confirm_invest_bt.setClickable(true);
                }
            });
        }
    }

    private void couponsAlert() {
        // Proceeding opens the confirm screen with no coupon, and the other button reopens the
        // coupon picker; a touch outside does not close the dialog.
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        openProjectInvestActivity();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        selectCoupon();
                    }
                })
                .show();

    }

    /**
     * Runs on every edit, each time sending an earnings request. Empty text with the "10000" hint
     * asks for 10000, the amount then invested; other empty text sends none.
     */
    private void getExpectEarning() {
        String amountString = input_value.getText().toString().trim();
        if (!TextUtils.isEmpty(amountString)) {
            refreshExpectEarning(amountString);
        } else if ("10000".equalsIgnoreCase(String.valueOf(input_value.getHint()).trim())) {
            refreshExpectEarning("10000");
        }
    }

    private void openProjectInvestActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        // exp_earning and awd_earning are from the last reply accepted by refreshExpectEarning, or
        // null if none was applied.
        bundle.putString("investvalue", investValue);
        bundle.putSerializable("couponinfo", responseCoupon);
        bundle.putString("pro_apr", pro_apr);
        bundle.putString("days", daytime);
        bundle.putString("exp_earning", exp_earning);
        bundle.putString("awd_earning", awd_earning);
        Intent intent = new Intent(this, LCFConfirmActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getCouponState() {
        if (Global.getIsLogIn()) {
            // Runs only when logged in; the reply decides whether the coupon row can be tapped.
            ApiEngine.getInstance().getCoupon(this,"", project_id, "1", "0", new ApiCallback<ListResultResponse<CouponInfo>>() {

                @Override
                public void onSuccess(ListResultResponse<CouponInfo> couponInfoListResultResponse) {
                    super.onSuccess(couponInfoListResultResponse);
                    int couponCount = 0;
                    source_list = couponInfoListResultResponse.getData();
                    // A null list counts as zero coupons, and the row becomes clickable only when
                    // at least one is returned.
                    if(source_list != null){
                        couponCount = source_list.size();
                    }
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
            // Logged out, only the text changes; the row keeps the unclickable state set in
            // initView.
            coupon_num_tv.setText("登录后查看");
        }
    }

    private void refreshExpectEarning(String amount) {
        // The user id comes from cached user info, then from the stored id, and is otherwise
        // empty.
        String user_id = "";
        if(userinfo != null){
            user_id = userinfo.getUser_id();
        }else if(SPS.getUserId() != null){
            user_id = SPS.getUserId();
        }
        // Typing "1", "10" and then "100" sends numbers 1, 2 and 3; a late reply to 2 arrives when
        // the field holds 3, so it is dropped and the shown estimate stays for 100.
        final int requestSeq = ++earningRequestSeq;
        ApiEngine.getInstance().getExpectEarning(user_id, project_id, amount, couponId, couponType, new ApiCallback<SingleResultResponse<ExpectEarningInfo>>() {

            @Override
            public void onSuccess(SingleResultResponse<ExpectEarningInfo> expectEarningInfoSingleResultResponse) {
                super.onSuccess(expectEarningInfoSingleResultResponse);
                if (requestSeq != earningRequestSeq) {
                    return;
                }
                // The reply's data must be non-null, as both earnings fields are read from it
                // directly.
                exp_earning = expectEarningInfoSingleResultResponse.getData().getExpect_earning();
                awd_earning = expectEarningInfoSingleResultResponse.getData().getAward_earning();
                expect_earning.setText(exp_earning);
                LogUtils.d("exp_earning:---------" + exp_earning);
            }

        });
    }

    public void recharge() {
        // A needed contract shows the same dialog as investConfirm instead of opening recharge.
        if (SPS.getIsNeedSinaPay()) {
            // 需要新浪签约
            TrusteeshipDialogUtil.getDialogInstance(this).show();
        } else {
            Intent intent = new Intent(this, RechargeActivity.class);
            // The result brings back a fresh balance through onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_RECHARGE);
        }
    }

    void balanceAllIn() {
        // Does nothing until the balance has loaded.
        if (user_balance != null) {
            // A balance that covers everything fills in the full available amount.
            if (Double.parseDouble(user_balance) >= Double.parseDouble(available_value)) {
                input_value.setText(available_value);
            } else if (Double.parseDouble(user_balance) < base_value) {
                input_value.setText("0");
                ToastUtils.s("余额低于起投金额，请充值！");
            } else {
                // Buying all but the minimum must leave at least the minimum: with 1500 available
                // and base 1000, 500 is too small, so only buying all 1500 is allowed and "0" is
                // filled.
                double maxAvailableValue = Double.parseDouble(available_value) - base_value;
                if (maxAvailableValue < base_value) {
                    input_value.setText("0");
                    ToastUtils.s(String.format(Locale.getDefault(), "为保障项目正常融资，该项目最后一位用户的出借金额需为%s元", available_value));
                } else if (maxAvailableValue < Double.parseDouble(user_balance)) {
                    // Fills the largest amount that still leaves exactly the minimum, shown in
                    // double form such as "4000.0".
                    input_value.setText(String.valueOf(Double.parseDouble(available_value) - base_value));
                    ToastUtils.s("为保障项目正常融资，该项目的剩余金额不能低于起投金额");
                } else {
                    // 一键出借 = 用户余额/unitValue 向下取整 * unitValue
                    int unitValue = projectDetail.getUnit_amount();
                    // The balance is rounded down to whole steps: 2750 with a 500 step fills
                    // "2500"; with step 0 the field is left unchanged.
                    if (unitValue != 0) {
                        double investAmount = Math.floor(Double.parseDouble(user_balance) / unitValue) * unitValue;
                        input_value.setText(String.valueOf((long) investAmount));
                    }
                }
            }
        }
    }

    private void showAboutProjectDialog() {
        // Until the detail and its exchange info have loaded, tapping the icon does nothing.
        if (projectDetail != null && projectDetail.getExchange_list() != null) {
            new MaterialDialog.Builder(this)
                    .title("项目说明")
                    .content(projectDetail.getExchange_list().getExchange_content())
                    .positiveText("确认")
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    private void showCreateExchangeAccountDialog(@NonNull final ProjectDetail2016.ExchangeInfo exchangeInfo) {

        // Avoids showing a dialog on an activity that is closing, which can happen when the
        // re-query reply arrives late.
        if (isFinishing()) {return;}

        final DialogCreateExchangeAccount dialogCreateExchangeAccount = new DialogCreateExchangeAccount(this);
        dialogCreateExchangeAccount.setUp(exchangeInfo)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox must be ticked before the account is opened; otherwise only
                        // a notice is shown.
                        if (dialogCreateExchangeAccount.isChecked()) {
                            createExchangeAccount();
                        } else {
                            ToastUtils.s("您放弃了开通交易所账号！");
                        }
                    }
                })
                .show();

        // Undoes the disabling done by the re-query branch of investConfirm.
        confirm_invest_bt.setClickable(true);
    }

    private void createExchangeAccount() {

        ApiEngine.getInstance().createExchangeAccount(this, project_id, new ApiCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // On success investConfirm runs again from the top, so every gate is checked again
                // before the amount checks.
                mIsCreatedExchangeAccount = 1;
                investConfirm();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                // A server error marks no account, so the next tap shows the dialog again; a
                // network failure leaves the flag as it was.
                mIsCreatedExchangeAccount = 0;
                ToastUtils.s("开通交易所失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，开通交易所失败，请重试");
            }
        });
    }

    @Override
    protected String getPageName() {
        return "ExchangeProjectDetailActivity";
    }
}

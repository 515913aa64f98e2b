/*
 * Shows one user investment in a project. onCreate binds the views and reads invest_log,
 * project_id and status from the launching intent, then paints the status label at once. It then
 * asks ApiEngine for the investment and repayment details and fills the text fields when the
 * callback arrives. Two header rows expand and collapse their detail panels. The other rows open
 * the project web page, the investment record list keyed by project_id, or the repayment plan
 * keyed by invest_log. A pay button, shown only for status 0, reopens payment in a web screen for
 * the same invest_log.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserInvestDetailInfo;
import com.talnerex.licaifan.bean.UserProjectDetailInvestInfo;
import com.talnerex.licaifan.bean.UserProjectDetailRepaymentInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.SPS;

import java.text.DecimalFormat;

public class TimeInvestDetailActivity extends UmengAnalysisActivity {

    /**
     * Numeric status code kept as a string from the intent; initStatus parses it, so a non-empty
     * value that is not an integer throws NumberFormatException.
     */
    private String status;
    private String project_id;
    /**
     * Id of the investment record; sent with the detail request, forwarded to the repayment plan
     * screen, and passed to the payment page as invest_log_id.
     */
    private String invest_log;
    Resources resources;

    private Toolbar toolbar;
    private TextView tv_mine_project_detail_title;
    private TextView tv_mine_project_detail_status;


    private RelativeLayout rl_mine_project_detail_invest_detail;
    private RelativeLayout rl_mine_project_detail_return_detail;
    private RelativeLayout rl_mine_project_detail_project_information;
    private RelativeLayout rl_mine_project_detail_invest_history;
    private RelativeLayout rl_mine_project_detail_return_plan;
    private LinearLayout ll_mine_project_detail_invest_detail;
    private LinearLayout ll_mine_project_detail_return_detail;

    private TextView apr, period, invest_amount, future_gain, time_end,
            use_discount, paid_gain, wait_gain, transfered_amount,
            available_transfer_amount, wait_capital,
            tv_mine_project_detail_invest_person;

    private ImageView iv_invest_detail, iv_return_detail;

    private Button mBtnPay;

    /**
     * Both beans are filled only by the detail callback and stay null until that response arrives.
     */
    private UserProjectDetailInvestInfo investInfo;
    private UserProjectDetailRepaymentInfo repaymentInfo;

    /**
     * Created in LoadData before the request starts, so renderView finds it set; the pattern keeps
     * at most two decimals and drops trailing zeros, e.g. 10.50 prints as 10.5 and 12.0 as 12.
     */
    DecimalFormat df;

    /**
     * Order matters: views must be bound before initView hands the toolbar to the action bar, and
     * initView must read the intent extras before LoadData sends them in the request and before
     * the listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_time_invest_detail);
        bindView();
        initView();
        LoadData();
        setListener();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.tb_include);

        tv_mine_project_detail_title = (TextView) findViewById(R.id.tv_mine_project_detail_title);
        tv_mine_project_detail_status = (TextView) findViewById(R.id.tv_mine_project_detail_status);

        rl_mine_project_detail_invest_detail = (RelativeLayout) findViewById(R.id.rl_mine_project_detail_invest_detail);
        rl_mine_project_detail_return_detail = (RelativeLayout) findViewById(R.id.rl_mine_project_detail_return_detail);
        rl_mine_project_detail_project_information = (RelativeLayout) findViewById(R.id.rl_mine_project_detail_project_information);
        rl_mine_project_detail_invest_history = (RelativeLayout) findViewById(R.id.rl_mine_project_detail_invest_history);
        rl_mine_project_detail_return_plan = (RelativeLayout) findViewById(R.id.rl_mine_project_detail_return_plan);

        ll_mine_project_detail_invest_detail = (LinearLayout) findViewById(R.id.ll_mine_project_detail_invest_detail);
        ll_mine_project_detail_return_detail = (LinearLayout) findViewById(R.id.ll_mine_project_detail_return_detail);

        apr = (TextView) findViewById(R.id.apr);
        period = (TextView) findViewById(R.id.period);
        invest_amount = (TextView) findViewById(R.id.invest_amount);
        future_gain = (TextView) findViewById(R.id.future_gain);
        time_end = (TextView) findViewById(R.id.time_end);
        use_discount = (TextView) findViewById(R.id.use_discount);
        paid_gain = (TextView) findViewById(R.id.paid_gain);
        wait_gain = (TextView) findViewById(R.id.wait_gain);
        transfered_amount = (TextView) findViewById(R.id.transfered_amount);
        available_transfer_amount = (TextView) findViewById(R.id.available_transfer_amount);
        wait_capital = (TextView) findViewById(R.id.wait_capital);
        tv_mine_project_detail_invest_person = (TextView) findViewById(R.id.tv_mine_project_detail_invest_person);

        iv_invest_detail = (ImageView) findViewById(R.id.iv_invest_detail);
        iv_return_detail = (ImageView) findViewById(R.id.iv_return_detail);

        mBtnPay = (Button) findViewById(R.id.button);

    }

    private void initView() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("项目详情");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a bundle holding these three strings.
        invest_log = getIntent().getExtras().getString("invest_log");
        project_id = getIntent().getExtras().getString("project_id");
        status = getIntent().getExtras().getString("status");
    }

    private void LoadData() {
        df = new DecimalFormat("#0.##");
        // resources must be assigned before initStatus reads colors from it.
        resources = getResources();

        initStatus();

        loadInvestLogData();
    }

    private void setListener() {
        rl_mine_project_detail_invest_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only VISIBLE and GONE are handled, so a panel left INVISIBLE would ignore taps;
                // the arrow icon is swapped together with the visibility so the two stay in step.
                switch (ll_mine_project_detail_invest_detail.getVisibility()) {
                    case View.VISIBLE:
                        ll_mine_project_detail_invest_detail.setVisibility(View.GONE);
                        iv_invest_detail.setImageResource(R.drawable.ic_more_open);
                        break;
                    case View.GONE:
                        ll_mine_project_detail_invest_detail.setVisibility(View.VISIBLE);
                        iv_invest_detail.setImageResource(R.drawable.ic_more_close);
                        break;
                }
            }
        });
        // Same toggle as the invest detail row, applied to the repayment detail panel and its
        // icon.
        rl_mine_project_detail_return_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                switch (ll_mine_project_detail_return_detail.getVisibility()) {
                    case View.VISIBLE:
                        ll_mine_project_detail_return_detail.setVisibility(View.GONE);
                        iv_return_detail.setImageResource(R.drawable.ic_more_open);
                        break;
                    case View.GONE:
                        ll_mine_project_detail_return_detail.setVisibility(View.VISIBLE);
                        iv_return_detail.setImageResource(R.drawable.ic_more_close);
                        break;
                }
            }
        });
        rl_mine_project_detail_project_information.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // user_id is appended only when SPS returns a non-null id; otherwise the page is
                // requested with project_id alone.
                String url = Api.BASE_URL + "appapi/projectpage?project_id=" + project_id;

                String userId = SPS.getUserId();
                if (userId != null) {
                    url += "&user_id=" + userId;
                }

                // The WebBundle is nested inside a Bundle stored under the "bundle" extra, whereas
                // pay() copies its bundle's entries straight onto the intent.
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("web_bundle", new WebBundle("项目信息", url, false, 0));
                Intent intent1 = new Intent(TimeInvestDetailActivity.this, WebSignActivity.class);
                intent1.putExtra("bundle", bundle1);
                startActivity(intent1);
            }
        });

        rl_mine_project_detail_invest_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent_re = new Intent(TimeInvestDetailActivity.this, TimeInvestRecordActivity.class);
                intent_re.putExtra("project_id", project_id);
                startActivity(intent_re);

            }
        });
        rl_mine_project_detail_return_plan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent_hkjh = new Intent(TimeInvestDetailActivity.this, TimeInvestRepaymentPlanActivity.class);
                intent_hkjh.putExtra("invest_log_id", invest_log);
                startActivity(intent_hkjh);
            }
        });

        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pay();
            }
        });

    }

    /**
     * Hides the pay button first and shows it again only for code 0, so every other non-empty
     * status leaves it hidden. With a null or empty status, the label and the button keep their
     * layout defaults. A code outside 0–7 hides the button but sets no label, and codes 6 and 7
     * share the same text with different colors.
     */
    private void initStatus() {
        if (status != null && !status.equals("")) {
            mBtnPay.setVisibility(View.GONE);
            switch (Integer.parseInt(status)) {
                case 0:
                    tv_mine_project_detail_status.setText("支付中");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.orange));
                    mBtnPay.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_mine_project_detail_status.setText("融资中");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.orange));
                    break;
                case 2:
                    tv_mine_project_detail_status.setText("还款中");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.orange));
                    break;
                case 3:
                    tv_mine_project_detail_status.setText("已还款");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.gray_normal));
                    break;
                case 4:
                    tv_mine_project_detail_status.setText("转让中");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.orange));
                    break;
                case 5:
                    tv_mine_project_detail_status.setText("全部转让");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.gray_normal));
                    break;
                case 6:
                    tv_mine_project_detail_status.setText("部分转让");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.orange));
                    break;
                case 7:
                    tv_mine_project_detail_status.setText("部分转让");
                    tv_mine_project_detail_status.setTextColor(resources.getColor(R.color.gray_normal));
                    break;
            }
        }
    }

    /**
     * The request carries invest_log, project_id and the stored user id. Only onSuccess is
     * overridden, so failures go to ApiCallback's own handling and the fields keep their layout
     * defaults.
     */
    private void loadInvestLogData() {
        ApiEngine.getInstance().getUserInvestProjectDetail(
                this,
                invest_log,
                project_id,
                SPS.getUserId(),
                new ApiCallback<SingleResultResponse<UserInvestDetailInfo>>() {

                    @Override
                    public void onSuccess(SingleResultResponse<UserInvestDetailInfo> userInvestDetailInfoSingleResultResponse) {
                        super.onSuccess(userInvestDetailInfoSingleResultResponse);

                        // Both parts come from the one response's data object, which must be
                        // non-null here.
                        investInfo = userInvestDetailInfoSingleResultResponse.getData().getInvest();
                        repaymentInfo = userInvestDetailInfoSingleResultResponse.getData().getRepayment();
                        renderView(investInfo, repaymentInfo);
                    }
                });
    }

    @Override
    protected String getPageName() {
        return "TimeInvestDetailActivity";
    }

    /**
     * Fills every detail field from the two response parts, neither of which may be null; amount
     * fields get the yuan suffix appended to the raw bean value.
     */
    protected void renderView(UserProjectDetailInvestInfo investInfo, UserProjectDetailRepaymentInfo repaymentInfo) {
        tv_mine_project_detail_title.setText(investInfo.getName());

        // Rates arrive as fractions. Each is scaled to a percentage rounded to two decimals, and
        // the subsidy is subtracted to give the base rate. Example: apr 0.12 and subsidy_apr 0.02
        // give 1200/100 = 12.0 and 200/100 = 2.0, so apr_num is "10" and the text reads "10+2%".
        String apr_num = df.format((Math.round(investInfo.getApr() * 10000.0) / 100f)
                - (Math.round(investInfo.getSubsidy_apr() * 10000.0) / 100f));
        String subsidy_apr = df.format((Math.round(investInfo.getSubsidy_apr() * 10000.0) / 100f));
        // df formats a zero subsidy as "0", which selects the plain form: apr 0.085 with no
        // subsidy prints "8.5%". A subsidy below 0.00005 also rounds to 0 and is not shown.
        if (subsidy_apr.equals("0")) {
            apr.setText(apr_num + "%");
        } else {
            apr.setText(apr_num + "+" + subsidy_apr + "%");
        }

        period.setText(investInfo.getPeriod() + investInfo.getPeriod_unit());
        invest_amount.setText(investInfo.getInvest_amount() + "元");
        future_gain.setText(investInfo.getFuture_gain() + "元");
        time_end.setText(investInfo.getTime_end());
        use_discount.setText(investInfo.getUse_discount());
        paid_gain.setText(repaymentInfo.getPaid_gain() + "元");
        wait_gain.setText(repaymentInfo.getWait_gain() + "元");
        wait_capital.setText(repaymentInfo.getWait_capital() + "元");
        transfered_amount.setText(repaymentInfo.getTransfered_amount() + "元");
        available_transfer_amount.setText(repaymentInfo.getAvailable_transfer_amount() + "元");
        tv_mine_project_detail_invest_person.setText("已有" + investInfo.getInvest_number() + "人加入");
    }

    /**
     * Opens the payment web page for this invest_log, with invest_log_id and web_bundle as
     * top-level extras; it is reached only through mBtnPay, which initStatus shows for status 0.
     */
    void pay() {
        Intent intent = new Intent(this, WebNeedLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("invest_log_id", invest_log);

        WebBundle webBundle = new WebBundle("继续支付", Api.BASE_URL + "appapi/payhostingtrade");
        bundle.putSerializable("web_bundle", webBundle);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

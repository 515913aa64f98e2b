/*
 * Shows the investment confirmation screen. It reads the project, amount, optional coupon, rate
 * and term from the launching intent and fills the summary labels. It then asks the server for the
 * repayment schedule and shows it in the swipe list. A pull to refresh waits half a second, sets
 * isRefresh and reloads, so getResult clears the old rows before appending the new ones. The
 * confirm button opens a password dialog; a non-empty password goes to confirmInvest. That method
 * submits the investment with the coupon id and type worked out in renderOtherView, then opens the
 * success web page or shows an error dialog.
 */
package com.talnerex.licaifan.activity.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.webview.InvestSuccessWebviewActivity_;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.ProjectConfirmInvestAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.bean.vo.InvestConfirmInfo;
import com.talnerex.licaifan.bean.vo.InvestInfo;
import com.talnerex.licaifan.bean.vo.InvestSuccessInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.text.DecimalFormat;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and the adapter bean are injected by AndroidAnnotations before initView runs; the class
 * itself handles the swipe layout's pull gesture through onRefresh.
 */
@EActivity(R.layout.v2_activity_project_invest)
public class ProjectInvestActivity extends LinkedBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the repayment rows; renderListView wraps it in a card animation adapter, and it is
     * filled only through getResult.
     */
    @Bean
    protected ProjectConfirmInvestAdapter confirmAdapter;

    /**
     * Summary labels for rate, paid amount, principal, expected interest and term; renderOtherView
     * and the load callback fill them.
     */
    @ViewById
    protected TextView confirm_investing_apr_tv, confirm_investing_inputvalue_tv, confirm_investing_capital_tv,
            confirm_investing_interest_tv, confirm_investing_limitdate_tv;

    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.top_head)
    protected ImageView top_head;

    @ViewById
    protected Button confirm_investing_bt;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;

    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;

    @ViewById(R.id.listview)
    protected SwipeListView mListView;

    /**
     * Set only inside onRefresh's delayed runnable, and cleared by getResult or by loadData when
     * offline; it tells getResult to drop the previous rows so a refresh does not duplicate the
     * schedule.
     */
    private boolean isRefresh = false;


    /**
     * Launch extras kept as the strings passed in; investvalue must parse as a double for the
     * cash-coupon and interest arithmetic below.
     */
    private String project_id;
    private String investvalue;
    private CouponInfo couponinfo;
    private String days;
    private String pro_apr;

    /**
     * Coupon id and type sent with the invest request; renderOtherView sets them from couponinfo,
     * or to empty strings when no coupon was chosen.
     */
    private String couponId;
    private String couponType;

    @AfterInject
    void init() {
        // Runs after injection but before views exist; getExtras is dereferenced directly, so the
        // activity must be started with an extras bundle.
        Bundle extra = getIntent().getExtras();
        project_id = extra.getString("project_id");
        investvalue = extra.getString("investvalue");
        couponinfo = (CouponInfo) extra.getSerializable("couponinfo");
        pro_apr = extra.getString("pro_apr");
        days = extra.getString("days");
    }

    @AfterViews
    protected void initView() {
        // The title bar comes first; renderView then wires the list, which starts the first load.
        initTitleBar();
        renderView();

    }

    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");
        title_recent.setText("投资确认");
    }

    private void renderView() {
        renderListView();
        renderOtherView();

    }

    private void renderListView() {
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        // The animation wrapper needs the list view set on it before it becomes the list's
        // adapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(confirmAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        loadData();

        // Reaching the list bottom loads nothing more: it only marks the list as having no further
        // pages and stops both spinners, because the schedule arrives in a single response.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.setFooterNoMoreText("");
                mListView.setHasMore(false);
                swipeLayout.setRefreshing(false);
                mListView.onBottomComplete();
            }
        });
    }

    private void renderOtherView() {
        // Fills the term label, then works out the amount and rate labels from the coupon type.
        // For "coupon", the value is a rate fraction added to pro_apr. For "cash_coupon", the
        // value is money taken off the paid amount. Any other type sets couponId and couponType
        // but leaves these two labels as they are in the layout.
        confirm_investing_limitdate_tv.setText(days + "天");

        //划算计算优惠卷
        if (couponinfo != null) {
            couponId = couponinfo.getCoupon_id();
            couponType = couponinfo.getType();
            // "#0.##" keeps at most two decimals and drops trailing zeros, so 1.50 prints as "1.5"
            // and 2.0 as "2".
            DecimalFormat df = new DecimalFormat("#0.##");

            if ("coupon".equals(couponinfo.getType())) {
                // The value is scaled by 100 into percent; value "0.01" with pro_apr "8" shows
                // "8+1%".
                String coup_apr = df.format(Double.valueOf(couponinfo.getValue()) * 100);
                confirm_investing_inputvalue_tv.setText(investvalue + "元");
                confirm_investing_apr_tv.setText(pro_apr + "+" + coup_apr + "%");

            } else if ("cash_coupon".equals(couponinfo.getType())) {
                String cash = df.format(Double.valueOf(couponinfo.getValue()));
                // Splits the amount into paid and coupon parts; investvalue "1000" with value "50"
                // shows "950+50元", and the rate stays unchanged.
                String del = df.format(Double.parseDouble(investvalue) - Double.parseDouble(couponinfo.getValue()));
                confirm_investing_inputvalue_tv.setText(del + "+" + cash + "元");

                confirm_investing_apr_tv.setText(pro_apr + "%");
            }
        } else {
            // With no coupon, empty strings rather than null go into the invest request.
            couponId = "";
            couponType = "";
            confirm_investing_inputvalue_tv.setText(investvalue + "元");
            confirm_investing_apr_tv.setText(pro_apr + "%");
        }
    }

    private void loadData() {
        // Offline, the refresh flag is reset and both the refresh spinner and the list footer are
        // stopped, so the screen does not stay in a loading state.
        if (hasNetWork()) {
            loadInvestInfoList();

        } else {
            isRefresh = false;
            swipeLayout.setRefreshing(false);
            mListView.onBottomComplete();
            showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        L.i("test", "onRefresh.");
        // The Handler is created on the main thread, so the delayed reload runs there 500 ms
        // later; isRefresh is set just before loadData, inside the runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                loadData();
            }
        }, 500);
    }

    void loadInvestInfoList() {

        // Requests the confirmation data for this project, amount and coupon id (empty when there
        // is none); the callback parses the raw JSON response itself.
        new DataEngine().confirmInvestInfo(this, project_id, investvalue, couponinfo != null ? couponinfo.getCoupon_id() : "", new SimpleCallbackAdapter<ObjectBean<Void>>() {
            @Override
            public boolean onlyNeedJson(String response) {
                //解析数据
                showTestLog(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The status "success" is tested before "error" in the raw body. A body with
                    // neither changes no data.
                    if ("success".equals(jsonObject.optString("status"))) {
                        String data = jsonObject.getString("data");
                        // fastjson maps the "data" string onto InvestConfirmInfo; its pay_list is
                        // the repayment schedule.
                        InvestConfirmInfo in = JSON.parseObject(data, InvestConfirmInfo.class);

                        List<InvestInfo> list = in.getPay_list();
                        if (list != null && list.size() > 0) {
                            getResult(list);

                        } else {
                            // An empty schedule still ends loading cleanly: no more pages,
                            // spinners off.
                            mListView.setFooterNoMoreText("");
                            mListView.setHasMore(false);
                            swipeLayout.setRefreshing(false);
                            mListView.onBottomComplete();
                        }

                        // The principal shown is the entered amount as typed.
                        confirm_investing_capital_tv.setText(investvalue);
                        DecimalFormat df = new DecimalFormat("#0.##");
                        // Interest is the server total minus the principal; a total of 1012.5 on
                        // "1000" shows "12.5".
                        confirm_investing_interest_tv.setText(df.format(in.getTotal() - Double.parseDouble(investvalue)));
                    } else if (response.contains("error")) {
                        String msgString = jsonObject.getString("msg");
                        showShortToast("error:" + msgString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, after the error branch and after a caught JSONException,
                // so the spinners stop in each of those cases.
                swipeLayout.setRefreshing(false);
                mListView.onBottomComplete();
                return true;
            }
        });
    }

    /**
     * 将回款列表追加到listview,刷新时先清空
     *
     * @param list
     */
    public void getResult(List<InvestInfo> list) {
        // Only the first batch after a pull clears the adapter; resetting the flag at once keeps
        // later appends from wiping rows.
        if (isRefresh) {
            isRefresh = false;
            confirmAdapter.clear();
        }
        swipeLayout.setRefreshing(false);
        confirmAdapter.appendList(list);
        mListView.onBottomComplete();
    }

    @Click(R.id.confirm_investing_bt)
    void investSubmit() {
        // The dialog's password field comes from a separately inflated layout and is read only
        // when the submit button is pressed.
        final View view = View.inflate(this, R.layout.alert_edittext_pwd_style, null);
        final EditText pwd_et = (EditText) view.findViewById(R.id.alert_edittext);

        AlertDialog.Builder submitBuilder = new AlertDialog.Builder(this, R.style.dialog).setTitle("输入支付密码")
                .setView(view).setNegativeButton("取消", null).setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //实现提交功能
                        if (pwd_et == null || pwd_et.getText().toString().length() == 0) {
                            showShortToast("支付密码无效");
                        } else {
                            // Passes the field itself; confirmInvest reads and trims its text at
                            // request time.
                            ProjectInvestActivity.this.confirmInvest(pwd_et);
                        }
                    }
                });
        AlertDialog dialog = submitBuilder.create();
        // Touching outside does not dismiss, so only the cancel and submit buttons close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Raises the soft keyboard once the dialog is visible, so the password can be
                // typed straight away.
                CommonTools.showSoftInput(ProjectInvestActivity.this);
            }
        });
        dialog.show();

    }

    private void confirmInvest(EditText pwd_et) {

        // Submits the investment with the trimmed password and the coupon id and type prepared by
        // renderOtherView.
        new DataEngine().doInvest(this, project_id, investvalue, pwd_et.getText().toString().trim(),
                "android_wandoujia", couponId, couponType, new SimpleCallbackAdapter<ObjectBean<InvestSuccessInfo>>() {

                    @Override
                    public void onSuccess(ObjectBean<InvestSuccessInfo> t) {
                        super.onSuccess(t);
                        // Reloads the cached user info without waiting; the success page below is
                        // opened straight away.
                        new DataEngine().getUserInfo(ProjectInvestActivity.this, new UserInfoCallbackAdapter());
                        InvestSuccessInfo data = t.getData();

                        // The success page gets its title and URL from the response, plus share
                        // title, content and URL as separate extras.
                        Intent intent = new Intent(ProjectInvestActivity.this, InvestSuccessWebviewActivity_.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("web_bundle", new WebBundle("投资成功", data.getUrl()));
                        bundle.putString("wx_title", data.getWx_title());
                        bundle.putString("wx_content", data.getWx_content());
                        bundle.putString("wx_url", data.getWx_url());
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }

                    @Override
                    public void onFailure(Context ctx, Throwable t, int code, String error) {
                        super.onFailure(ctx, t, code, error);

                        // Transport failures and server-reported errors each show their message in
                        // a dialog that only the confirm button closes.
                        AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(ProjectInvestActivity.this, R.style.dialog)
                                .setTitle("错误信息")
                                .setMessage("Failed:" + error)
                                .setNegativeButton("确认", null);
                        AlertDialog dialog = erromsgBuilder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    @Override
                    public void onError(Context ctx, ErrorBean errorBean) {
                        super.onError(ctx, errorBean);
                        AlertDialog.Builder erromsgBuilder = new AlertDialog.Builder(ProjectInvestActivity.this, R.style.dialog)
                                .setTitle("错误信息")
                                .setMessage("Error:" + errorBean.getMsg())
                                .setNegativeButton("确认", null);
                        AlertDialog dialog = erromsgBuilder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    @Override
                    public void log(String log) {
                        super.log(log);
                        showTestLog(log);
                    }
                });

    }

    @Click(R.id.top_left_txt)
    void back() {
        // The text back button just closes this screen without a result.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired, so the analytics time covers only
        // the visible period.
        MobclickAgent.onPageStart("ProjectInvestActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProjectInvestActivity");
    }

}

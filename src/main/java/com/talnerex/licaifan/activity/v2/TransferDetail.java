/*
 * Shows the details of one debt transfer. It reads the transfer id and a serialized TransferInfo
 * from the launching intent, requests the detail from DataEngine, and fills the labels when the
 * request succeeds. The loaded TransferDetailInfo in info is the shared state every click handler
 * checks; until it arrives, taps on the project name, project page, investment record and invest
 * button do nothing. Buying requires login and opens the subscription agreement in a web view,
 * passing the original TransferInfo along. Page start and end are reported to Umeng analytics in
 * onResume and onPause.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.TransferInvestRecordActivity;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity2_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.TransferDetailInfo;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.clfconstant.v2.RedirectCode;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.view.ui.CustomProgressView;
import com.talnerex.licaifan.view.ui.Toas;
import com.talnerex.licaifan.network.Api;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.transfer_detail)
public class TransferDetail extends BaseActivity {

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.transfer_detail_projectdetail_rl)
    protected RelativeLayout projectdetail;
    @ViewById(R.id.transfer_detail_transfer_detail_bt)
    protected RelativeLayout transfer_detail;
    @ViewById(R.id.transfer_detail_record_bt)
    protected RelativeLayout record;

    @ViewById(R.id.transfer_detail_projectname_tv)
    protected TextView projectname;
    @ViewById(R.id.transfer_detail_hkfs_tv)
    protected TextView hkfs_tv;
    @ViewById(R.id.transfer_detail_date_tv)
    protected TextView date;
    @ViewById(R.id.transfer_detail_yuannhsy_tv)
    protected TextView yuannhsy;
    @ViewById(R.id.transfer_detail_realin_tv)
    protected TextView realin;
    @ViewById(R.id.transfer_detail_qtje_tv)
    protected TextView qtje; //起投金额

    @ViewById(R.id.transfer_detail_base_amount_tv)
    protected TextView base_amount;//剩余

    @ViewById(R.id.cp)
    protected CustomProgressView cp;
    @ViewById(R.id.tv_progress)
    protected TextView progress;
    @ViewById(R.id.transfer_detail_personnum_tv)
    protected TextView personnum;

    @ViewById(R.id.confirm_investing_bt)
    protected Button invest_bt;

    private String transfer_id;
    private TransferInfo transfer_info;

    @AfterInject
    void init() {

        // The launching intent must carry a Bundle under the key "bundle". transfer_id is sent
        // with the detail request, and transfer_info is only forwarded when buying.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        transfer_id = bundle.getString("transfer_id");
        transfer_info = (TransferInfo) bundle.getSerializable("transfer_info");
    }

    @AfterViews
    void initViews() {
        initTitleBar();
        loadData();
    }

    void loadData() {
        DataEngine engine = new DataEngine();
        engine.getTransferDetail(this, transfer_id, new SimpleCallbackAdapter<ObjectBean<TransferDetailInfo>>() {
            // One formatter per callback. "##.00" always prints two decimals, so 12.5 shows as
            // "12.50".
            DecimalFormat df = new DecimalFormat("##.00");

            @Override
            public void onSuccess(ObjectBean<TransferDetailInfo> msg) {
                super.onSuccess(msg);
                // Storing info here enables the click handlers, which all return early while it is
                // null.
                info = msg.getData();
                projectname.setText(info.getProject_name());
                hkfs_tv.setText(info.getGain_type());
                date.setText(info.getTime_end());

                yuannhsy.setText(df.format(info.getOriginal_apr()));
                realin.setText(df.format(info.getBuy_apr()));
                qtje.setText(info.getMin_invest());
                // Shows the remaining and total amounts as "available/total".
                base_amount.setText(info.getAvailable_amount() + "/" + info.getAmount());
                // The progress value is scaled by 100. A value of 0.456 sets the bar to 45 because
                // the cast drops the fraction, while the label below shows "45.6%".
                cp.setProgress((int) (info.getProgress() * 100));
                // "0.0#" keeps one or two decimals, so a value of 100 shows as "100.0".
                progress.setText(new DecimalFormat("0.0#").format(info.getProgress() * 100) + "%");
                personnum.setText("已有" + info.getInvest_count() + "人投资");
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");
        title_recent.setText("转让详情");
    }

    @Click(R.id.top_head_container)
    void back() {
        finish();
    }

    /**
     * Null until loadData succeeds, since it is set only in the success callback.
     */
    private TransferDetailInfo info;

    /**
     * 点击项目名称，进入项目详情
     */
    @Click(R.id.transfer_detail_projectdetail_rl)
    void clickToProjectDetail() {
        // 数据尚未加载
        if (info == null) {
            return;
        }
        // Opens the native project detail screen with from set to 0. When there is no project id,
        // nothing happens.
        if (info.getProject_id() != null) {
            Intent intent = new Intent(this, ProjectDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("project_id", info.getProject_id());
            bundle.putInt("from", 0);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * @Title: clickToProjectInfo
     * @Description: 点击项目详情
     * @return: void
     */
    @Click(R.id.transfer_detail_transfer_detail_bt)
    void clickToProjectInfo() {
        if (info == null) {
            return;
        }
        // Builds the project page URL from the base address and the project id, then shows it in
        // WebviewBaseActivity2_ with the title "项目详情".
        String url = Api.BASE_URL + "appapi/projectpage?project_id=" + info.getProject_id();
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_bundle",
                new WebBundle("项目详情", url, "项目", false, 0));
        Intent intent = new Intent(this, WebviewBaseActivity2_.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * @Title: clickToInvestRecord
     * @Description: 点击投资记录
     * @return: void
     */
    @Click(R.id.transfer_detail_record_bt)
    void clickToInvestRecord() {
        if (info == null) {
            return;
        }
        Intent intent_re = new Intent(this, TransferInvestRecordActivity.class);
        // Passes the transfer id from the loaded detail, not the transfer_id read from the intent.
        intent_re.putExtra("transfer_id", info.getTransfer_id());

        startActivity(intent_re);
    }

    @Click(R.id.confirm_investing_bt)
    void buyTransfer(View v) {
        if (info != null) {
            // GlobalValues.isLogin decides between the purchase flow and the login screen.
            if (GlobalValues.isLogin) {
                Bundle bundle = new Bundle();
                // The agreement page is opened with the redirect code for buying a transfer, and
                // the extras below travel with it.
                bundle.putSerializable("web_bundle", new WebBundle("认购债权协议",
                        Api.BASE_URL + "appapi/subscriptionprotocol", "项目",
                        true, RedirectCode.GO_TO_BUY_TANSFER_FRAGMENT));
                bundle.putSerializable("extra_data", transfer_info);
                // The minimum investment amount is passed under the key "base_amount".
                bundle.putString("base_amount", info.getMin_invest());
                openActivity(WebviewBaseActivity_.class, bundle, 0);
            } else {
                Toas.showShortToast(this, "请先登录.");
                startActivity(new Intent(this, LoginActivity_.class));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("TransferDetailActivity"); // 統計頁面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransferDetailActivity");
    }
}

/*
 * Shows the details of one creditor-right transfer subscription. onCreate binds the views and
 * reads transfer_log_id and transfer_info from the "bundle" extra. It then requests the transfer
 * detail through ApiEngine, and the success callback stores the result in info and fills the text
 * views and the progress bar. The click listeners share info: the project, project-page and record
 * entries do nothing until the request has succeeded, while the repayment-plan entry needs only
 * transfer_log_id.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.TransferDetailInfo;
import com.talnerex.licaifan.bean.UserTransferInvestInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.view.CustomProgressView;

import java.text.DecimalFormat;

public class CreditorRightSubscribeDetailActivity extends UmengAnalysisActivity {
    private android.support.v7.widget.Toolbar toolbar;
    private RelativeLayout projectdetail,hkjh_bt,transfer_detail,record;
    private TextView projectname,hkfs_tv,date,yuannhsy,qtje,realin,base_amount,progress,personnum;
    private View divview;
    private String transfer_log_id;
    private UserTransferInvestInfo transfer_info;
    private TransferDetailInfo info;
    private CustomProgressView cp;
    /**
     * Always prints exactly two decimals, so an annual rate of 8.456 shows as "8.46" and 12.5
     * shows as "12.50".
     */
    DecimalFormat df = new DecimalFormat( "##.00" );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindView must run before initView, which changes the visibility of hkjh_bt and divview.
        // initView must run before LoadData, because the request is keyed by the transfer_log_id
        // that initView reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_subscribe_detail);
        bindView();
        initView();
        LoadData();
        setListener();
    }

    private void bindView(){
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.tb_include);
        projectdetail = (RelativeLayout) findViewById(R.id.transfer_detail_projectdetail_rl);
        projectname = (TextView) findViewById(R.id.transfer_detail_projectname_tv);
        hkfs_tv = (TextView) findViewById(R.id.transfer_detail_hkfs_tv);
        date = (TextView) findViewById(R.id.transfer_detail_date_tv);
        yuannhsy = (TextView) findViewById(R.id.transfer_detail_yuannhsy_tv);
        qtje = (TextView) findViewById(R.id.transfer_detail_qtje_tv);
        realin = (TextView) findViewById(R.id.transfer_detail_realin_tv);
        base_amount = (TextView) findViewById(R.id.transfer_detail_base_amount_tv);
        cp = (CustomProgressView) findViewById(R.id.cp);
        progress = (TextView) findViewById(R.id.tv_progress);
        personnum = (TextView) findViewById(R.id.transfer_detail_personnum_tv);
        transfer_detail = (RelativeLayout) findViewById(R.id.transfer_detail_transfer_detail_bt);
        record = (RelativeLayout) findViewById(R.id.transfer_detail_record_bt);
        hkjh_bt = (RelativeLayout) findViewById(R.id.transfer_detail_transfer_hkjh_bt);
        divview = findViewById(R.id.divview);
    }

    private void initView(){
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("转让详情");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Callers must pass a Bundle under the extra key "bundle" that holds transfer_log_id. This
        // code has no fallback if that Bundle is absent.
        final Bundle bundle = getIntent().getBundleExtra("bundle");
        transfer_log_id = bundle.getString("transfer_log_id");
        transfer_info = (UserTransferInvestInfo) bundle.getSerializable("transfer_info");
        // Status 1 hides the repayment-plan entry and its divider line. Any other status, or no
        // transfer_info at all, shows both.
        if(transfer_info != null && transfer_info.getStatus() == 1) {
            hkjh_bt.setVisibility(View.GONE);
            divview.setVisibility(View.GONE);
        }else{hkjh_bt.setVisibility(View.VISIBLE);
            divview.setVisibility(View.VISIBLE);}
    }

    private void LoadData(){
        // Only delegates, so the onCreate sequence reads the same as in the sibling screens.
        loadData();
    }

    private void setListener(){
        projectdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info stays null until loadData succeeds, so a tap before the response arrives is
                // ignored rather than opening the detail screen without a project id.
                if(info != null && info.getProject_id() != null){
                    Intent intent = new Intent(CreditorRightSubscribeDetailActivity.this, LCFDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("project_id", info.getProject_id());
                    bundle.putInt("from", 0);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });

        transfer_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.s("sss");
                if(info != null){
                    // The page URL always carries project_id, and the user_id query parameter is
                    // added only when SPS reports a logged-in user id.
                    String url = Api.BASE_URL + "appapi/projectpage?project_id=" + info.getProject_id();
                    if (SPS.getUserId() != null) {
                        url = url + "&user_id=" + SPS.getUserId();
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("web_bundle", new WebBundle("项目信息", url, false, 0));
                    Intent intent1 = new Intent(CreditorRightSubscribeDetailActivity.this, WebSignActivity.class);
                    intent1.putExtra("bundle", bundle1);
                    startActivity(intent1);
                }
            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info != null){
                    Intent intent_re = new Intent(CreditorRightSubscribeDetailActivity.this, CreditorRightInvestRecordActivity.class);
                    // transfer_id is passed as a top-level extra rather than inside a "bundle"
                    // extra, which is how the record screen must read it back.
                    intent_re.putExtra("transfer_id", info.getTransfer_id());
                    startActivity(intent_re);
                }
            }
        });

        hkjh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no loaded detail, so this entry works even before or without a successful
                // response.
                Intent intent_hkjh = new Intent(CreditorRightSubscribeDetailActivity.this, CreditorRightSubscribeDetailRepaymentPlanActivity.class);
                intent_hkjh.putExtra("transfer_log_id", transfer_log_id);
                startActivity(intent_hkjh);
            }
        });
    }

    void loadData(){
        ApiEngine.getInstance().getUserTransferDetail(transfer_log_id, new ApiCallback<SingleResultResponse<TransferDetailInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<TransferDetailInfo> transferInfoSingleResultResponse) {
                super.onSuccess(transferInfoSingleResultResponse);
                // The rest of this callback reads from the stored info, and the click listeners
                // use the same object later.
                info = transferInfoSingleResultResponse.getData();
                projectname.setText(info.getProject_name());
                hkfs_tv.setText(info.getGain_type());
                date.setText("还款日期：" + info.getTime_end());
                yuannhsy.setText(df.format(info.getOriginal_apr()));
                realin.setText(df.format(info.getBuy_apr()));
                qtje.setText(info.getMin_invest());
                // Shown as available over total, for example "5000/20000".
                base_amount.setText(info.getAvailable_amount() + "/" + info.getAmount());
                // Progress is a fraction, and the cast truncates, so 0.756 gives a bar value of
                // 75.
                cp.setProgress((int) (info.getProgress() * 100.0F));
                // Unlike the bar, the text keeps one or two decimals, such as "75.6%".
                progress.setText(new DecimalFormat("0.0#").format(info.getProgress() * 100.0F) + "%");
                personnum.setText("已有" + info.getInvest_count() + "人认购");
            }
        });
    }

    @Override
    protected String getPageName(){
        // A fixed page name is returned to the analytics base class, so renaming the class does
        // not change the reported name.
        return "CreditorRightSubscribeDetailActivity";
    }
}

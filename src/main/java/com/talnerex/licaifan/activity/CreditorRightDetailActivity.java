/*
 * Shows the details of one creditor-right transfer and is the entry point for buying it. onCreate
 * reads the transfer id and TransferInfo from the "bundle" extra, binds views and click listeners,
 * and then loadData fetches TransferDetailInfo and fills the fields. info stays null until that
 * reply arrives, and all four click handlers check it, so taps made before loading do nothing. The
 * buy button checks login and a cached flag, then opens the agreement web page for a result; a
 * BUY_TRANSFER_SUCCESS reply reloads the details. The other taps open the project detail screen,
 * the project web page or the investment record list.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.TransferDetailInfo;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.constant.RedirectCode;
import com.talnerex.licaifan.constant.RequestCode;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;
import com.talnerex.licaifan.view.CustomProgressView;

import java.text.DecimalFormat;

public class CreditorRightDetailActivity extends UmengAnalysisActivity {
	protected RelativeLayout mRlProjectDetail;
	protected TextView mTvProjectName;
	protected TextView hkfs_tv,date,yuannhsy,qtje,realin,base_amount,progress,personnum;
	protected CustomProgressView cp;
	protected RelativeLayout transfer_detail;
	protected LinearLayout record;
	protected Button invest_bt;
    /**
     * Key passed to getTransferDetail on every load.
     */
    private String transfer_id;

    /**
     * Kept only to be passed on unchanged as "extra_data" to the agreement page.
     */
    private TransferInfo transfer_info;
    /**
     * Null until loadData's callback runs, and replaced on every reload.
     */
    private TransferDetailInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditor_right_detail);
        // Callers must wrap the extras under the key "bundle"; without it this line throws a
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        transfer_id = bundle.getString("transfer_id");
        transfer_info = (TransferInfo) bundle.getSerializable("transfer_info");
		bindView();
		bindListener();
		initView();
	}

	private void bindView() {
		mRlProjectDetail = (RelativeLayout) findViewById(R.id.transfer_detail_projectdetail_rl);
		mTvProjectName = (TextView) findViewById(R.id.transfer_detail_projectname_tv);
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
        record = (LinearLayout) findViewById(R.id.transfer_detail_record_bt);
		invest_bt = (Button) findViewById(R.id.confirm_investing_bt);
	}

	private void bindListener() {
		mRlProjectDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayProjectDetail();
            }
        });

		transfer_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayProjectInformation();
            }
        });

		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                displayTransferInvestRecord();
			}
		});

		invest_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeTransfer();
            }
        });

	}

	private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        // Must come before getSupportActionBar below, which is null until a toolbar is installed.
        setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("转让详情");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //加载数据
        loadData();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen; super still runs for every other item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

    private void loadData() {
        ApiEngine.getInstance().getTransferDetail(transfer_id, new ApiCallback<SingleResultResponse<TransferDetailInfo>>() {
            // Two fixed decimals but no forced integer digit, e.g. 8.5 -> "8.50" and 0.5 -> ".50";
            // a new formatter is made for each load, since each call builds a new callback.
            DecimalFormat df = new DecimalFormat("##.00");
            @Override
            public void onSuccess(SingleResultResponse<TransferDetailInfo> transferDetailInfoSingleResultResponse) {
                super.onSuccess(transferDetailInfoSingleResultResponse);
                info = transferDetailInfoSingleResultResponse.getData();
                mTvProjectName.setText(info.getProject_name());
                hkfs_tv.setText(info.getGain_type());
                date.setText(info.getTime_end());
                yuannhsy.setText(df.format(info.getOriginal_apr()));
                realin.setText(df.format(info.getBuy_apr()));
                qtje.setText(info.getMin_invest());
                // Shown as "available/total" text, built by plain concatenation with no number
                // formatting.
                base_amount.setText(info.getAvailable_amount() + "/" + info.getAmount());
                // The cast truncates, e.g. 0.456 -> 45. The text beside it keeps one or two
                // decimals, e.g. 0.5 -> "50.0%".
                cp.setProgress((int)(info.getProgress()*100));
                progress.setText(new DecimalFormat("0.0#").format(info.getProgress() * 100) + "%");
                personnum.setText("已有"+info.getInvest_count()+"人认购");
            }
        });
    }

    private void displayProjectDetail() {
        // The project_id check keeps a reply without a project from opening an empty detail
        // screen.
        if (info != null && info.getProject_id() != null) {
            Intent intent = new Intent(this, LCFDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("project_id", info.getProject_id());
            bundle.putInt("from",0);
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        }
    }

	private void displayProjectInformation() {
        if (info != null && info.getProject_id() != null) {
            // The project id is appended to the query string as is, without URL encoding.
            String url = Api.BASE_URL + "appapi/projectpage?project_id=" + info.getProject_id();
            Bundle bundle = new Bundle();
            bundle.putSerializable("web_bundle",new WebBundle("项目详情",url,false,0));
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

	private void displayTransferInvestRecord() {
		if (info != null) {
			Intent intent_re = new Intent(this, CreditorRightInvestRecordActivity.class);
			// Uses the transfer id from the server reply rather than the one from the intent.
			intent_re.putExtra("transfer_id", info.getTransfer_id());
			startActivity(intent_re);
		}
	}

    private void subscribeTransfer() {
        if (info != null) {
            if(Global.getIsLogIn()){
                    // When the cached flag is set, the trusteeship dialog is shown instead of the
                    // agreement, and the buy flow stops here.
                    if(SPS.getIsNeedSinaPay()){
                        TrusteeshipDialogUtil.getDialogInstance(this).show();
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("web_bundle",new WebBundle("认购债权协议",Api.BASE_URL + "appapi/subscriptionprotocol",true,RedirectCode.GO_TO_BUY_TRANSFER_ACTIVITY));
                        // The web page receives both the intent's TransferInfo and the server's
                        // minimum investment, the latter under "base_amount".
                        bundle.putSerializable("extra_data",transfer_info);
                        bundle.putString("base_amount",info.getMin_invest());
                        Intent intent = new Intent(CreditorRightDetailActivity.this, WebActivity.class);
                        intent.putExtras(bundle);
                        // Started for a result so that onActivityResult can react to this request
                        // code.
                        startActivityForResult(intent,RequestCode.GO_TO_BUY_TRANSFER_PROTOCOL_ACTIVITY);
                    }
            }else{
                // Not logged in: the login screen opens with no result expected, so the user has
                // to tap buy again afterwards.
                ToastUtils.s("请先登录");
                startActivity(new Intent(this,LoginActivity.class));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result pair reloads the details, which refreshes the amounts,
        // progress and buyer count after a buy.
        if(requestCode==RequestCode.GO_TO_BUY_TRANSFER_PROTOCOL_ACTIVITY&&resultCode==ResultCode.BUY_TRANSFER_SUCCESS){
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "CreditorRightDetailActivity";
    }
}

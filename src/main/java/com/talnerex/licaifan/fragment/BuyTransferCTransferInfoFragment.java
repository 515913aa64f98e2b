/*
 * Shows a read-only summary of the transfer being bought: title, number, creditor, guarantor name,
 * rates, today's date and the end time. It reads the TransferInfo stored under the "transfer_info"
 * intent extra of the hosting activity. initConfig must run before initView, because initView uses
 * both the info object and the number format that initConfig creates.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyTransferCTransferInfoFragment extends BaseFragment {

    private TransferInfo info;
    private DecimalFormat df;

    private TextView tv_title;
    private TextView tv_num;
    private TextView tv_creditor;
    private TextView tv_company;
    private TextView tv_origin_apr;
    private TextView tv_buy_date;
    private TextView tv_end_time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_buy_transfer_confirm_tansferinfo);
    }

    @Override
    protected void initConfig() {
        // The launching intent must carry a TransferInfo under "transfer_info". initView
        // dereferences it without a null check, so a missing extra ends in a crash there.
        info = (TransferInfo) getActivity().getIntent().getExtras().getSerializable("transfer_info");
        // Always prints two fraction digits and at least one integer digit, with no grouping. For
        // example, 7.5 becomes "7.50" and 0 becomes "0.00".
        df = new DecimalFormat("######0.00");
    }

    @Override
    protected void findViewById() {
        tv_title = (TextView) parentView.findViewById(R.id.tv_title);
        tv_num = (TextView) parentView.findViewById(R.id.tv_num);
        tv_creditor = (TextView) parentView.findViewById(R.id.tv_creditor);
        tv_company = (TextView) parentView.findViewById(R.id.tv_company);
        tv_origin_apr = (TextView) parentView.findViewById(R.id.tv_origin_apr);
        tv_buy_date = (TextView) parentView.findViewById(R.id.tv_buy_date);
        tv_end_time = (TextView) parentView.findViewById(R.id.tv_end_time);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        tv_title.setText(info.getName());
        tv_num.setText(info.getCompany_num());
        tv_creditor.setText(info.getCreditor());
        tv_company.setText(info.getVouch_name());
        // getApr is a fraction scaled by 100, and getProject_apr is a String parsed the same way.
        // With apr 0.12 and project_apr "0.1", the text reads "12.00%(原年化收益：10.00%)". A null or
        // non-numeric project_apr throws from parseDouble.
        tv_origin_apr.setText(new StringBuilder(df.format(info.getApr() * 100)).append("%(原年化收益：")
                .append(df.format(Double.parseDouble(info.getProject_apr()) * 100)).append("%)").toString());
        // The purchase date is the device's current date in its default time zone, not a value
        // from the transfer data.
        tv_buy_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        tv_end_time.setText(info.getTime_end());
    }

    @Override
    protected void processLogic() {

    }

}

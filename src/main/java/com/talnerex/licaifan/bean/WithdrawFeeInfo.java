package com.talnerex.licaifan.bean;

import com.talnerex.licaifan.network.model.SingleResultResponse;

/**
 * 提现手续费 (appapi/withdrawfee): a whole response whose data is the fee text, with
 * over_limit and desc beside it. over_limit "0" means the daily limit is not exceeded,
 * otherwise it is that limit.
 */
public class WithdrawFeeInfo extends SingleResultResponse<String> {
    private String over_limit; // 单日累计限额
    private String desc; // 手续费说明

    public String getOver_limit() {
        return over_limit;
    }

    public void setOver_limit(String over_limit) {
        this.over_limit = over_limit;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

/*
 * Carries an expected earning and an award earning as two separate Strings, each stored as given,
 * without parsing or adding the two together.
 */
package com.talnerex.licaifan.bean;

/**
 * 预期收益信息
 */

public class ExpectEarningInfo {
    private String award_earning;// 奖励收益
    private String expect_earning;//预期收益

    public String getAward_earning() {
        return award_earning;
    }

    public void setAward_earning(String award_earning) {
        this.award_earning = award_earning;
    }

    public String getExpect_earning() {
        return expect_earning;
    }

    public void setExpect_earning(String expect_earning) {
        this.expect_earning = expect_earning;
    }
}

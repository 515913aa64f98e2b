/*
 * One investment history page: a description, a validity value, the investment count and amount as
 * Strings, and the list of InvestRecordInfo records.
 */
package com.talnerex.licaifan.bean;

import java.util.List;

public class InvestHistoryInfo {
    private String desc;
    /**
     * valid is kept as text, and its accepted values are not checked here.
     */
    private String valid;
    /**
     * Count and amount are Strings, so parse them before comparing; as text, "10" sorts before
     * "9".
     */
    private String invest_count;
    private String invest_amount;

    /**
     * records stays null until setRecords is called, so check for null before iterating.
     */
    private List<InvestRecordInfo> records;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public List<InvestRecordInfo> getRecords() {
        return records;
    }

    public void setRecords(List<InvestRecordInfo> records) {
        this.records = records;
    }

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getInvest_count() {
        return invest_count;
    }

    public void setInvest_count(String invest_count) {
        this.invest_count = invest_count;
    }
}

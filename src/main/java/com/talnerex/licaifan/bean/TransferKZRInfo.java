/*
 * Holds one transferable claim: which investment and project it belongs to, its rates, its
 * interest start and end dates and the amount still transferable, all as text. The class is
 * Serializable so the whole object can go into a Bundle, so any new field must be serializable
 * too.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

/**
 * 可转让债权 (appapi/mytransfer, available). Passed to WebActivity in a Bundle, so
 * Serializable. Rates are fraction text, e.g. "0.1".
 * A row with only time_begin set is a date header.
 */
public class TransferKZRInfo implements Serializable {
    /**
     * Changing this value stops copies serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String invest_id; // 投资id
    private String project_id; // 项目id
    private String project_name; // 项目名称
    /**
     * This is fraction text, so "0.1" means 10%. It must be parsed before any arithmetic, and
     * Double.parseDouble throws on null or non-numeric text.
     */
    private String apr; // 年化利率
    /**
     * This rate is separate from apr and in the same fraction form. This class does not add the
     * two, so "0.1" and "0.02" stay apart rather than becoming 0.12.
     */
    private String bonus_apr; // 加息利率
    private String time_begin; // 起息日
    private String time_end; // 到期日
    /**
     * This is text, so it cannot be compared as a number without parsing first.
     */
    private String available_amount; // 可转让金额

    public String getInvest_id() {
        return invest_id;
    }

    public void setInvest_id(String invest_id) {
        this.invest_id = invest_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getBonus_apr() {
        return bonus_apr;
    }

    public void setBonus_apr(String bonus_apr) {
        this.bonus_apr = bonus_apr;
    }

    public String getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(String time_begin) {
        this.time_begin = time_begin;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(String available_amount) {
        this.available_amount = available_amount;
    }
}

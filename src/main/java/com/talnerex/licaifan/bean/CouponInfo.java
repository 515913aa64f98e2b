/*
 * Plain holder for one coupon as the server sends it, with a getter and setter per field and no
 * checks. Every field is a String, including face value, limits and status. It implements
 * Serializable so a coupon can travel between screens in an Intent extra.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

/**
 * 卡券 (appapi/coupon2016). Passed between screens in Intents, so Serializable.
 * Amounts and limits are text; parse them before comparing.
 */
public class CouponInfo implements Serializable {
    /**
     * An explicit id, so the serialized form does not depend on the default one the compiler
     * computes from the class. A mismatch between writer and reader throws InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is text, so compare it with equals and not ==.
     */
    private String coupon_id; // 券id
    private String name; // 名称
    private String type; // "coupon" 加息券, "cash_coupon" 现金券
    private String value; // 面值
    private String unit; // 面值单位
    /**
     * In #RRGGBB form, which android.graphics.Color.parseColor accepts.
     */
    private String bgcolor; // 背景色, e.g. "#F35E3E"
    private String tag; // 标签文字
    /**
     * Compare with equals against the text, for example "1".equals(status), which also treats null
     * as not usable.
     */
    private String status; // "1" 可用, "2" 已使用, "3" 已过期 (number text)
    private String coupon_description; // 描述
    private String condition; // 使用条件
    private String time_end; // 到期时间
    private String manual; // 使用说明
    /**
     * Compare min_limit and max_limit as numbers after parsing. As strings, "50" sorts after
     * "1000", and a null or non-numeric value makes Double.parseDouble throw.
     */
    private String min_limit; // 最低投资金额
    private String max_limit; // 最高投资金额

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoupon_description() {
        return coupon_description;
    }

    public void setCoupon_description(String coupon_description) {
        this.coupon_description = coupon_description;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getManual() {
        return manual;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public String getMin_limit() {
        return min_limit;
    }

    public void setMin_limit(String min_limit) {
        this.min_limit = min_limit;
    }

    public String getMax_limit() {
        return max_limit;
    }

    public void setMax_limit(String max_limit) {
        this.max_limit = max_limit;
    }
}

/*
 * Holds one payment order's parameters, each as the server's string, so they can be passed on
 * exactly as received. AddBankRsp extends it, so card binding carries the same fields and any
 * field added here reaches it too.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 连连支付的订单参数 (recharge payment).
 */
public class TradeInfo {
	private String tradeno;
	private String card_no;
	/**
	 * sign and sign_type are stored side by side as given; nothing here computes or checks the
	 * signature.
	 */
	private String sign;
	private String sign_type;
	/**
	 * Money amount as text, so its decimal form, such as "100.00", passes on unchanged.
	 */
	private String money_order;
	private String name_goods;
	private String notify_url;
	private String oid_partner;
	private String busi_partner;
	/**
	 * Order time as text; no format is checked here.
	 */
	private String dt_order;
	/**
	 * Identity number kept as a plain string with no masking in this class.
	 */
	private String idcard;
	private String type;
	private String risk_item;

	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public String getName_goods() {
		return name_goods;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getBusi_partner() {
		return busi_partner;
	}

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRisk_item() {
		return risk_item;
	}

	public void setRisk_item(String risk_item) {
		this.risk_item = risk_item;
	}
}

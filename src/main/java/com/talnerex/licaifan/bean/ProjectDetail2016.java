/*
 * Holds a project's figures in a text-typed shape: rates, amounts, progress, status and flags are
 * all String fields. Callers parse them, and a key missing from the input leaves null rather than
 * 0. The single int field, unit_amount, defaults to 0 instead. Exchange wording and rule links sit
 * in a nested ExchangeInfo reached through exchange_list, and both classes are Serializable so a
 * filled instance can be stored or passed on whole.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

public class ProjectDetail2016 implements Serializable {
	/**
	 * Fixed so serialized instances stay readable across compatible field changes; the nested
	 * ExchangeInfo declares none, so its identifier is computed from that class's shape and shifts
	 * when its fields change.
	 */
	private static final long serialVersionUID = 5407758705109338305L;
	private String project_id;
	/**
	 * Text such as "12.8"; Double.parseDouble on a null value here throws NullPointerException, so
	 * check for absence first.
	 */
	private String apr;
	private String subsidy_apr;
	private String name;
	private String days;
	private String deadline;
	/**
	 * Named in camel case, unlike gaintype in ProjectDetail and gain_type in TransferInfo, so a
	 * name-matching parser fills it only from a key spelled gainType.
	 */
	private String gainType;
	private String progress;
	private String amount;
	private String available_amount;
	private String base_amount;
	private String expect_earning;
	/**
	 * A string here, where ProjectDetail stores status as an int; compare it as text.
	 */
	private String status;
	private String share_comment;
	private String project_url;
	private String icon_url;
	/**
	 * A flag kept as text; callers compare strings rather than test a boolean.
	 */
	private String is_amateur;
	private String book_available;
	private String publish_time; // project.publish_time
	private String interest_begin;	//interest_begin
	/**
	 * period_tag and period_bg are plain strings passed through untouched.
	 */
	private String period_tag;
	private String period_bg;
	/**
	 * The only numeric-typed field, so an absent value reads as 0 rather than null.
	 */
	private int unit_amount;
	private String is_exchange;
	private String exchange_name;
	/**
	 * Holds one ExchangeInfo object, not a collection, so the matching input value must be a
	 * single object.
	 */
	private ExchangeInfo exchange_list;
	
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getSubsidy_apr() {
		return subsidy_apr;
	}
	public void setSubsidy_apr(String subsidy_apr) {
		this.subsidy_apr = subsidy_apr;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getGainType() {
		return gainType;
	}
	public void setGainType(String gainType) {
		this.gainType = gainType;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAvailable_amount() {
		return available_amount;
	}
	public void setAvailable_amount(String available_amount) {
		this.available_amount = available_amount;
	}
	public String getBase_amount() {
		return base_amount;
	}
	public void setBase_amount(String base_amount) {
		this.base_amount = base_amount;
	}
	public String getExpect_earning() {
		return expect_earning;
	}
	public void setExpect_earning(String expect_earning) {
		this.expect_earning = expect_earning;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getShare_comment() {
		return share_comment;
	}
	public void setShare_comment(String share_comment) {
		this.share_comment = share_comment;
	}
	public String getProject_url() {
		return project_url;
	}
	public void setProject_url(String project_url) {
		this.project_url = project_url;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getIs_amateur() {
		return is_amateur;
	}
	public void setIs_amateur(String is_amateur) {
		this.is_amateur = is_amateur;
	}
	public String getBook_available() {
		return book_available;
	}
	public void setBook_available(String book_available) {
		this.book_available = book_available;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	/**
	 * Static, returning the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getInterest_begin() {
		return interest_begin;
	}
	public void setInterest_begin(String interest_begin) {
		this.interest_begin = interest_begin;
	}
	public String getPeriod_tag() {
		return period_tag;
	}
	public void setPeriod_tag(String period_tag) {
		this.period_tag = period_tag;
	}
	public String getPeriod_bg() {
		return period_bg;
	}
	public void setPeriod_bg(String period_bg) {
		this.period_bg = period_bg;
	}
	public ExchangeInfo getExchange_list() {
		return exchange_list;
	}
	public void setExchange_list(ExchangeInfo exchange_list) {
		this.exchange_list = exchange_list;
	}
	public String getIs_exchange() {
		return is_exchange;
	}
	public void setIs_exchange(String is_exchange) {
		this.is_exchange = is_exchange;
	}
	public int getUnit_amount() {
		return unit_amount;
	}
	public void setUnit_amount(int unit_amount) {
		this.unit_amount = unit_amount;
	}
	public String getExchange_name() {
		return exchange_name;
	}
	public void setExchange_name(String exchange_name) {
		this.exchange_name = exchange_name;
	}

	/**
	 * A non-static inner class, so every instance is tied to an enclosing ProjectDetail2016 and is
	 * created as outer.new ExchangeInfo(). Serializing one also writes out that enclosing object,
	 * which works because the outer class is Serializable too.
	 */
	public class ExchangeInfo implements Serializable {
		private String exchange_content;
		private String exchange_title;
		private String rule_content;
		private String register_rule;
		private String register_rule_url;
		private String assets_rule;
		private String assets_rule_url;
		public String getExchange_content() {
			return exchange_content;
		}
		public void setExchange_content(String exchange_content) {
			this.exchange_content = exchange_content;
		}
		public String getExchange_title() {
			return exchange_title;
		}
		public void setExchange_title(String exchange_title) {
			this.exchange_title = exchange_title;
		}
		public String getRule_content() {
			return rule_content;
		}
		public void setRule_content(String rule_content) {
			this.rule_content = rule_content;
		}
		public String getRegister_rule() {
			return register_rule;
		}
		public void setRegister_rule(String register_rule) {
			this.register_rule = register_rule;
		}
		public String getRegister_rule_url() {
			return register_rule_url;
		}
		public void setRegister_rule_url(String register_rule_url) {
			this.register_rule_url = register_rule_url;
		}
		public String getAssets_rule() {
			return assets_rule;
		}
		public void setAssets_rule(String assets_rule) {
			this.assets_rule = assets_rule;
		}
		public String getAssets_rule_url() {
			return assets_rule_url;
		}
		public void setAssets_rule_url(String assets_rule_url) {
			this.assets_rule_url = assets_rule_url;
		}
		
		
	}

}

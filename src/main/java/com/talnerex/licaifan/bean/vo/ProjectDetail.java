/*
 * Holds the full record of one project: identifiers, name and status, base and extra rates, term,
 * amounts, progress, times as strings, guarantor details, links and share text, plus an investment
 * log id and a base amount. It is Serializable with a fixed serialVersionUID. Every accessor only
 * stores or returns its field with no checks or conversion, so numeric fields read as 0 and
 * strings as null until set, and any derived figure must be computed by the caller.
 */
package com.talnerex.licaifan.bean.vo;

import java.io.Serializable;

public class ProjectDetail implements Serializable {
	private static final long serialVersionUID = 7355042639317260880L;
	/**
	 * Two identifiers are kept, an int id and a String project_id; nothing here ties them
	 * together, so each has to be set on its own.
	 */
	private int id;
	private String project_id;
	private String name;
	private int status;
	private double apr;
	/**
	 * The term is a bare number whose unit is held separately in period_unit, so period has to be
	 * read together with period_unit.
	 */
	private int period;
	private int period_unit;
	/**
	 * Money appears as double in amount and base_amount but as int in available_amount, so
	 * combining them needs a conversion; doubles also hold decimal fractions only approximately.
	 */
	private double amount;
	/**
	 * publish_time, deadline and time_end are Strings passed through unparsed, so their format is
	 * whatever the source supplied.
	 */
	private String publish_time;
	private String deadline;
	private int gaintype;
	private String vouch_name;
	/**
	 * progress is a double with no range check, so nothing here fixes its scale or bounds.
	 */
	private double progress;
	private String book_available;
	private int available_amount;
	private int type;
	private String time_end;
	private String project_url;
	private String share_comment;
	private String icon_url;
	/**
	 * days is stored on its own and is not computed here from period or from the dates.
	 */
	private int days;
	/**
	 * The investor count is text, so it has to be parsed before it is used in arithmetic.
	 */
	private String invest_user_count;

	
	private String hidden_vouch;
	private String invest_log_id;
	private double subsidy_apr; //加息收益率
	private double base_amount;
	
	
	public String getInvest_log_id() {
		return invest_log_id;
	}
	public void setInvest_log_id(String invest_log_id) {
		this.invest_log_id = invest_log_id;
	}
	public double getSubsidy_apr() {
		return subsidy_apr;
	}
	public void setSubsidy_apr(double subsidy_apr) {
		this.subsidy_apr = subsidy_apr;
	}
	public double getBase_amount() {
		return base_amount;
	}
	public void setBase_amount(double base_amount) {
		this.base_amount = base_amount;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getApr() {
		return apr;
	}
	public void setApr(double apr) {
		this.apr = apr;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public int getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public int getGaintype() {
		return gaintype;
	}
	public void setGaintype(int gaintype) {
		this.gaintype = gaintype;
	}
	public String getVouch_name() {
		return vouch_name;
	}
	public void setVouch_name(String vouch_name) {
		this.vouch_name = vouch_name;
	}
	public double getProgress() {
		return progress;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public String getBook_available() {
		return book_available;
	}
	public void setBook_available(String book_available) {
		this.book_available = book_available;
	}
	public int getAvailable_amount() {
		return available_amount;
	}
	public void setAvailable_amount(int available_amount) {
		this.available_amount = available_amount;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTime_end() {
		return time_end;
	}
	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}
	public String getProject_url() {
		return project_url;
	}
	public void setProject_url(String project_url) {
		this.project_url = project_url;
	}
	public String getShare_comment() {
		return share_comment;
	}
	public void setShare_comment(String share_comment) {
		this.share_comment = share_comment;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getInvest_user_count() {
		return invest_user_count;
	}
	public void setInvest_user_count(String invest_user_count) {
		this.invest_user_count = invest_user_count;
	}
	public String getHidden_vouch() {
		return hidden_vouch;
	}
	public void setHidden_vouch(String hidden_vouch) {
		this.hidden_vouch = hidden_vouch;
	}
	
	
}

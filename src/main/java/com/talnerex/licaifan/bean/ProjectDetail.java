/*
 * Holds one lending project's figures as plain fields, each with a getter and setter, matching the
 * JSON fields sketched in the comment below. Rates and amounts are typed as double or int, so
 * whatever fills the object must turn text such as "12.800000000000" into 12.8. Any field left
 * unset keeps 0, 0.0 or null. The class is Serializable and marked @Deprecated, so referencing it
 * from other code draws compiler deprecation warnings.
 */
package com.talnerex.licaifan.bean;

import java.io.Serializable;

@Deprecated
public class ProjectDetail implements Serializable {
	/**
	 * Fixed so serialized forms stay readable after compatible field changes; altering it makes
	 * older serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 7355042639317260880L;
	/**
	 * "id": "",
	 * 项目id
           "project_id":"",
           项目名称 String
           "name": "易Q贷编号2029102",
           "status": "",	
            状态，1=筹款中，2=待起息，3=已起息，4=已退出，5=已流标
           "apr": "12.800000000000",
           "period": "6",
           "period_unit": "2", 1=年，2=月，3=日，4=其它
           "amount": "50000000",
           "publish_time": "",
           "deadline": ""
           "gaintype": 2,
           "vouch_name": "平安保障",
           "book_available": 是否可预定
           "progress":"",
                进度百分比
           "available_amount": 1000, 剩余可投金额
           "type": "100",
			   100普通标
			   200单秒标
			   1000转让标
			   2000秒还标
	 */
	private int id;
	private String project_id;
	private String name;
	/**
	 * The setter takes any int without checking it against the listed status codes; an unset value
	 * is 0, which matches none of them.
	 */
	private int status;
	private double apr;
	private int period;
	/**
	 * Read together with period: period 6 with unit 2 means six months under the codes above,
	 * while unit 3 would make the same 6 mean six days.
	 */
	private int period_unit;
	private double amount;
	private String publish_time;
	private String deadline;
	/**
	 * Not part of the sketch above; nothing here keeps it consistent with period and period_unit.
	 */
	private int days;
	private int gaintype;
	private String vouch_name;
	/**
	 * Kept as text rather than boolean, so callers test it by string comparison.
	 */
	private String book_available;
	private double progress;
	/**
	 * An int while amount is a double, so it cannot carry a fractional remainder.
	 */
	private int available_amount;
	private int type;
	private String time_end;
	private String project_url;
	
	private String share_comment;
	/**
	 * Separate from apr; nothing in this class adds the two rates together.
	 */
	private double subsidy_apr;
	
	private String icon_url;//当前投具图标的url地址
	/**
	 * A count held as a string; callers parse it before any arithmetic.
	 */
	private String invest_user_count;
	private String hidden_vouch;
	
	public double getSubsidy_apr() {
		return subsidy_apr;
	}
	public void setSubsidy_apr(double subsidy_apr) {
		this.subsidy_apr = subsidy_apr;
	}
	
	/**
	 * Declared among the accessors but an ordinary field, 0.0 until set.
	 */
	private double base_amount;
	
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

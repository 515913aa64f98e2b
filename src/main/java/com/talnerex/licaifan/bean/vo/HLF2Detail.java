/*
 * Holds one detail record: an id, a trial flag, a project name, a base rate and a bonus rate with
 * their update time, two amounts, yesterday's and paid interest, and the next interest time. Every
 * value except the trial flag is a String passed through as set, so the class never parses rates,
 * amounts or times. Readers must parse these values and handle null, since unset fields are never
 * defaulted.
 */
package com.talnerex.licaifan.bean.vo;

public class HLF2Detail {
	private String hlf_invest_id;
	/**
	 * This is a primitive, so an unset trial flag reads as false rather than null.
	 */
	private boolean trial;
	private String project_name;
	/**
	 * The base rate and the bonus rate are kept separately, and nothing here adds them together,
	 * so any combined rate must be worked out by the caller.
	 */
	private String apr;
	private String bonus_apr;
	private String apr_update_time;

    /**
     * amount and amount_total are independent strings; neither is derived from the other here.
     */
    private String amount;
    private String amount_total;
    private String interest_yesterday;
    private String interest_paid;
    private String next_interest_time;
	
    public String getHlf_invest_id() {
		return hlf_invest_id;
	}
	public void setHlf_invest_id(String hlf_invest_id) {
		this.hlf_invest_id = hlf_invest_id;
	}
	public boolean isTrial() {
		return trial;
	}
	public void setTrial(boolean trial) {
		this.trial = trial;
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
	public String getApr_update_time() {
		return apr_update_time;
	}
	public void setApr_update_time(String apr_update_time) {
		this.apr_update_time = apr_update_time;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAmount_total() {
		return amount_total;
	}
	public void setAmount_total(String amount_total) {
		this.amount_total = amount_total;
	}
	public String getInterest_yesterday() {
		return interest_yesterday;
	}
	public void setInterest_yesterday(String interest_yesterday) {
		this.interest_yesterday = interest_yesterday;
	}
	public String getInterest_paid() {
		return interest_paid;
	}
	public void setInterest_paid(String interest_paid) {
		this.interest_paid = interest_paid;
	}
	public String getNext_interest_time() {
		return next_interest_time;
	}
	public void setNext_interest_time(String next_interest_time) {
		this.next_interest_time = next_interest_time;
	}

}

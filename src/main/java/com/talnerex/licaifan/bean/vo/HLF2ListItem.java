/*
 * Holds one list entry with the same id, trial flag, project name, rate and amount strings as
 * HLF2Detail, plus a name, a join time and an integer include_project. Strings pass through
 * unparsed and read as null until set.
 */
package com.talnerex.licaifan.bean.vo;

public class HLF2ListItem {
	private String hlf_invest_id;
	private String name;
	/**
	 * This is a primitive boolean, so an unset value reads as false.
	 */
	private boolean trial;
	private String project_name;
	private String apr;
	private String bonus_apr;
	private String apr_update_time;
    private String amount;
    private String join_time;
    /**
     * This is a plain int, so a value that was never set reads as 0, the same as an explicit 0,
     * and the two cases cannot be told apart.
     */
    private int include_project;  
    
    
	public int getInclude_project() {
		return include_project;
	}
	public void setInclude_project(int include_project) {
		this.include_project = include_project;
	}
	public String getHlf_invest_id() {
		return hlf_invest_id;
	}
	public void setHlf_invest_id(String hlf_invest_id) {
		this.hlf_invest_id = hlf_invest_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getJoin_time() {
		return join_time;
	}
	public void setJoin_time(String join_time) {
		this.join_time = join_time;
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
    
    

}

package com.talnerex.licaifan.bean.vo;

import java.io.Serializable;

/**
 * 注册结果: bean.RegisterRsp, plus the tip the success screen shows.
 */
public class RegisterRsp extends com.talnerex.licaifan.bean.RegisterRsp implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tip;

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}

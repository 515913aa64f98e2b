/*
 * Deprecated empty subclass of the v2 BaseBean that adds no members, so it behaves exactly like
 * BaseBean.
 */
package com.talnerex.licaifan.bean;

import com.talnerex.licaifan.bean.v2.BaseBean;

@Deprecated
public class ErrorBean extends BaseBean {
}

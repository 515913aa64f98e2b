package com.talnerex.licaifan.bean;

/**
 * Deprecated, and adds no members beyond BaseBean.
 */
@Deprecated
public class ErrorBean extends BaseBean {
}

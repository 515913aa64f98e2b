/*
 * Declares no members of its own, so it carries exactly what BaseBean defines, under a separate
 * type.
 */
package com.talnerex.licaifan.bean.v2;

public class ErrorBean extends BaseBean {
}

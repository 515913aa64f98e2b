/*
 * Adds nothing to ParamWithoutEncrypt; ApiServiceProxy locks its class object during token
 * refreshes.
 */
package com.talnerex.licaifan.network;

public class Param extends ParamWithoutEncrypt {
}

/*
 * Base for REST requests: subclasses generate a token and execute calls against the shared phone
 * API host.
 */
package com.talnerex.licaifan.mapper;

import com.talnerex.licaifan.network.Api;

/**
 * RestfulRequest
 *
 */
public abstract class BaseRequest {

	protected final String HOST = Api.BASE_URL + "index.php/phone/";

	public abstract String generateToken();
	public abstract String executeToREST();

}

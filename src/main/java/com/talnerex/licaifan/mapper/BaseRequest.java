package com.talnerex.licaifan.mapper;

/**
 * RestfulRequest
 *
 */
public abstract class BaseRequest {

	/**
	 * Ends with a slash, so endpoint paths are appended directly.
	 */
	protected final String HOST = "https://www.app-host.example/index.php/phone/";

	public abstract String generateToken();
	public abstract String executeToREST();

}

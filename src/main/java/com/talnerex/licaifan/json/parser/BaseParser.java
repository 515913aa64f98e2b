/*
 * Base for JSON parsers: subclasses turn a JSON string into a T, and checkResponse reads the
 * "response" field, returning null for null input or an "error" value.
 */
package com.talnerex.licaifan.json.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	public T parseJSON(String jsonStr, String key) throws JSONException {
		return null;
	}

	public abstract T parseJSON(String jsonStr)throws JSONException;

	/**
	 * Throws JSONException if the text is not a JSON object or has no "response" key.
	 */
	public String checkResponse(String jsonStr) throws JSONException{
		String responseState;
		if (jsonStr == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject(jsonStr);
            responseState = jsonObject.getString("response");
            if (responseState == null || responseState.equals("error")) {
                return null;
            }
        }
        return responseState;
	}
}

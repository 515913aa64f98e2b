/*
 * Turns every Retrofit response body into the type the call declares, using fastjson, or throws
 * ApiException from convert. The factory hands each requested type to one ResponseConverter,
 * ignoring annotations. The converter reads the body text once and parses it loosely to check
 * "status" and "data". Only then does it parse the same text again into the target type.
 */
package com.talnerex.licaifan.network.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talnerex.licaifan.network.ApiException;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses the server envelope with fastjson into the type ApiService declares. "status":"error"
 * becomes an ApiException carrying the ErrorResponse, so it reaches the callback's onError;
 * "success" and the other statuses ("mobile_valid" on login) are parsed as results.
 */
public class NetworkConverterFactory extends Converter.Factory {

    /**
     * Only this exact value takes the error path; a missing or unknown status falls through to
     * normal parsing.
     */
    private static final String STATUS_ERROR = "error";

    public static NetworkConverterFactory create() {
        return new NetworkConverterFactory();
    }

    private NetworkConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // No type is rejected, so this factory claims every response body of the Retrofit instance
        // it is registered on.
        return new ResponseConverter(type);
    }

    private static class ResponseConverter implements Converter<ResponseBody, Object> {

        /**
         * May be parameterized, e.g. SingleResultResponse<Foo>, which lets fastjson fill the
         * generic data field.
         */
        private final Type mType;

        ResponseConverter(Type type) {
            mType = type;
        }

        @Override
        public Object convert(ResponseBody value) throws IOException {
            String json;
            try {
                // The whole body is read into memory, and the finally closes it even when reading
                // throws.
                json = value.string();
            } finally {
                value.close();
            }

            JSONObject object;
            try {
                object = JSON.parseObject(json);
            } catch (JSONException e) {
                // A malformed body and a null parse result both end in the same JSON_PARSE_ERROR
                // below.
                object = null;
            }
            if (object == null) {
                throw new ApiException(ApiException.JSON_PARSE_ERROR, ApiException.JSON_PARSE_ERROR_MESSAGE);
            }

            // Comparing from the constant side keeps a missing "status", read as null, from
            // throwing NullPointerException.
            if (STATUS_ERROR.equals(object.getString("status"))) {
                throw new ApiException(object.toJavaObject(ErrorResponse.class));
            }

            // Single and list results without data are reported as errors, with the server time.
            if (isResultType() && object.get("data") == null) {
                // get returns null both for an absent key and for "data":null. For example,
                // {"status":"success","server_time":5} with no data gives JSON_WITH_EMPTY_DATA
                // carrying status "success" and server_time 5.
                ApiException apiException = new ApiException(ApiException.JSON_WITH_EMPTY_DATA,
                        ApiException.JSON_WITH_EMPTY_DATA_MESSAGE);
                apiException.getErrorResponse().setStatus(object.getString("status"));
                // getLongValue yields 0 when "server_time" is absent.
                apiException.getErrorResponse().setServer_time(object.getLongValue("server_time"));
                throw apiException;
            }

            try {
                // Types other than the two result envelopes, such as BaseResponse, reach here
                // without any data check.
                return JSON.parseObject(json, mType);
            } catch (JSONException e) {
                throw new ApiException(ApiException.JSON_PARSE_ERROR, ApiException.JSON_PARSE_ERROR_MESSAGE);
            }
        }

        private boolean isResultType() {
            // Uses the raw type so any type argument matches; the == test means subclasses of the
            // two envelopes skip the empty-data check.
            Type raw = mType instanceof ParameterizedType ? ((ParameterizedType) mType).getRawType() : mType;
            return raw == SingleResultResponse.class || raw == ListResultResponse.class;
        }
    }
}

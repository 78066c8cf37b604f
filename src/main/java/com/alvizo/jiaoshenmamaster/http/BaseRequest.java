/*
 * Volley request that sends the given map as form parameters and turns the response body into a
 * BaseResponse: the body is decoded with the response charset, passed through CommonUtil.deEncry
 * and then parsed by Gson. Parse problems become a ParseError for the error listener and never
 * reach the success listener.
 */
package com.alvizo.jiaoshenmamaster.http;

import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 表单请求；返回正文为加密的 EncryptBean，解密后解析为 BaseResponse
 */
public class BaseRequest extends Request<BaseResponse> {

    private final Map<String, String> params;
    private final Response.Listener<BaseResponse> listener;

    public BaseRequest(int method, String url, Map<String, String> params,
                       Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the body of POST and PUT requests.
        return params;
    }

    @Override
    protected Response<BaseResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none; this runs on a Volley worker thread.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            String json = CommonUtil.deEncry(body);
            BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
            // Gson returns null for empty or blank JSON, so an empty body is reported as a parse
            // error.
            if (baseResponse == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(baseResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BaseResponse response) {
        listener.onResponse(response);
    }
}

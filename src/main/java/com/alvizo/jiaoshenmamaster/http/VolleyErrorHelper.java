/*
 * Turns a Volley error into user-facing text from string resources. It checks the error's class,
 * and for server-side errors also its HTTP status; getMessage returns the text of the first
 * category that matches.
 */
package com.alvizo.jiaoshenmamaster.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvizo.jiaoshenmamaster.R;

/**
 * 
 * 请求错误辅助类
 * 
 */
public class VolleyErrorHelper {

	public static String getMessage(Context mContext,VolleyError error){
		// Timeout is tested first and uses the server_error text, so the later branches never see
		// it.
		if(error instanceof TimeoutError){
			return mContext.getResources().getString(R.string.server_error);
		}else if(isServerProblem(error)){
			return handleServerError(mContext,error);
		}else if(isNetworkProblem(error)){
			return mContext.getResources().getString(R.string.no_internet);
		}
		// Any other error kind, such as a parse error, falls back to network_error.
		return mContext.getResources().getString(R.string.network_error);
	}
	
	private static boolean isNetworkProblem(VolleyError error){
		return (error instanceof NetworkError) || 
				(error instanceof NoConnectionError);
	}
	
	private static boolean isServerProblem(VolleyError error){
		return (error instanceof ServerError) || 
				(error instanceof AuthFailureError);
	}
	
	private static String handleServerError(Context mContext,VolleyError error) {
		NetworkResponse response = error.networkResponse;
		String errorMsg = null;
		if (response != null) {
			// Example: a 401 or 404 gives resourse_error, while a 500 gives server_error.
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				errorMsg = mContext.getResources().getString(R.string.resourse_error);
				break;
			default:
				errorMsg = mContext.getResources().getString(R.string.server_error);
				break;
			}
		} else {
			errorMsg = mContext.getResources().getString(R.string.network_error);
		}
		return errorMsg;
	}
}

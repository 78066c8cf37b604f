/*
 * Callbacks that VolleyHttpClient.request chooses between by response code: success, failure with
 * code and message, or exit.
 */
package com.alvizo.jiaoshenmamaster.http;

/**
 * 
 * Http 请求监听接口
 * 
 */
public interface RequestListener {
	
	public abstract void onSuccess(BaseResponse baseResponse);
	
	public abstract void onFail(int code,String msg);
	
	public abstract void onExit();

}

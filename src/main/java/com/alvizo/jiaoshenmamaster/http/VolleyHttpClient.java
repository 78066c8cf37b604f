/*
 * Wraps one Volley request queue behind a lazily created shared instance, and prefixes every path
 * with a server base read from a system property. init must run first: it creates the queue and
 * stores the context that request later uses for the progress dialog and the error text. request
 * and its post/get shortcuts wrap the call in a BaseRequest and route the server's response code
 * to a RequestListener. The multipart overload uploads files and decodes the string reply. Both
 * paths share one progress-dialog field, which is shown before enqueueing and dismissed in the
 * callbacks.
 */
package com.alvizo.jiaoshenmamaster.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 
 * Volley客户端
 * 
 */
public class VolleyHttpClient {
	
	private static VolleyHttpClient insatance;//单例
	private RequestQueue mQueue;
	private Dialog mProgressDialog;
	/**
	 * Set by init and used by the form request for its dialog and for VolleyErrorHelper messages;
	 * it is null until init runs.
	 */
	private Context context;
	
	/** 服务器地址：系统属性 jsm.server，默认正式地址 */
	public static String server() {
		// The property is read on every call, so changing it affects later requests; when it is
		// unset, the default base is used.
		return System.getProperty("jsm.server", "https://api.service.example/server");
	}

	public static VolleyHttpClient getInstance() {
		if (insatance == null) {
			insatance = new VolleyHttpClient();
		}
		return insatance;
	}
	
	public void init(Context context){
		this.context = context;
		// Each init call builds a new queue; requests already added to an earlier queue stay in
		// that queue.
		mQueue = Volley.newRequestQueue(context);
	}
	
	public <T> void addToQueue(Request<T> request) {
		// Throws NullPointerException if init has not run, because mQueue is still null.
		mQueue.add(request);
	}
	
	/**
	 * 
	 * @param method
	 * @param urlPath
	 * @param params
	 * <br>返回码 1、2 为成功, 5 时调用 onExit, 其余调用 onFail；请求出错时以 -1 和出错提示调用 onFail
	 */
	public void request(int method,final String urlPath,final Map<String,String> params, final RequestListener listener,final boolean isShow){
		if(isShow){
			VolleyHttpClient.this.showProgressDialog(context);
		}
		// urlPath is joined to the base with no separator added.
		String url = server() + urlPath;
		BaseRequest baseRequest = new BaseRequest(method,url, params, new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				// Dismissal acts on the shared mProgressDialog field, which holds whichever dialog
				// was shown last, possibly one from a later request.
				if(isShow){
					VolleyHttpClient.this.dismisProgressDialog();
				}
				if(response.getCode()==1||response.getCode()==2){
					listener.onSuccess(response);
				}else{
					if(response.getCode()==5){
						listener.onExit();
					}else{
						listener.onFail(response.getCode(), response.getMsg());
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(isShow){
					VolleyHttpClient.this.dismisProgressDialog();
				}
				// VolleyErrorHelper maps the error class and HTTP status to a resource string,
				// using the context stored by init.
				listener.onFail(-1, VolleyErrorHelper.getMessage(context, error));
			}
		});
		VolleyHttpClient.this.addToQueue(baseRequest);
	}
	
	public void post(String urlPath,Map<String,String> params,RequestListener listener,final boolean isShow){
		request(Request.Method.POST, urlPath, params, listener,isShow);
	}
	
	public void get(String urlPath,RequestListener listener,final boolean isShow){
		// GET sends no params, so any query must already be in urlPath.
		request(Request.Method.GET, urlPath, null, listener,isShow);
	}
	
	public void showProgressDialog(Context context) {  
        if (context instanceof Activity) {  
            // A finishing Activity cannot host a new window, so no dialog is created and
            // mProgressDialog keeps its old value.
            if (((Activity) context).isFinishing()) {  
                return;  
            }  
        }  
        // Any earlier dialog is dismissed first, so at most one dialog tracked by this field stays
        // on screen.
        dismisProgressDialog();
        mProgressDialog = new Dialog(context,R.style.prompt_progress_dailog);  
        mProgressDialog.setContentView(R.layout.global_progress_layout);  
        mProgressDialog.setCanceledOnTouchOutside(false);  
        if (!mProgressDialog.isShowing()) {  
            mProgressDialog.show();  
        }  
    }  
	
	public void dismisProgressDialog(){
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
	
	/**
	 * 
	 * @param errorListener
	 * @param listener
	 * @param filePartName
	 * @param files
	 * @param action
	 * 参数说明：
	 * 		errorListener-->请求失败的状态监听器
	 * 		listener-->解密后的响应正文
	 * 		filePartName-->上传文件流filePart的名字
	 * 		files-->要上传的文件列表
	 */
	public void request(Context context,final Response.Listener<String> listener,final Response.ErrorListener errorListener,String filePartName,List<File> files,String action){
		// Unlike the form request, this always shows a dialog, and it uses the Context passed in
		// rather than the one from init.
		VolleyHttpClient.this.showProgressDialog(context);
		 Response.ErrorListener dismissingErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyHttpClient.this.dismisProgressDialog();
				// The dialog is dismissed before forwarding, so the caller's error handler runs
				// with it already gone.
				errorListener.onErrorResponse(error);
			}
		};

		Response.Listener<String> decryptingListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The caller receives the body after CommonUtil.deEncry, and the dialog is
				// dismissed only after the caller's listener returns.
				listener.onResponse(CommonUtil.deEncry(response));
				VolleyHttpClient.this.dismisProgressDialog();
			}
		};
		// The upload URL is the server base plus action, and the files are sent under the part
		// name filePartName.
		MultipartRequest mutipartRequest = new MultipartRequest(server()+action,dismissingErrorListener, decryptingListener, filePartName, files);
		VolleyHttpClient.this.addToQueue(mutipartRequest);
		
	}
}

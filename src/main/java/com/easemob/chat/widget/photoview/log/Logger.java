/*
 * Logging contract with verbose, debug, info, warning and error levels, each taking a tag and a
 * message, optionally with a Throwable, and returning an int.
 */
package com.easemob.chat.widget.photoview.log;

public interface Logger {

	public int v(String TAG, String msg);

	public int v(String TAG, String msg, Throwable tr);

	public int d(String TAG, String msg);

	public int d(String TAG, String msg, Throwable tr);

	public int i(String TAG, String msg);

	public int i(String TAG, String msg, Throwable tr);

	public int w(String TAG, String msg);

	public int w(String TAG, String msg, Throwable tr);

	public int e(String TAG, String msg);

	public int e(String TAG, String msg, Throwable tr);

}

/*
 * Uploads files as a multipart/form-data POST. getBody reads every file into memory, putting each
 * one under the same part name with a content type guessed from its file name, and the response
 * body is handed to the listener as a plain string without parsing.
 */
package com.alvizo.jiaoshenmamaster.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.List;

/**
 * 文件上传：multipart/form-data 的 POST，每个文件一段，段名为 filePartName；返回原始正文
 */
public class MultipartRequest extends Request<String> {

    /**
     * Computed once when the class loads and shared by every request, so all uploads in a process
     * use the same boundary string.
     */
    private static final String BOUNDARY = "----jsm" + System.currentTimeMillis();

    private final Response.Listener<String> listener;
    private final String filePartName;
    private final List<File> files;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String filePartName, List<File> files) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.filePartName = filePartName;
        this.files = files;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Each part is the boundary line, two headers, a blank line, the raw bytes and a CRLF;
            // an empty list yields only the closing boundary.
            for (File file : files) {
                // The guess uses only the extension, so photo.jpg gives image/jpeg, and unknown
                // extensions fall back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                bos.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + filePartName + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                } finally {
                    // Closing in finally releases each file handle even when a read fails part way
                    // through.
                    in.close();
                }
                bos.write("\r\n".getBytes("UTF-8"));
            }
            bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so read errors are wrapped in it to reach
            // Volley.
            throw new AuthFailureError(e.getMessage(), e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the header names one the runtime
            // does not support.
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}

/*
 * Wraps the server's code, message and data, keeping data as a raw JSON tree so each caller picks
 * the target type later.
 */
package com.alvizo.jiaoshenmamaster.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 服务器返回：{code, msg, data}
 */
public class BaseResponse {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        // Both a missing field and an explicit JSON null give null here.
        return data == null || data.isJsonNull() ? null : data;
    }

    public <T> T getObj(Class<T> cls) {
        return new Gson().fromJson(data, cls);
    }

    public <T> List<T> getList(Class<T> cls) {
        // Builds the runtime type List<cls>, for example List<OrderSimpleMapper>, so Gson creates
        // elements of that class rather than maps.
        return new Gson().fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
    }
}

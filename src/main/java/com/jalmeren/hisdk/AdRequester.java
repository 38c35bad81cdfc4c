package com.jalmeren.hisdk;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广告请求接口
 */
public interface AdRequester {
    /**
     * 接口请求，外部传递 url 地址、接口参数和其他头部参数，即可完成接口请求
     *
     * @param url              接口地址
     * @param parameters       接口参数
     * @param headers          其他Header
     * @param callback         回调函数
     *
     * @return true：请求成功，false：请求失败
     */
    boolean request(String url, Map<String, String> headers, JSONObject parameters, PlayerEventCallback callback);

    /**
     * 释放资源
     */
    void release();

    /**
     * 取消请求
     */
    void cancel();
}

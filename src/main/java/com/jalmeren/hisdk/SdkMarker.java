package com.jalmeren.hisdk;

/**
 * 标记接口
 */
public interface SdkMarker {
}

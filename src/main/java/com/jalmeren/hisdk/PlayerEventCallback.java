package com.jalmeren.hisdk;

/**
 * 播放状态反馈回调
 */
public interface PlayerEventCallback {
    /**
     * 数据回调
     *
     * @param vastXml 回调的数据
     */
    void onVastReceived(String vastXml);

    /**
     * 播放进度的反馈
     *
     * @param millisUntilFinished 剩余的播放时间
     */
    void onProgress(long millisUntilFinished);

    /**
     * 播放日志的反馈
     *
     * @param logMsg 播放日志信息
     */
    void onLog(String logMsg);
    /**
     * 状态的反馈，例如开始播放、播放完成等
     *
     * @param status 状态
     */
    void onPluginEvent(String status);

    /**
     * 播放错误的反馈
     *
     * @param error 错误信息
     */
    void onPluginError(String error);
}

package com.yuntongxun.plugin.im.manager.port;

/**
 * 用户收到网宿特殊消息监听
 */
public interface OnFilterWbssMessageListener {

    /**
     * 开始网宿提醒
     * @param roomState    房间状态
     * @param activityId   活动id
     * @param activityName 活动名称
     */
    void onStartWbss(int roomState, String activityId, String activityName);

    /**
     * 隐藏网宿提醒
     */
    void onHideWbss();
}

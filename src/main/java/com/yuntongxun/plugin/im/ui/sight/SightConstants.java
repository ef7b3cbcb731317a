/*
 * Holds the file naming for recorded videos, three quality thresholds and the index values 0 to 2
 * that pair with them in order.
 */
package com.yuntongxun.plugin.im.ui.sight;

public class SightConstants {
    /**
     * 视频录制文件后缀名
     */
    public static final String VIDEO_EXTENSION = ".mp4";
    /**
     * 录制文件起始名称
     */
    public static final String FILE_START_NAME = "RX_";

    /**
     * 质量-分类
     */
    public static final int RESOLUTION_LOW = 180;
    public static final int RESOLUTION_MEDIUM = 500;
    public static final int RESOLUTION_HIGH = 1300;

    public static final int RESOLUTION_LOW_VALUE = 0;
    public static final int RESOLUTION_MEDIUM_VALUE = 1;
    public static final int RESOLUTION_HIGH_VALUE = 2;
}

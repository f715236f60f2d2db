package com.zentelix.homelib.view;

/**
 * 打卡视频播放页：与 PLVideoViewActivity 相同，取 VIDEO_PATH（七牛 key）和 FILE_NAME 两个参数。
 */
public class JVCVideoActivity extends PLVideoViewActivity {
}

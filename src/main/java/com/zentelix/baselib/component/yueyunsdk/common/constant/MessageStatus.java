/*
 * Integer status codes for messages and their file transfers; send-side uploads go through 10, 13
 * and 15, then 17 or 18, and receive-side downloads go through 100 and 102, then 103 or 104.
 */
package com.zentelix.baselib.component.yueyunsdk.common.constant;

public interface MessageStatus {

    int SEND_SUCCESS = 1;
    int SEND_ERROR = 2;

    int FILE_NOT_EXIST=-100;

    int SENDING = 4;
    /**
     * Shares the value 1 with SEND_SUCCESS, so the field being read decides which meaning applies.
     */
    int AUDIO_ALREADY_PLAY = 1;
    /**
     * 接收消息初始化---还未下载文件
     */
    int RECEIVE_MSG_INIT = 100;
    /**
     * 发送消息初始化---文件还没生成(上传)文件Id
     */
    int SEND_MSG_INIT = 10;
    /**
     * 文件Id以生成,但是 ( 上传)文件还没开始
     */
    int GET_FILE_ID_SUCCESS = 13;
    /**
     * 文件上传完成,服务器文件Id和校验码以生成
     */
    int FILE_UPLOAD_SUCCESS = 17;
    /**
     * 文件正在上传
     */
    int FILE_UPLOADING = 15;
    /**
     * 文件上传失败
     */
    int FILE_UPLOAD_ERROR = 18;
    /**
     * 文件正在下载
     */
    int FILE_DOWLOADING = 102;
    /**
     * 文件下载失败
     */
    int FILE_DOWNLOAD_ERROR = 103;
    /**
     * 文件下载成功
     */
    int FILE_DOWLOADE_SUCCESS = 104;

}

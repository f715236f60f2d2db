/*
 * Serializable advert description. It carries video and image address lists, a type, the display
 * address and click target, share details and a display duration. toString lists every field for
 * logging.
 */
package com.zentelix.homelib.entity;

import java.io.Serializable;
import java.util.List;

public class AdvertEntity implements Serializable {

    //视频播放地址
    public List<String> videoList;
    //图片播放地址
    public List<String> imgList;
    public String type;
    public String url;
    public String openUrl; //点击跳转url
    public String shareDescription;
    public String name;
    public String shareLogo;
    public String shareUrl;
    /**
     * The shown code does not fix a unit for this value.
     */
    public long duration; //多长显示的时间

    /**
     * Null lists and null strings print as "null".
     */
    @Override
    public String toString() {
        return "AdvertEntity{" +
                "videoList=" + videoList +
                ", imgList=" + imgList +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", openUrl='" + openUrl + '\'' +
                ", shareDescription='" + shareDescription + '\'' +
                ", name='" + name + '\'' +
                ", shareLogo='" + shareLogo + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", duration=" + duration +
                '}';
    }
}

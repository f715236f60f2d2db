/*
 * Serializable holder for an activity's id, name, picture, detail and share links, active-time
 * text and share description; toString prints every field except shareDescription.
 */
package com.zentelix.baselib.qiaole.entity;

import java.io.Serializable;

public class ActivityEntity implements Serializable {

    public int id;
    public String name;
    public String picUrl;
    public String detailUrl;
    public String isActiveTime;
    public String shareUrl;
    public String shareDescription;

    @Override
    public String toString() {
        return "ActivityEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", isActiveTime='" + isActiveTime + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}

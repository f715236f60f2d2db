/*
 * Serializable popup dialog data: title, picture, link, detail text, share logo and link, and a
 * showBtn string flag. toString lists every field.
 */
package com.zentelix.homelib.entity;

import java.io.Serializable;

public class DialogEntity implements Serializable {

    public String title;
    public String pic;
    public String url;
    public String detailparagraph;
    public String shareLogoUrl;
    public String shareUrl;
    public String showBtn;

    /**
     * Fields print in declaration order, with null strings shown as "null".
     */
    @Override
    public String toString() {
        return "DialogEntity{" +
                "title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                ", detailparagraph='" + detailparagraph + '\'' +
                ", shareLogoUrl='" + shareLogoUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", showBtn='" + showBtn + '\'' +
                '}';
    }
}

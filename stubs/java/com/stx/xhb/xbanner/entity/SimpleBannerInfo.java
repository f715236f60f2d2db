// Stand-in for XBanner 1.x (com.stx.xhb.xbanner.entity.SimpleBannerInfo): the base class of a
// banner entry; the app's banner entities extend it.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}

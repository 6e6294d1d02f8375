package com.dalbelix.sp2p.entites;

/**
 * 图标的显示内容(首页)
 */
public class NewsAds { // "banners":[
    /**
     * Page opened when the banner is tapped.
     */
    public String url;// "url"
    /**
     * Image shown for the banner.
     */
    public String image_url;// "image_url"

}

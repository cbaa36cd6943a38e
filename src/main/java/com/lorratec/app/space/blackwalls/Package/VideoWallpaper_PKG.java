/*
 * Describes one video wallpaper entry: a video path and a thumbnail string, plus fields that mark
 * the entry as an ad slot and carry its ad object and type. Regular entries keep adType at -1 and
 * isAd false.
 */
package com.lorratec.app.space.blackwalls.Package;

import app.common.ApiHelper;

import java.io.Serializable;

public class VideoWallpaper_PKG implements Serializable {
    public Object nativeAd;
    public int adType = -1;
    private boolean isAd = false;
    private String Thumb_Img;
    private String video_path;

    public VideoWallpaper_PKG() {
    }

    public VideoWallpaper_PKG(String video_path, String thumbImg) {
        this.video_path = video_path;
        this.Thumb_Img = thumbImg;
    }

    public int getAdType() {
        return this.adType;
    }

    /**
     * Returns the last path segment of the thumbnail with any query and fragment removed, so
     * "a/b/pic.jpg?size=2#top" gives "pic.jpg"; a blank thumbnail gives an empty string.
     */
    public String getImgId() {
        if (!ApiHelper.isBlank(this.Thumb_Img)) {
            String thumb = this.Thumb_Img;
            return thumb.substring(thumb.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0];
        }

        return "";
    }

    public String getThumb_Img() {
        return this.Thumb_Img;
    }

    public String getVideo_path() {
        return this.video_path;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setThumb_Img(String thumbImg) {
        this.Thumb_Img = thumbImg;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}

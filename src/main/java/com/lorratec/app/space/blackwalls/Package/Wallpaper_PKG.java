/*
 * Describes one wallpaper entry: full and thumbnail image strings, a category, a short list of
 * category images, and fields that mark the entry as an ad slot with its ad object and type.
 * Regular entries keep adType at -1 and isAd false.
 */
package com.lorratec.app.space.blackwalls.Package;

import java.util.ArrayList;

public class Wallpaper_PKG {
    public Object nativeAd;
    public int adType = -1;
    private boolean isAd = false;
    public ArrayList<String> catImgList = new ArrayList<>();
    private String str_cat;
    private String Full_Img;
    private String Thumb_Img;

    public Wallpaper_PKG() {
    }

    public Wallpaper_PKG(String fullImg, String thumbImg, String str_cat) {
        this.Full_Img = fullImg;
        this.Thumb_Img = thumbImg;
        this.str_cat = str_cat;
    }

    /**
     * The key is ignored, and an image is added only while the list holds at most three, so the
     * list is capped at four: with four images already stored, a fifth call does nothing.
     */
    public void addCatImgs(String key, String image) {
        if (this.catImgList.size() <= 3) {
            this.catImgList.add(image);
        }
    }

    public int getAdType() {
        return this.adType;
    }

    public String getCategory() {
        return this.str_cat;
    }

    public String getFull_Img() {
        return this.Full_Img;
    }

    /**
     * Returns null for an empty list; any position that get rejects, such as 5 in a two-image list
     * or -1, falls back to the first image.
     */
    public String getImageFromPosition(int position) {
        ArrayList<String> list = this.catImgList;
        if (list == null || list.size() <= 0) {
            return null;
        }
        try {
            return this.catImgList.get(position);
        } catch (Exception e) {
            return this.catImgList.get(0);
        }
    }

    public String getThumb_Img() {
        return this.Thumb_Img;
    }

    public boolean isAd() {
        return this.isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCategory(String str_cat) {
        this.str_cat = str_cat;
    }

    public void setFull_Img(String fullImg) {
        this.Full_Img = fullImg;
    }

    public void setThumb_Img(String thumbImg) {
        this.Thumb_Img = thumbImg;
    }
}

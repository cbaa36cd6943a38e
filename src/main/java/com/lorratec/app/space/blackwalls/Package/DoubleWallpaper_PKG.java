/*
 * Holds a pair of image reference strings, one for the lock screen and one for the unlocked
 * screen, set through the constructor or the setters; the class stores them as given and neither
 * checks nor loads them.
 */
package com.lorratec.app.space.blackwalls.Package;

public class DoubleWallpaper_PKG {
    private String Lock_Screen_Image;
    private String Unlock_Screen_Image;

    public DoubleWallpaper_PKG(String lockScreenImage, String unlockScreenImage) {
        this.Lock_Screen_Image = lockScreenImage;
        this.Unlock_Screen_Image = unlockScreenImage;
    }

    public String getLock_Screen_Image() {
        return this.Lock_Screen_Image;
    }

    public String getUnlock_Screen_Image() {
        return this.Unlock_Screen_Image;
    }

    public void setLock_Screen_Image(String lockScreenImage) {
        this.Lock_Screen_Image = lockScreenImage;
    }

    public void setUnlock_Screen_Image(String unlockScreenImage) {
        this.Unlock_Screen_Image = unlockScreenImage;
    }
}

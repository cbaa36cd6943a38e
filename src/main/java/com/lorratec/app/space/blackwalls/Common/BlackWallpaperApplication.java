/*
 * Sets up process-wide state at startup and holds shared ad data reached through the static
 * instance. onCreate gives WebView its own data directory in secondary processes on Android P and
 * later, publishes instance, starts the Audience Network SDK once and primes AppPreferences. Every
 * static helper checks instance for null first, and the native-ad helpers act only when adType
 * equals adTypeAdmob and nativeAds is non-empty.
 */
package com.lorratec.app.space.blackwalls.Common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;

import app.common.AppPreferences;
import helpers.AudienceInitListener;
import app.common.NetworkMonitor;

import callbacks.Listener;

import java.util.ArrayList;

public class BlackWallpaperApplication extends Application {

    /**
     * Created when the class loads, bound to the Looper of that thread.
     */
    public static final Handler handler = new Handler();
    public static BlackWallpaperApplication instance;
    public NetworkMonitor appSettings;
    public AppOpenManager appOpenManager;

    public String adNetworkName = "FB ADs";
    public NativeAd nativeAd;
    public ArrayList<Listener> listeners = new ArrayList<>();
    public boolean initialized = false;

    public static int adTypeFacebook = 1;
    public static int adTypeAdmob = 2;
    public static int adTypeBoth = 3;//FB ADs = 1; Admob ADs = 2; Both = 3;
    public static int defaultAdType = 1;//FB ADs = 1; Admob ADs = 2; Both = 3;
    /**
     * -1 matches none of the type constants, so native ads stay off until this becomes
     * adTypeAdmob.
     */
    public int adType = -1;

    public ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public static void addListener(Listener listener){
        if(instance!=null && instance.listeners != null) {
        	instance.listeners.add(listener);
        }
    }

    public static boolean hasNativeAds(){
        return instance!=null && instance.adType == adTypeAdmob && instance.nativeAds!=null && instance.nativeAds.size()>0;
    }

    /**
     * Changes items in place; each insert grows the list, so the size test uses its current
     * length: with 30 wallpapers, ads go in at 12 (size 31) and 25 (size 32), and 38 is past the
     * end.
     */
    public static void insertAdsIntoList(ArrayList<Wallpaper_PKG> items) {
        if(instance!=null && instance.adType == adTypeAdmob && instance.nativeAds!=null && instance.nativeAds.size()>0) {
            Log.i("AdPosition","Total Values :"+items.size());
            int k = 0;
            // Place an ad at positions 12, 25, 38, ... reusing the loaded native ads in turn
            for(int i=0; i<100; i++){
                // A spacing of 13 leaves twelve wallpapers between ads, because earlier inserts
                // have already shifted the list.
                int position = 12 + (i*13);
                if(items.size()>position ) {
                    Wallpaper_PKG model = new Wallpaper_PKG();
                    model.setAd(true);
                    model.setAdType(instance.adType);

                    Log.i("AdPosition", "AdmobAd Setup Count :"+k);
                    try {
                        // When k runs past the end of nativeAds, get throws and the sequence
                        // restarts, so with two ads it runs 0, 1, 0, 1.
                        model.nativeAd = instance.nativeAds.get(k);
                        k++;
                    } catch (Exception e) {
                        model.nativeAd = instance.nativeAds.get(0);
                        k = 1;
                    }

                    items.add(position, model);
                    Log.i("AdPosition","Set Ad Position :"+position);
                }
            }

            Log.i("AdPosition","Total Values ::::"+items.size());
            for(int i=0; i<items.size(); i++){
                Log.i("AdPosition","Ad Position : "+i+" :: "+items.get(i).isAd());
            }
        }
    }

    public static void saveWallpaperSetType(int wallpaperSetType) {
        if(instance!=null) {
            AppPreferences prefs = AppPreferences.getInstance(instance);
            // apply updates memory at once and writes to disk in the background.
            prefs.preferences.edit().putInt("current_wallpaper_set_type", wallpaperSetType).apply();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appSettings = new NetworkMonitor(this);

        try {
            // From Android P, WebView will not share one data directory across processes, so each
            // secondary process gets a suffix named after it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = null;
                try {
                    int pid = android.os.Process.myPid();
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    if (manager != null) {
                        // Finds this process's name by matching its pid among running processes; a
                        // failure is ignored and leaves processName null.
                        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                            if (processInfo.pid == pid) {
                                processName = processInfo.processName;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception ex) {
        }

        // Set only after the WebView setup, so until here the static helpers see null.
        instance = this;

        // Runs once per process; the DEBUG flag comes from the imported Audience Network
        // BuildConfig.
        if (!AudienceNetworkAds.isInitialized(this)) {
            if (BuildConfig.DEBUG) {
                AdSettings.turnOnSDKDebugger(this);
            }

            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(new AudienceInitListener())
                    .initialize();
        }

        // The result is discarded; the call is made for what getInstance does on first use.
        AppPreferences.getInstance(this);
    }

}

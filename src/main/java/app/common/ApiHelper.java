/*
 * Static helpers for network and device checks. executeApi builds a GET request signed with a key
 * derived from the device id, the current time and the app's signing certificate, sends it through
 * Volley and reports the outcome to an ActionCallback along with the caller's request code. The
 * other helpers check which store installed the app, test strings for blank values and read the
 * full display height.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.common.ActionCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class ApiHelper {

    // Handed to the exit dialog; the home screen's implementation closes the activity.
    public interface ExitListener {
    }

    /**
     * The caller's request code is passed back unchanged in both the success and the failure
     * callback, so one ActionCallback can tell several requests apart.
     */
    public static void executeApi(Context con, String url, final int reqCode, final ActionCallback action) {
        Log.i("CallApiExecute", "CallApiExecute Url:" + url);

        String androidId = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);

        long timestamp = Calendar.getInstance().getTimeInMillis();

        // Stays null if any step below fails, and the concatenation further down then uses the
        // text "null", so the request is still sent.
        String signature = null;
        try {
            // The hash covers only the first signing certificate: SHA (SHA-1), Base64-encoded and
            // trimmed to drop the trailing newline that Base64.DEFAULT adds.
            PackageInfo info = con.getPackageManager().getPackageInfo(con.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                Signature signatureX = info.signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signatureX.toByteArray());
                signature = new String(Base64.encode(md.digest(), Base64.DEFAULT)).trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

        byte[] byteData = null;
        // Order is timestamp, then device id, then signature; the same timestamp and device id
        // also go into the query string.
        String data = timestamp + androidId + signature;

        // getBytes() uses the platform's default charset.
        byteData = data.getBytes();

        // Left empty if MD5 is unavailable, and the request is still sent with an empty key.
        StringBuilder appKeyMd5 = new StringBuilder();

        try {
            MessageDigest mdMD5 = MessageDigest.getInstance("MD5");
            mdMD5.update(byteData);
            byte[] md = mdMD5.digest();
            for (byte aMd : md) {
                // Masking with 0xFF maps a signed byte to 0–255, and left padding keeps two hex
                // digits per byte: byte -1 gives "ff", byte 10 gives "a" padded to "0a". The
                // 16-byte digest therefore gives a 32-character key.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMd));
                while (h.length() < 2) {
                    h.insert(0, "0");
                }
                appKeyMd5.append(h);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // For example: url?user_device_serial_no=<id>&time_in_millis=<ms>&app_secret_key=<32 hex
        // chars>.
        String final_url = url + "?user_device_serial_no=" + androidId + "&time_in_millis=" + timestamp + "&app_secret_key=" + appKeyMd5.toString();

        StringRequest strRequest = new StringRequest(Request.Method.GET, final_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any exception thrown by the callback's onSuccess is caught and dropped
                        // here, so it never reaches Volley.
                        try {
                            Log.i("CallApiExecute", "CallApiExecute API End");
                            Log.i("Response_Splash", response);
                            action.onSuccess(response, reqCode);
                        } catch (Exception ignored) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("CallApiExecute", "CallApiExecute API Fail");
                // Failures pass the VolleyError and the same request code to onFailure.
                action.onFailure(error, reqCode);
                error.toString();
            }
        });
        // Each call creates its own request queue.
        Volley.newRequestQueue(con).add(strRequest);
    }

    /**
     * Returns true only when the installer is "com.android.vending". A null installer, as with a
     * sideloaded install, or any exception gives false.
     */
    static public boolean isInstalledFromPlayStore(Context context) {
        boolean installed = false;
        try {
            String installerId = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            installed = "com.android.vending".equals(installerId);
            Log.i("installerId : ", installerId + "");
        } catch (Exception err) {
            err.printStackTrace();
        }
        return installed;
    }

    /**
     * Null, empty and whitespace-only strings count as blank, and so does the exact text "null"
     * after trimming (" null " is blank). The check is case-sensitive, so "NULL" is not blank.
     */
    static public boolean isBlank(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }

        // Remove spaces using trim()
        String trimmedValue = value.trim();

        // Check if the string is now empty
        if (TextUtils.isEmpty(trimmedValue)) {
            return true;
        }

        // Check if the string is "null"
        if (trimmedValue.equals("null")) {
            return true;
        }

        // If none of the above conditions are met, it's not blank
        return false;
    }

    /**
     * Calls getRealMetrics through reflection to get the full physical display height in pixels,
     * system bars included. Returns 0 if any step fails.
     */
    public static int getRealScreenHeight(Context ctx) {
        int height = 0;
        try {
            WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = window.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            Class<?> c;
            try {
                c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, outMetrics);
                height = outMetrics.heightPixels;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ignored) {

        }
        return height;
    }
}

/*
 * Draws an animated glowing border around the screen edge as a live wallpaper, optionally over a
 * centred background image. Each engine reads its look from AppPreferences, using the "_temp" keys
 * when it is a preview, and builds a rounded outline with an optional notch cutout. It redraws
 * through frameRunnable, which reposts itself to the handler while the wallpaper is visible. The
 * keyguard state picks between lockscreen and unlocked settings, and getFadeProgress blends them.
 * The stroke grows in with an overshoot each time the wallpaper is shown, and a black mask covers
 * everything outside the outline.
 */
package com.lorratec.app.space.blackwalls.Services;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.lorratec.app.space.blackwalls.R;

import app.common.AppPreferences;

import ui.EdgeColorList;

import imaging.BitmapLoader;

public class EdgeLightService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new EdgeLightEngine();
    }

    /**
     * Holds the drawing state for one engine; width and height are always the portrait dimensions,
     * and landscape tells the frame loop to rotate the canvas.
     */
    public class EdgeLightEngine extends Engine {

        public final Handler handler = new Handler();
        public SurfaceHolder surfaceHolder;
        public Paint maskPaint;
        public Paint strokePaint;
        public Paint imagePaint;
        public int width;
        public int height;
        public Path maskPath;
        public Path borderPath;
        public SweepGradient sweepGradient;
        public Bitmap image;
        public AppPreferences prefs;
        /**
         * visible gates the frame loop, keyguardLocked mirrors the last keyguard query, and
         * lockedOnShow records whether the keyguard was up when the wallpaper last became visible.
         */
        public boolean landscape, visible, keyguardLocked, lockedOnShow;
        /**
         * Both hold System.nanoTime() readings; unlockedSince is set only on a locked-to-unlocked
         * change, and reset to 0 when the wallpaper is shown while locked.
         */
        public long visibleSince = 0, unlockedSince = 0;

        /**
         * Reused each frame for the image colour filter, with the saturation applied first and
         * then an RGB scale.
         */
        public ColorMatrix saturationMatrix, scaleMatrix;
        public static final int DEFAULT_VALUE = 0;

        /**
         * Lazily fetches the shared AppPreferences; going through this makes sure prefs is set
         * before anything reads it.
         */
        public final AppPreferences getPrefs() {

            if (prefs == null)
                prefs = AppPreferences.getInstance(EdgeLightService.this);

            return prefs;
        }


        /**
         * Builds the screen outline as a closed path, traced from the top right toward the left
         * along the top, and builds its inverse as the mask. It needs width, height and landscape
         * from onSurfaceChanged.
         */
        public void buildBorderPath() {

            // The extra 2 px place the outline from -1 to width+1 and from -1 to height+1, so the
            // straight edges lie just off screen and only the rounded corners and the notch show.
            float w_1 = width + 2;
            float h = height + 2;

            float borderSizeTop = getPrefs().preferences.getInt("radiustop", 0);
            float sizeBottom = getPrefs().preferences.getInt("radiusbottom", 0);
            float notchHeight = getPrefs().preferences.getInt("notchheight", 0);
            // The stored notch width is half of the cutout, so it is doubled here.
            float notchWidth = getPrefs().preferences.getInt("notchwidth", 0) * 2;
            float notchRadiusTop = getPrefs().preferences.getInt("notchradiustop", 0);
            float notchRadiusBottom = getPrefs().preferences.getInt("notchradiusbottom", 0);
            // Stored as a percentage, so 25 becomes 0.25.
            float notchFullnessBottom = getPrefs().preferences.getInt("notchfullnessbottom", 0)/100f;
            boolean enableNotch = getPrefs().preferences.getBoolean("enablenotch", false);

            // A preview shows the _temp values, while the live engine keeps using the saved ones.
            if (isPreview())
            {
                borderSizeTop= getPrefs().preferences.getInt("radiustop_temp", 0);
                sizeBottom= getPrefs().preferences.getInt("radiusbottom_temp", 0);
                notchHeight= getPrefs().preferences.getInt("notchheight_temp", 0);
                notchWidth= getPrefs().preferences.getInt("notchwidth_temp", 0) * 2;
                notchRadiusTop= getPrefs().preferences.getInt("notchradiustop_temp", 0);
                notchRadiusBottom= getPrefs().preferences.getInt("notchradiusbottom_temp", 0);
                notchFullnessBottom= getPrefs().preferences.getInt("notchfullnessbottom_temp", 0)/100f;
                enableNotch= getPrefs().preferences.getBoolean("enablenotch_temp", false);
            }
            float w_1_less_two_radi_top = w_1 - borderSizeTop - borderSizeTop;


            // Straight run on each side of the notch. For example, width 1080 and top radius 40
            // give a top edge of 1002; a notch width setting of 100 (200 px) then leaves 401 px on
            // each side.
            float notch_hl = (w_1_less_two_radi_top - notchWidth) / 2f;
            // Pulls in the control points of the notch's bottom corners. For example, bottom
            // radius 20 with fullness 0.25 gives 15, so the first bottom curve's control point
            // sits 15 px left of and 5 px below its start.
            float notchCurveLeft = notchRadiusBottom * (1f - notchFullnessBottom) ;

            borderPath = new Path();

            borderPath.moveTo(w_1 - 1, borderSizeTop - 1);

            // Top Right
            borderPath.rQuadTo(0, -borderSizeTop, -borderSizeTop, -borderSizeTop);
            // The notch is cut only in portrait; landscape draws a straight top edge.
            if (landscape || (!enableNotch) )
                borderPath.rLineTo(-w_1_less_two_radi_top, 0);
            else {
                // The horizontal pieces of this branch add up to 2 * notch_hl + notchWidth, the
                // same length as the straight top edge, so the path reaches the top-left corner at
                // the same point either way.
                borderPath.rLineTo(-notch_hl + notchRadiusTop, 0);
                // Cut out the notch
                borderPath.rQuadTo(-notchRadiusTop, 0,
                        -notchRadiusTop, notchRadiusTop);
                // Together with the two curves around it, this drops exactly notchHeight; the
                // matching segment on the far side climbs back by the same amount.
                borderPath.rLineTo(0, notchHeight - notchRadiusTop - notchRadiusBottom);
                borderPath.rQuadTo(-notchCurveLeft, notchRadiusBottom - notchCurveLeft,
                        -notchRadiusBottom, notchRadiusBottom);
                borderPath.rLineTo(-notchWidth + notchRadiusBottom + notchRadiusBottom, 0);
                borderPath.rQuadTo(notchCurveLeft - notchRadiusBottom, -notchCurveLeft,
                        -notchRadiusBottom, -notchRadiusBottom);
                borderPath.rLineTo(0, -notchHeight + notchRadiusTop + notchRadiusBottom);
                borderPath.rQuadTo(0, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);
                borderPath.rLineTo(-notch_hl + notchRadiusTop, 0);
                // Notch end
            }
            borderPath.rQuadTo(-borderSizeTop, 0, -borderSizeTop, borderSizeTop);

            // Left edge, then the bottom-left corner, the bottom edge, the bottom-right corner,
            // and the right edge back up to the start.
            borderPath.rLineTo(0, h - (borderSizeTop + sizeBottom));

            borderPath.rQuadTo(0, sizeBottom, sizeBottom, sizeBottom);
            borderPath.rLineTo(w_1 - (sizeBottom + sizeBottom), 0);
            borderPath.rQuadTo(sizeBottom, 0, sizeBottom, -sizeBottom);
            borderPath.rLineTo(0, -(h - (borderSizeTop + sizeBottom)));
            borderPath.close();

            maskPath = new Path(borderPath);
            // The inverse fill paints everything outside the outline and nothing inside it.
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        }


        @Override
        public WallpaperColors onComputeColors() {
            // The colours come from the launcher icon resource, not from what the engine draws.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_circle);
            return WallpaperColors.fromBitmap(bitmap);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Kept for frameRunnable, which locks and posts its canvas through this holder.
            this.surfaceHolder = surfaceHolder;

        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops any queued frame, so the runnable does not draw after the engine is gone.
            handler.removeCallbacks(frameRunnable);

            // Only non-preview engines registered the listener, in onSurfaceChanged.
            if (!isPreview())
                prefs.preferences.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int surfaceWidth, int surfaceHeight) {
            super.onSurfaceChanged(surfaceHolder, format, surfaceWidth, surfaceHeight);

            Configuration config = getResources().getConfiguration();


            // Width and height are swapped in landscape so the outline is always built in portrait
            // coordinates; the frame loop rotates the canvas to match.
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = surfaceHeight;
                height = surfaceWidth;
                landscape = true;
            } else {
                width = surfaceWidth;
                height = surfaceHeight;
                landscape = false;
            }

            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(Color.BLACK);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);

            imagePaint = new Paint();
            imagePaint.setColor(Color.WHITE);

            // Both start as identity matrices, so the first filter leaves the image unchanged
            // until a frame sets them.
            saturationMatrix = new ColorMatrix();
            scaleMatrix = new ColorMatrix();
            saturationMatrix.postConcat(scaleMatrix);
            imagePaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));

            // The order matters here. updateGradient needs strokePaint and the new size, and its
            // getPrefs call sets prefs before the field is used directly below.
            updateGradient();
            if (!isPreview())
                prefs.preferences.registerOnSharedPreferenceChangeListener(prefsListener);

            buildBorderPath();

            // The image is reloaded on every surface change; the frame loop draws it only when it
            // is non-null.
            image = new BitmapLoader().load(getApplicationContext());

        }

        /**
         * Rebuilds the sweep gradient from the selected EdgeColorList entry, centred on the
         * portrait screen, and attaches it to strokePaint. The stored index must be a valid
         * position in that list.
         */
        public final void updateGradient() {
            int selectedIndex = getPrefs().preferences.getInt("selected_color", 0);
            if (isPreview())
            {
                selectedIndex = getPrefs().preferences.getInt("selected_color_temp", 0);
            }
            int[] colorListLocal = EdgeColorList.colors.get(selectedIndex).colorList;
            sweepGradient = new SweepGradient(width / 2, height / 2, colorListLocal, null);
            strokePaint.setShader(sweepGradient);
        }

        /**
         * Registered only by non-preview engines, so it reacts to the saved keys and never to the
         * _temp keys.
         */
        public SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
                new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

                        Log.e("Prefernce_Changed", "Prefernce_Changed : "+s);

                        // Any shape or colour key rebuilds both the gradient and the outline, and
                        // the next frame picks up the new objects.
                        if (s.equals("enablenotch")
                                || s.equals("radiustop")
                                || s.equals("radiusbottom")
                                || s.equals("notchwidth")
                                || s.equals("notchheight")
                                || s.equals("notchradiustop")
                                || s.equals("notchradiusbottom")
                                || s.equals("notchfullnessbottom")
                                || s.equals("selected_color")
                        ) {
                            synchronized (this) {
                                updateGradient();
                                buildBorderPath();
                            }

                        } else if (s.equals("hasnewimage")) {
                            boolean hasImage = prefs.preferences.getBoolean("hasnewimage", false);
                            // When the flag turns true, the image is reloaded after a 500 ms
                            // delay.
                            if (hasImage) {
                                long milis = 500;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Clearing the flag fires this listener again with false,
                                        // which does nothing, so there is no loop.
                                        final SharedPreferences.Editor editor = getPrefs().preferences.edit();
                                        editor.putBoolean("hasnewimage", false);
                                        editor.commit();

                                        image = new BitmapLoader().load(getService().getApplicationContext());
                                    }
                                }, milis);
                            }
                        }
                    }
                };

        @Override
        public void onVisibilityChanged(boolean v) {
            visible = v;

            if (visible) {
                // Restarts the grow-in animation, because the render time counts from this moment.
                visibleSince = System.nanoTime();

                // When it's turned on, let's check if it's currently locked
                updateKeyguardState();

                // No animation if it's locked on load
                lockedOnShow = keyguardLocked;
                if (lockedOnShow)
                    unlockedSince = 0;

                // Start running the frames
                handler.post(frameRunnable);
            } else {
                // Removing the queued frames here, together with the visible check in the
                // runnable, ends the loop.
                handler.removeCallbacks(frameRunnable);
            }
        }

        @SuppressLint("WrongConstant")
        public final void updateKeyguardState() {
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            boolean locked = keyguardManager.inKeyguardRestrictedInputMode();

            if (locked) {
                keyguardLocked = true;
            } else if (keyguardLocked) {
                keyguardLocked = false;
                unlockedSince = System.nanoTime();
            }
        }

        /**
         * Linear blend: percent 0 gives from and percent 1 gives to. For example, from 10 to 30 at
         * 0.25 gives 15.
         */
        public final float interpolate(float from, float to, float percent) {
            return (to - from) * percent + from;
        }

        public Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops a frame that was already queued when the visibility turned false.
                if (!visible)
                    return;

                updateKeyguardState();

                Canvas canvas = surfaceHolder.getSurface().lockHardwareCanvas();

                // Rotating by -90 and shifting down by width maps a portrait point (x, y) to (y,
                // width - x). With a 2000x1000 landscape surface, width is 1000, and the 1000x2000
                // portrait drawing fills it.
                if (landscape) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(-90);
                    matrix.postTranslate(0, width);
                    canvas.setMatrix(matrix);
                }

                // The A values apply on the lockscreen and the B values when unlocked;
                // getFadeProgress blends between them.
                float borderSizeA = getPrefs().preferences.getInt("bordersizelockscreen", 0);
                float borderSizeB = getPrefs().preferences.getInt("bordersize", 0);
                float imageDesaturationA = getPrefs().preferences.getInt("imagedesaturationlocked", 0);
                float imageDesaturationB = getPrefs().preferences.getInt("imagedesaturationunlocked", 0);
                float imageVisibilityA = getPrefs().preferences.getInt("imagevisibilitylocked", 0);
                float imageVisibilityB = getPrefs().preferences.getInt("imagevisibilityunlocked", 0);
                float cycleSpeedA = getPrefs().preferences.getInt("cyclespeed", 0);
                boolean enableimage = getPrefs().preferences.getBoolean("enableimage", false);
                if (isPreview()) {
                    borderSizeA = getPrefs().preferences.getInt("bordersizelockscreen_temp", 0);
                    borderSizeB = getPrefs().preferences.getInt("bordersize_temp", 0);
                    imageDesaturationA = getPrefs().preferences.getInt("imagedesaturationlocked_temp", 0);
                    imageDesaturationB = getPrefs().preferences.getInt("imagedesaturationunlocked_temp", 0);
                    imageVisibilityA = getPrefs().preferences.getInt("imagevisibilitylocked_temp", 0);
                    imageVisibilityB = getPrefs().preferences.getInt("imagevisibilityunlocked_temp", 0);
                    cycleSpeedA = getPrefs().preferences.getInt("cyclespeed_temp", 0);
                    enableimage = getPrefs().preferences.getBoolean("enableimage_temp", false);
                }

                long t = System.nanoTime();

                // Milliseconds since the wallpaper was shown, minus a 300 ms delay, so the value
                // is negative during that delay.
                int renderTime = (int) ((t - (visibleSince + 300 * 1000000)) / 1000000);
                // Clamped to 0..1000 ms, so the grow-in lasts one second. For example, 800 ms
                // after showing gives 500 and p = 0.5.
                int clampedTime = Math.max(Math.min(renderTime, 1000), 0);

                float p = clampedTime / 1000.f;
                float borderSIze = interpolate(borderSizeA, borderSizeB, getFadeProgress());
                Interpolator interpolator = new OvershootInterpolator();
                // OvershootInterpolator runs past 1 partway through and then settles at 1, so the
                // stroke briefly swells beyond borderSIze before reaching it.
                p = borderSIze * interpolator.getInterpolation(p);

                // Clears to transparent every frame, so all content is redrawn from scratch.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


                if (image != null && enableimage) {

                    // Centres the image on the portrait screen; each offset is an integer division
                    // before the float conversion.
                    float left = (width - image.getWidth()) / 2;
                    float top = (height - image.getHeight()) / 2;

                    float imageVisibility = interpolate(imageVisibilityA / 100.0f, imageVisibilityB / 100.0f, getFadeProgress());
                    // Desaturation percent d becomes saturation 1 - d/100, so 100 gives greyscale.
                    // Visibility percent scales the RGB channels, so 50 halves the brightness and
                    // leaves alpha alone.
                    float imageDesaturation = interpolate(1.0f - imageDesaturationA / 100.0f, 1.0f - imageDesaturationB / 100.0f, getFadeProgress());

                    // Desaturate image
                    saturationMatrix.setSaturation(imageDesaturation);
                    // Get image visibility
                    scaleMatrix.setScale(imageVisibility, imageVisibility, imageVisibility, 1);
                    // Combine both
                    saturationMatrix.postConcat(new ColorMatrix(scaleMatrix));

                    // Apply to image
                    imagePaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));

                    canvas.drawBitmap(image, left, top, imagePaint);
                }

                // Uses the unclamped render time, so the gradient keeps turning after the grow-in
                // ends.
                double rotation = renderTime;

                int cycleSpeed = (int) cycleSpeedA;
                // A higher speed setting gives a shorter cycle. Speed 20 gives base 1, which is 1
                // degree per ms and one turn in 360 ms; speed 0 gives 21^1.3, about 52 ms per
                // degree, or nearly 19 s per turn.
                cycleSpeed = 21 - cycleSpeed;
                double cycleDuration = Math.pow(cycleSpeed, 1.3);

                rotation = rotation / cycleDuration;

                Matrix m = new Matrix();
                // Rotates the gradient about the same centre it was built with.
                m.preRotate((float) rotation, width / 2, height / 2);
                sweepGradient.setLocalMatrix(m);

                strokePaint.setStrokeWidth(p);
                // Skips the stroke while it is effectively zero wide, as it is during the first
                // 300 ms.
                if (p > 0.001f)
                    canvas.drawPath(borderPath, strokePaint);

                // The mask is drawn last, so the black outside the outline covers the image and
                // the outer half of the stroke.
                canvas.drawPath(maskPath, maskPaint);

                surfaceHolder.getSurface().unlockCanvasAndPost(canvas);

                // Reposts itself at once, so the loop keeps running for as long as the engine is
                // visible.
                handler.post(frameRunnable);
            }
        };

        /**
         * Returns 0 on the lockscreen and 1 when fully unlocked. If the wallpaper was shown while
         * locked, it jumps straight to 1 after the unlock. Otherwise it ramps up from
         * unlockedSince: over 120 ms if the unlock came within 200 ms of becoming visible, else
         * over 500 ms. For example, 250 ms into a 500 ms fade gives 0.5.
         */
        public final float getFadeProgress() {
            if (keyguardLocked) {
                return 0;
            }
            if (lockedOnShow) {
                return 1;
            }

            if (unlockedSince - visibleSince < 200 * 1000000) {
                return Math.min(1, ((System.nanoTime() - unlockedSince) / 1000000L) / 120f);
            } else {
                return Math.min(1, ((System.nanoTime() - unlockedSince) / 1000000L) / 500f);
            }
        }

        /**
         * Gives the inner runnables the outer service as their context.
         */
        final EdgeLightService getService() {
            return EdgeLightService.this;
        }

    }



}

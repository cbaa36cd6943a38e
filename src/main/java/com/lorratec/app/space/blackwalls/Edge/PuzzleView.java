/*
 * Draws an edge-lighting overlay on a SurfaceView: a black mask outside a rounded outline of the
 * screen with an optional notch, a rotating sweep-gradient stroke along that outline, and
 * optionally a centered, tinted image. surfaceChanged must run before frames can draw, since it
 * sets the size, paints, gradient and paths and registers a listener that rebuilds gradient and
 * paths on shape or color changes. onVisibilityChanged starts and stops a Handler loop in which
 * drawRunnable reposts itself and reads sizes, speed and image settings each frame. Keyguard state
 * from updateLockState drives getFadeProgress, which blends the locked and unlocked settings.
 */
package com.lorratec.app.space.blackwalls.Edge;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import app.common.AppPreferences;

import ui.EdgeColorList;

import imaging.BitmapLoader;

public class PuzzleView
extends SurfaceView
implements SurfaceHolder.Callback {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Loaded through BitmapLoader in surfaceChanged and reloaded when hasnewimage_temp turns true;
     * while it is null, frames skip the image.
     */
    public Bitmap image;
    public Paint imagePaint;
    /**
     * Copy of borderPath with an inverse fill type, so filling it paints only the area outside the
     * outline.
     */
    public Path clipPath;
    public Path borderPath;
    public Handler handler;
    /**
     * Set by onVisibilityChanged; while it is false, drawRunnable draws nothing and does not
     * repost itself.
     */
    public boolean visible;
    /**
     * Height and width are portrait-oriented: in landscape, surfaceChanged swaps the surface sides
     * and sets rotated.
     */
    public int height;
    public int width;
    public SurfaceHolder surfaceHolder;
    public SweepGradient gradient;
    public Paint fillPaint;
    public Paint strokePaint;
    /**
     * locked mirrors the keyguard as of the last updateLockState call; showedLocked records
     * whether the view was shown while locked and stays fixed until the next show.
     */
    public boolean locked;
    public boolean showedLocked;
    public boolean rotated;
    /**
     * Reused on every frame to build the image color filter.
     */
    public ColorMatrix scaleMatrix;
    public ColorMatrix saturationMatrix;
    public AppPreferences prefs;
    /**
     * Both hold System.nanoTime stamps; unlockTime is set on each locked-to-unlocked change and
     * reset to zero when the view is shown while locked.
     */
    public long showTime = 0L;
    public long unlockTime = 0L;
    public SharedPreferences.OnSharedPreferenceChangeListener listener;
    /**
     * Draws one frame per run and reposts itself afterwards. The loop continues until the view is
     * hidden, the callbacks are removed, or a frame throws; surfaceChanged starts it again.
     */
    public Runnable drawRunnable = new Runnable(){

        @Override
        public void run() {
            if (PuzzleView.this.visible) {
                Canvas canvas = null;
                try {
                    PuzzleView.this.updateLockState();
                    canvas = PuzzleView.this.surfaceHolder.getSurface().lockHardwareCanvas();
                    // Rotating by -90 degrees and then shifting down by width maps a portrait
                    // point (x, y) to (y, width - x), so portrait coordinates fill the landscape
                    // surface, which is height wide and width tall.
                    if (PuzzleView.this.rotated) {
                        Matrix matrix = new Matrix();
                        matrix.preRotate(-90.0f);
                        matrix.postTranslate(0.0f, (float)PuzzleView.this.width);
                        canvas.setMatrix(matrix);
                    }
                    // The border grows in over one second, starting 300 ms after the view is shown.
                    int elapsed = (int)((System.nanoTime() - (PuzzleView.this.showTime + 300000000L)) / 1000000L);
                    // Clamped to 0..1000 for the grow-in: at show time elapsed is -300 and gives
                    // 0, and any value past 1000 stays 1000.
                    int progress = Math.max(Math.min(elapsed, 1000), 0);
                    int lockedBorderSize = PuzzleView.this.prefs.preferences.getInt("bordersizelockscreen_temp", 0);
                    int unlockedBorderSize = PuzzleView.this.prefs.preferences.getInt("bordersize_temp", 0);
                    // The overshoot interpolator starts at 0, rises past 1 and settles at 1, so
                    // the border briefly grows thicker than its target before shrinking back to
                    // it.
                    float overshoot = new OvershootInterpolator().getInterpolation((float)progress / 1000.0f);
                    // Fade 0 gives the locked size and 1 the unlocked size; with 10 and 30 at fade
                    // 0.5 the target is 20 before the overshoot factor applies.
                    float borderSize = PuzzleView.this.lerp(lockedBorderSize, unlockedBorderSize, PuzzleView.this.getFadeProgress()) * overshoot;
                    // Each frame starts from a fully transparent surface.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (PuzzleView.this.image != null && PuzzleView.this.prefs.preferences.getBoolean("enableimage_temp", false)) {
                        // Integer division centers the bitmap; an image larger than the view gets
                        // negative offsets and is cropped evenly on both sides.
                        float left = (float)((PuzzleView.this.width - PuzzleView.this.image.getWidth()) / 2);
                        float top = (float)((PuzzleView.this.height - PuzzleView.this.image.getHeight()) / 2);
                        int lockedDesaturation = PuzzleView.this.prefs.preferences.getInt("imagedesaturationlocked_temp", 0);
                        int unlockedDesaturation = PuzzleView.this.prefs.preferences.getInt("imagedesaturationunlocked_temp", 0);
                        float lockedVisibility = PuzzleView.this.prefs.preferences.getInt("imagevisibilitylocked_temp", 0);
                        float unlockedVisibility = PuzzleView.this.prefs.preferences.getInt("imagevisibilityunlocked_temp", 0);
                        // Visibility and desaturation are percentages: visibility 50 scales RGB by
                        // 0.5, and desaturation 100 gives saturation 0, a gray image.
                        float brightness = PuzzleView.this.lerp(lockedVisibility / 100.0f, unlockedVisibility / 100.0f, PuzzleView.this.getFadeProgress());
                        // setSaturation rewrites the whole matrix, so the brightness scale
                        // concatenated after it does not compound from frame to frame.
                        PuzzleView.this.saturationMatrix.setSaturation(PuzzleView.this.lerp(1.0f - (float)lockedDesaturation / 100.0f, 1.0f - (float)unlockedDesaturation / 100.0f, PuzzleView.this.getFadeProgress()));
                        PuzzleView.this.scaleMatrix.setScale(brightness, brightness, brightness, 1.0f);
                        PuzzleView.this.saturationMatrix.postConcat(new ColorMatrix(PuzzleView.this.scaleMatrix));
                        PuzzleView.this.imagePaint.setColorFilter(new ColorMatrixColorFilter(PuzzleView.this.saturationMatrix));
                        canvas.drawBitmap(PuzzleView.this.image, left, top, PuzzleView.this.imagePaint);
                    }
                    // The rotation uses the unclamped elapsed time, so the angle is negative for
                    // the first 300 ms and keeps growing after the grow-in ends.
                    double angleTime = elapsed;
                    // Degrees per millisecond are 1 / (21 - cyclespeed)^1.3: cyclespeed 20 turns 1
                    // degree per ms, and cyclespeed 0 turns about 0.019.
                    double speed = Math.pow(21.0f - (float)PuzzleView.this.prefs.preferences.getInt("cyclespeed_temp", 0), 1.3);
                    Double.isNaN(angleTime);
                    Matrix matrix = new Matrix();
                    matrix.preRotate((float)(angleTime / speed), (float)(PuzzleView.this.width / 2), (float)(PuzzleView.this.height / 2));
                    PuzzleView.this.gradient.setLocalMatrix(matrix);
                    PuzzleView.this.strokePaint.setStrokeWidth(borderSize);
                    // Skipped while the width is near zero, as in the first 300 ms when the
                    // overshoot factor is 0.
                    if (borderSize > 0.001f) {
                        canvas.drawPath(PuzzleView.this.borderPath, PuzzleView.this.strokePaint);
                    }
                    // The mask is drawn after the stroke, so it hides the stroke's outer half and
                    // only the part inside the outline shows.
                    canvas.drawPath(PuzzleView.this.clipPath, PuzzleView.this.fillPaint);
                    PuzzleView.this.surfaceHolder.getSurface().unlockCanvasAndPost(canvas);
                    canvas = null;
                    // The next frame is queued only after this one has been posted to the surface.
                    PuzzleView.this.handler.post(PuzzleView.this.drawRunnable);
                }
                catch (Error | Exception e) {
                    // Any failure ends the redraw loop, after giving back a canvas it still holds.
                    Log.e("PuzzleView", "frame: " + e);
                    if (canvas != null) {
                        try {
                            PuzzleView.this.surfaceHolder.getSurface().unlockCanvasAndPost(canvas);
                        } catch (Exception surfaceGone) {
                        }
                    }
                }
            }
        }
    };

    /**
     * The Handler binds to the constructing thread's Looper, so frames run on that thread; prefs
     * is set here because the drawing and path code read it without a null check.
     */
    public PuzzleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.handler = new Handler();
        this.getSharedPref();
        this.getHolder().addCallback(this);
    }

    /**
     * Fetches the shared AppPreferences once and caches it in prefs.
     */
    private AppPreferences getSharedPref() {
        if (this.prefs == null) {
            this.prefs = AppPreferences.getInstance(this.getContext());
        }
        return this.prefs;
    }

    // Outline of the screen with rounded corners and an optional notch.
    public void buildBorderPath() {
        int radiusTop = this.prefs.preferences.getInt("radiustop_temp", 0);
        int radiusBottom = this.prefs.preferences.getInt("radiusbottom_temp", 0);
        int notchHeight = this.prefs.preferences.getInt("notchheight_temp", 0);
        // The stored value is doubled, so the preference holds half the notch width.
        int notchWidth = this.prefs.preferences.getInt("notchwidth_temp", 0) * 2;
        int notchRadiusTop = this.prefs.preferences.getInt("notchradiustop_temp", 0);
        int notchRadiusBottom = this.prefs.preferences.getInt("notchradiusbottom_temp", 0);
        float fullness = this.prefs.preferences.getInt("notchfullnessbottom_temp", 0);
        // Length of the straight top edge between the two corner curves; the outline runs from -1
        // to width + 1, so its full span is width + 2.
        float topWidth = (float)(this.width + 2) - (float)(radiusTop + radiusTop);
        // Straight run on each side of the notch, from a corner curve to the notch edge.
        float notchSide = (topWidth - (float)notchWidth) / 2.0f;
        // Control offset for the notch's lower corners: with notchradiusbottom 20 and fullness 50
        // it is 10, which puts the control point (-10, 10) on the chord to (-20, 20), so that
        // corner becomes a straight diagonal; fullness 0 and 100 bow it to either side.
        float notchCurve = (1.0f - fullness / 100.0f) * (float)notchRadiusBottom;
        this.borderPath = new Path();
        // Tracing starts at the right end of the top edge, one pixel outside the surface, and goes
        // left along the top, down the left side, right along the bottom and up the right side, so
        // the outline spans -1..width+1 by -1..height+1.
        this.borderPath.moveTo((float)(this.width + 2 - 1), (float)(radiusTop - 1));
        this.borderPath.rQuadTo(0.0f, (float)(-radiusTop), (float)(- radiusTop), (float)(- radiusTop));
        // The notch is drawn only in portrait; the horizontal steps of this branch sum to
        // -topWidth and the vertical ones to zero, so it ends where the plain top edge of the else
        // branch would.
        if (!this.rotated && this.prefs.preferences.getBoolean("enablenotch_temp", false)) {
            float sideLine = - notchSide + (float)notchRadiusTop;
            this.borderPath.rLineTo(sideLine, 0.0f);
            this.borderPath.rQuadTo(- (float)notchRadiusTop, 0.0f, (float)(- notchRadiusTop), (float)notchRadiusTop);
            // Straight depth of the notch side after both corner radii are removed; for notch
            // height 80 with radii 10 and 20 it is 50.
            float notchDepth = (float)notchHeight - (float)notchRadiusTop - (float)notchRadiusBottom;
            this.borderPath.rLineTo(0.0f, notchDepth);
            this.borderPath.rQuadTo(- notchCurve, (float)notchRadiusBottom - notchCurve, (float)(- notchRadiusBottom), (float)notchRadiusBottom);
            this.borderPath.rLineTo(- (float)notchWidth + (float)notchRadiusBottom + (float)notchRadiusBottom, 0.0f);
            this.borderPath.rQuadTo(notchCurve - (float)notchRadiusBottom, - notchCurve, (float)(- notchRadiusBottom), (float)(- notchRadiusBottom));
            this.borderPath.rLineTo(0.0f, (float)(- notchHeight) + (float)notchRadiusTop + (float)notchRadiusBottom);
            this.borderPath.rQuadTo(0.0f, (float)(- notchRadiusTop), (float)(- notchRadiusTop), (float)(- notchRadiusTop));
            this.borderPath.rLineTo(sideLine, 0.0f);
        } else {
            this.borderPath.rLineTo(-topWidth, 0.0f);
        }
        this.borderPath.rQuadTo((float)(- radiusTop), 0.0f, (float)(- radiusTop), (float)radiusTop);
        this.borderPath.rLineTo(0.0f, (float)(this.height + 2) - (float)(radiusTop + radiusBottom));
        this.borderPath.rQuadTo(0.0f, (float)radiusBottom, (float)radiusBottom, (float)radiusBottom);
        this.borderPath.rLineTo((float)(this.width + 2) - (float)(radiusBottom + radiusBottom), 0.0f);
        this.borderPath.rQuadTo((float)radiusBottom, 0.0f, (float)radiusBottom, (float)(- radiusBottom));
        this.borderPath.rLineTo(0.0f, -((float)(this.height + 2) - (float)(radiusTop + radiusBottom)));
        this.borderPath.close();
        this.clipPath = new Path(this.borderPath);
        this.clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }

    /**
     * Fraction 0 gives from and 1 gives to; values outside 0..1 are not clamped.
     */
    public final float lerp(float from, float to, float fraction) {
        return (to - from) * fraction + from;
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        boolean isVisible = visibility == View.VISIBLE;
        this.visible = isVisible;
        if (isVisible) {
            this.showTime = System.nanoTime();
            this.updateLockState();
            // A view shown while locked gets fade 1 as soon as the device unlocks, with no gradual
            // transition.
            this.showedLocked = this.locked;
            if (this.showedLocked) {
                this.unlockTime = 0L;
            }
            this.handler.post(this.drawRunnable);
        } else {
            this.handler.removeCallbacks(this.drawRunnable);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int surfaceWidth, int surfaceHeight) {
        this.surfaceHolder = surfaceHolder;
        // Dimensions are stored portrait-oriented so that paths and gradient share one coordinate
        // space.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.width = surfaceHeight;
            this.height = surfaceWidth;
            this.rotated = true;
        } else {
            this.width = surfaceWidth;
            this.height = surfaceHeight;
            this.rotated = false;
        }
        // Paints are created before updateGradient, which attaches the gradient to strokePaint,
        // and width and height are set before both, since the gradient center and the paths use
        // them.
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.BLACK);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.WHITE);
        this.imagePaint = new Paint();
        this.imagePaint.setColor(Color.WHITE);
        this.saturationMatrix = new ColorMatrix();
        this.scaleMatrix = new ColorMatrix();
        // Both matrices start as identity, so the initial filter leaves the image colors
        // unchanged.
        this.saturationMatrix.postConcat(this.scaleMatrix);
        this.imagePaint.setColorFilter(new ColorMatrixColorFilter(this.saturationMatrix));
        this.updateGradient();
        // Kept in a field: SharedPreferences holds its listeners only weakly.
        this.listener = new SharedPreferences.OnSharedPreferenceChangeListener(){

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only shape and color keys rebuild the gradient and paths; border sizes, speed
                // and image settings are read on every frame and need no rebuild.
                if (!(key.equals("enablenotch_temp") || key.equals("radiustop_temp") || key.equals("radiusbottom_temp") || key.equals("notchwidth_temp") || key.equals("notchheight_temp") || key.equals("notchradiustop_temp") || key.equals("notchradiusbottom_temp") || key.equals("notchfullnessbottom_temp") || key.equals("selected_color_temp"))) {
                    // A true hasnewimage_temp reloads the bitmap; any other key is ignored.
                    if (key.equals("hasnewimage_temp") && PuzzleView.this.prefs.preferences.getBoolean("hasnewimage_temp", false)) {
                        PuzzleView.this.prefs.preferences.getBoolean("hasnewimage_temp", false);
                        PuzzleView.this.image = new BitmapLoader().load(PuzzleView.this.getContext().getApplicationContext());
                    }
                    return;
                }
                Log.i("ChangeNotch", "changeNotch");
                synchronized (this) {
                    PuzzleView.this.updateGradient();
                    PuzzleView.this.buildBorderPath();
                    return;
                }
            }
        };
        this.prefs.preferences.registerOnSharedPreferenceChangeListener(listener);
        this.buildBorderPath();
        // The image is loaded again on every surface change, replacing any earlier bitmap.
        this.image = new BitmapLoader().load(this.getContext().getApplicationContext());
        // A new or recreated surface restarts the frames that surfaceDestroyed or an early frame
        // without a surface ended.
        if (this.visible) {
            // Removing before posting avoids queuing a second frame when onVisibilityChanged has
            // already posted one.
            this.handler.removeCallbacks(this.drawRunnable);
            this.handler.post(this.drawRunnable);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops the loop when the surface goes away; a later surfaceChanged restarts it while the
        // view is visible.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.drawRunnable);
        }
    }

    /**
     * Rebuilds the gradient around the center of the portrait-oriented view from the selected
     * color set; passing null positions spreads the colors evenly around the circle.
     */
    public final void updateGradient() {
        int selected = this.prefs.preferences.getInt("selected_color_temp", 0);
        this.gradient = new SweepGradient((float)(this.width / 2), (float)(this.height / 2), EdgeColorList.colors.get(selected).colorList, null);
        this.strokePaint.setShader(this.gradient);
    }

    /**
     * 0 means the locked look and 1 the unlocked look. While locked it returns 0, and a view shown
     * while locked returns 1 once unlocked. Otherwise the fade counts from unlockTime: over 120 ms
     * if the unlock came within 200 ms of showing, over 500 ms in all other cases. For example,
     * unlocking 5 s after showing and checking 250 ms later gives 0.5.
     */
    public final float getFadeProgress() {
        if (this.locked) {
            return 0.0f;
        }
        if (this.showedLocked) {
            return 1.0f;
        }
        if (this.unlockTime - this.showTime < 200000000L) {
            return Math.min(1.0f, (float)((System.nanoTime() - this.unlockTime) / 1000000L) / 120.0f);
        }
        return Math.min(1.0f, (float)((System.nanoTime() - this.unlockTime) / 1000000L) / 500.0f);
    }

    @SuppressLint(value={"WrongConstant"})
    public final void updateLockState() {
        if (((KeyguardManager)this.getContext().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            this.locked = true;
            return;
        }
        if (this.locked) {
            this.locked = false;
            this.unlockTime = System.nanoTime();
        }
    }

}

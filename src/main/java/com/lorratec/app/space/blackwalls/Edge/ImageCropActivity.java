/*
 * Crops the picked image to the screen's aspect ratio, saves it as bg.png in the app files
 * directory, and turns the background image on in the staged preferences. onCreate loads
 * pickedImageUri, which the caller must set before starting this screen, and fixes the crop frame
 * to the measured screen size. The set button takes the cropped bitmap and runs
 * SaveCroppedImageTask, which scales and writes the PNG off the main thread. Afterwards the task
 * commits enableimage_temp and closes the screen.
 */
package com.lorratec.app.space.blackwalls.Edge;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorratec.app.space.blackwalls.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.common.ApiHelper;
import app.common.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends AppCompatActivity {
    /**
     * Read once in onCreate, so it must be assigned before this activity starts.
     */
    public static Uri pickedImageUri = null;
    public static ImageCropActivity instance = null;
    public CropImageView cropView;

    /**
     * Screen size measured in onCreate, used as the target size of the saved image.
     */
    public int cropWidth;
    public int cropHeight;
    public AppPreferences prefs;
    public Bitmap croppedBitmap;

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_edge_image_crop);
        instance = this;


        prefs = AppPreferences.getInstance(this);
        cropView = (CropImageView)findViewById(R.id.cropView);
        cropView.setImageUriAsync(pickedImageUri);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
         DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height =ApiHelper.getRealScreenHeight(this);
        // The frame ratio is screen width to real screen height, so for example 1080x2400 gives a
        // 9:20 frame. Fixing the ratio keeps drags from changing it.
        cropView.setAspectRatio(width, height);
        cropView.setFixedAspectRatio(true);


        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageCropActivity.this.onBackPressed();
            }
        });

        ((ImageView) findViewById(R.id.imv_rotate)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap turns the image a further 90 degrees.
                cropView.setRotatedDegrees(cropView.getRotatedDegrees() + 90);
            }
        });

        DisplayMetrics cropMetrics = new DisplayMetrics();

        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(cropMetrics);

        // Measured the same way as the crop frame above, so the saved size matches its ratio on
        // shorter screens.
        cropHeight = ApiHelper.getRealScreenHeight(this);
        cropWidth = cropMetrics.widthPixels;

        TextView tvSet = (TextView)findViewById(R.id.tv_set);
        tvSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                croppedBitmap = cropView.getCroppedImage();
                // Nothing to save before the picked image has loaded, or when it failed to load.
                if (croppedBitmap == null) return;
                // Saving runs on a background thread while a dialog covers the screen.
                new SaveCroppedImageTask().execute(new Void[0]);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public class SaveCroppedImageTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImageCropActivity.this);
            progressDialog.setMessage("Set Image.....");
            // Not cancelable, so the dialog blocks input until the save finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Generate a file path to save the image
            String filePath = ImageCropActivity.this.getFilesDir() + File.separator + "bg.png";
            try {
                // Create a file output stream
                FileOutputStream outputStream = new FileOutputStream(new File(filePath));
                // Tall screens get 200 pixels added to each side. For example, 1080x2400 is saved
                // as 1280x2600, while 720x1600 is kept as is. The fields stay as measured, so a
                // second save gets the same size.
                int saveWidth = cropWidth;
                int saveHeight = cropHeight;
                if(cropHeight < 1900) {
                    saveHeight = cropHeight ;
                }else {
                    saveWidth = cropWidth + 200 ;
                    saveHeight = cropHeight + 200;
                }
                // Rescales to the exact save size whatever the crop's pixel size. On tall screens
                // the ratio shifts slightly, for example 1280:2600 against a 1080:2400 frame.
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(croppedBitmap, saveWidth, saveHeight, true);
                scaleBitmap.compress(Bitmap.CompressFormat.PNG,100, outputStream);
                // Close the output stream
                outputStream.close();
            } catch (IOException e) {
                // The error is only logged, and onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            // Committed whether or not the write succeeded.
            prefs.sharedPrefs.edit().putBoolean("enableimage_temp", true).commit();
            progressDialog.dismiss();
            // Closes the crop screen once the image is saved.
            onBackPressed();
        }
    }
}

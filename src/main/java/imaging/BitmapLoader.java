package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads the edge-lighting background image that ImageCropActivity saves as files/bg.png.
 */
public class BitmapLoader {

    /**
     * Returns null when no image has been saved yet (or it cannot be read).
     */
    public Bitmap load(Context context) {
        File file = new File(context.getFilesDir() + File.separator + "bg.png");
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}

/*
 * Checks the list of downloaded wallpapers and the screen for one saved file, using real files
 * written by the detail screen's own download. Setup resets the singletons and ad count and fixes
 * the folder under public Downloads where saved images land. Helpers download an image by id and
 * wait for the completion toast, build the list screen, and open its first item by laying out the
 * grid, clicking it, and building the started activity. Results come from the adapters and views,
 * the wallpaper manager shadow and the alert dialog shadow.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperActivity;
import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperDetailActivity;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.common.AppPreferences;
import app.common.IntentLauncher;

/** Job 7, downloads: the list of saved wallpapers and the screen of one saved file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private String base;
    private Context context;
    private File folder;

    @Before
    public void setUp() {
        base = TestBackend.start();
        AppPreferences.instance = null;
        IntentLauncher.instance = null;
        IntentLauncher.adCount = 0;
        context = RuntimeEnvironment.getApplication();
        // The folder the detail screen saves into, so a saved file can be found as id plus .jpg.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BlackWallpapers");
    }

    /** Downloads the wallpaper through the detail screen, as the app saves it. */
    private File download(String id) {
        Intent intent = new Intent(context, WallpaperDetailActivity.class)
                .putExtra("full_image_url", base + "wallpapers/full/" + id).putExtra("category", "Neon");
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.llt_download).performClick();
        File file = new File(folder, id + ".jpg");
        // The file is only complete once the toast shows, so it is returned after the wait.
        TestBackend.waitUntil(() -> "Download complete.".equals(ShadowToast.getTextOfLatestToast()));
        return file;
    }

    private static DownloadedWallpaperActivity downloads() {
        return Robolectric.buildActivity(DownloadedWallpaperActivity.class).setup().get();
    }

    /** Opens the first saved wallpaper of the list as its click does. */
    private static DownloadedWallpaperDetailActivity openFirst(DownloadedWallpaperActivity list) {
        RecyclerView grid = list.recyclerView;
        // The grid has no children until measured and laid out; the first child's image click
        // starts the detail for that file.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.imv_wallpaper).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        DownloadedWallpaperDetailActivity detail =
                Robolectric.buildActivity(DownloadedWallpaperDetailActivity.class, intent).setup().get();
        // The detail is ready once its progress bar is gone.
        TestBackend.waitUntil(() -> detail.progressBar.getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void listShowsTheSavedImagesOfTheFolderOrTheEmptyMessage() throws Exception {
        DownloadedWallpaperActivity empty = downloads();
        // With no saved images the adapter is empty and the empty view shows.
        assertEquals(0, empty.adapter.getItemCount());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());

        File saved = download("neon-4");
        // Only .jpg, .png and .jpeg files are listed.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        DownloadedWallpaperActivity list = downloads();
        assertEquals("My Download", ((TextView) list.findViewById(R.id.tv_tittle)).getText().toString());
        // Only the .jpg counts; notes.txt is skipped by the extension filter.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(View.GONE, list.emptyView.getVisibility());
        DownloadedWallpaperDetailActivity detail = openFirst(list);
        // The detail receives the absolute path of the saved file.
        assertEquals(saved.getAbsolutePath(), detail.imagePath);
    }

    @Test
    public void savedWallpaperIsSetOnBothScreensAndInfoShowsItsPath() {
        File saved = download("fantasy-2");
        DownloadedWallpaperDetailActivity detail = openFirst(downloads());
        // On this screen the control in the download position is labelled Info.
        assertEquals("Info", detail.textView.getText().toString());

        detail.findViewById(R.id.llt_set_wallpaper).performClick();
        RadioGroup choice = detail.dialog.findViewById(R.id.rg_optionForSetWallpaper);
        // Option 2 sets both screens at once.
        choice.check(choice.getChildAt(2).getId());
        // Cleared so only a toast from this set can end the wait.
        ShadowToast.reset();
        detail.dialog.findViewById(R.id.tv_set_wallpaper).performClick();
        TestBackend.waitUntil(() -> "Wallpaper applied...".equals(ShadowToast.getTextOfLatestToast()));
        WallpaperManager manager = WallpaperManager.getInstance(detail);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        // Here llt_download opens the info dialog with the file's path instead of downloading.
        detail.findViewById(R.id.llt_download).performClick();
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(saved.getAbsolutePath(), shadowOf(info).getMessage().toString());
        // The positive button finishes the screen; the wait covers its finishing later rather than
        // at once.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitUntil(detail::isFinishing);
    }

    @Test
    public void previewOpensWithTheSavedFile() {
        File saved = download("game-3");
        DownloadedWallpaperDetailActivity detail = openFirst(downloads());
        detail.findViewById(R.id.llt_preview).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        // Preview gets the local file path in the same full_image_url extra the online detail
        // uses.
        assertEquals(saved.getAbsolutePath(), preview.getStringExtra("full_image_url"));
    }
}

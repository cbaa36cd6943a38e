/*
 * Receives the media scanner's completion call after a wallpaper download and does nothing with
 * the path or URI it is given.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {

  public EmptyScanListener(WallpaperDetailActivity.DownloadWallpaperTask task) {
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    // Nothing to do
  }
}

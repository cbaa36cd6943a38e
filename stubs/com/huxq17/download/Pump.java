// Stand-in for Pump (com.huxq17.download.Pump), the download library, which is not served here.
// It holds the files of the downloads it knows by id; the app only calls deleteById.
package com.huxq17.download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Pump {
    private static final Map<String, File> downloads = new HashMap<>();

    /** Forgets the download held under this id and deletes its file. */
    public static synchronized void deleteById(String id) {
        File file = downloads.remove(id);
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}

package com.lorratec.app.space.blackwalls;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Test helper for the backend stand-in (stubs/backend): one backend per test JVM sandbox on a free
 * 127.0.0.1 port, its address in the system property blackwalls.backend.
 */
public final class TestBackend {
    private static Backend backend;

    private TestBackend() {
    }

    /**
     * Starts the backend once (later calls reuse it), sets blackwalls.backend and returns the base
     * URL (trailing slash). Each call puts the served catalog and config back as shipped, so
     * overrides made with config/remoteConfig/failing last for the current test only.
     */
    public static synchronized String start() {
        try {
            if (backend == null) {
                if (System.getProperty("blackwalls.backend.data") == null) {
                    File data = dataDirFromManifest();
                    if (data != null) System.setProperty("blackwalls.backend.data", data.getPath());
                }
                backend = Backend.start(0);
            } else {
                backend.reset();
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        System.setProperty("blackwalls.backend", backend.base);
        return backend.base;
    }

    /** The running backend, for hits(path), downloads(id), setFailing(path, on). */
    public static Backend backend() {
        if (backend == null) start();
        return backend;
    }

    /** Sets one key of the app config that check_user.php answers ("extra"). */
    public static void config(String key, String value) {
        if (backend == null) start();
        backend.setConfig(key, value);
    }

    /** Sets one Remote Config key ({base} stands for the backend's address). */
    public static void remoteConfig(String key, String value) {
        if (backend == null) start();
        backend.setRemoteConfig(key, value);
    }

    /** The home screen's list endpoints, as the splash stores them from Remote Config (after start()). */
    public static android.content.SharedPreferences.Editor homeEndpoints(android.content.SharedPreferences prefs) {
        String base = System.getProperty("blackwalls.backend");
        return prefs.edit().putString("url_random_wallpaper", base + "get_random_wallpapers.php")
                .putString("url_live_wallpaper", base + "get_live_wallpapers.php")
                .putString("url_Most_Download_Wallpaper_List", base + "get_most_download_wallpaper.php")
                .putString("url_AI_wallpaper_List", base + "get_editor_choice_wallpaper.php");
    }

    /**
     * A server on 127.0.0.1 that starts every answer (200, chunked, 1 KiB of a 2 KiB chunk) and then
     * drops the connection, as a network that fails mid-download. Close it when done.
     */
    public static ServerSocket droppingServer() throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n800\r\n".getBytes("ISO-8859-1"));
                    out.write(new byte[1024]);
                    out.flush();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /**
     * Runs the main looper (tasks due now, then the clock moved on by 10 ms while the test thread
     * sleeps 10 ms, so network answers and delayed posts both arrive) until c holds; fails after
     * 10 s.
     */
    public static void waitUntil(BooleanSupplier c) {
        // Counted in steps: System time is Robolectric's fake clock inside the sandbox
        for (int step = 0; step < 1000; step++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /**
     * The project folder is the one whose src/main/AndroidManifest.xml Robolectric was given (in
     * com/android/tools/test_config.properties); the tests may run from another folder.
     */
    private static File dataDirFromManifest() {
        try (InputStream in = TestBackend.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            if (in == null) return null;
            Properties p = new Properties();
            p.load(in);
            File manifest = new File(p.getProperty("android_merged_manifest", ""));
            File data = new File(manifest.getAbsoluteFile().getParentFile().getParentFile().getParentFile(), "stubs/backend");
            return new File(data, "catalog.json").isFile() ? data : null;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Robolectric tests of the push messaging service: each builds a notification message bundle,
 * passes it to onMessageReceived, waits until the notification manager holds a new notification,
 * and then checks its channel, title, text, big-picture extra and the intent it opens when tapped.
 * Image URLs are built on the base address of the test backend started before each test, so an
 * image that loads yields a picture, while an unknown path or no image gives a plain text
 * notification. A bundle with no notification fields posts nothing.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.lorratec.app.space.blackwalls.Services.MyFirebaseMessagingService;
import com.lorratec.app.space.blackwalls.UI.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 9: a push message posts a notification that opens the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Base address returned by the test backend; image URLs are built by appending paths to it.
     */
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();
    private NotificationManager manager;
    /**
     * Shadow of the manager, used to read back the notifications it holds.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Started before each test so the image URLs can be reached.
        base = TestBackend.start();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /** A notification message as FCM hands it to the service: title, body and optional image. */
    private Notification receive(String image) {
        Bundle data = new Bundle();
        // These gcm.n. keys are the fields RemoteMessage reads as a notification message; the
        // data-only message in a later test leaves them out.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New wallpapers");
        data.putString("gcm.n.body", "Fresh neon picks");
        // With a null image the key is left out and the message has no image.
        if (image != null) data.putString("gcm.n.image", image);
        // Remembers the notification already held so the wait below needs a different one; a
        // second message replaces it and the count stays at 1.
        Notification previous = notifications.size() == 0 ? null : notifications.getNotification(0);
        // A fresh service is created for each message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // Polls because the notification is not necessarily posted by the time onMessageReceived
        // returns.
        TestBackend.waitUntil(() -> notifications.size() == 1 && notifications.getNotification(0) != previous);
        // Channel "123" must exist and the notification must be posted to it.
        assertNotNull(manager.getNotificationChannel("123"));
        Notification notification = notifications.getNotification(0);
        assertEquals("123", notification.getChannelId());
        assertEquals("New wallpapers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh neon picks", notification.extras.getString(Notification.EXTRA_TEXT));
        return notification;
    }

    private static Intent opened(Notification notification) {
        // Reads the intent stored in the notification's pending intent and checks that it opens
        // SplashActivity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void messageWithImagePostsBigPictureOpeningSplashWithImage() {
        String image = base + "wallpapers/full/neon-1";
        Notification notification = receive(image);
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        // The tap intent carries the same image URL under full_image_url.
        assertEquals(image, opened(notification).getStringExtra("full_image_url"));

        // The next message's notification opens its own image, not the first one's
        String next = base + "wallpapers/full/neon-2";
        // Worked case: neon-1 is posted first, then neon-2 replaces it, and the new tap intent
        // carries neon-2.
        assertEquals(next, opened(receive(next)).getStringExtra("full_image_url"));
    }

    @Test
    public void messageWithoutImagePostsTextNotification() {
        Notification notification = receive(null);
        // No image gives no picture extra and no image URL in the tap intent.
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        assertFalse(opened(notification).hasExtra("full_image_url"));

        // A data-only message has no notification to show
        Bundle data = new Bundle();
        data.putString("full_image_url", base + "wallpapers/full/neon-1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The data-only message adds nothing, so the one text notification is still the only one.
        assertEquals(1, notifications.size());
    }

    @Test
    public void unreachableImageFallsBackToTextNotification() {
        // A path the backend cannot serve gives the same result as sending no image.
        Notification notification = receive(base + "wallpapers/full/no-such-wallpaper");
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        assertFalse(opened(notification).hasExtra("full_image_url"));
    }
}

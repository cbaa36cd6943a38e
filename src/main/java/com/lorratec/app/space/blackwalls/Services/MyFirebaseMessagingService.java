/*
 * Turns incoming Firebase notification messages into system notifications. onMessageReceived
 * extracts the title, body and image URL and hands them to ImageNotificationTask. That task
 * downloads the image in the background, then on the main thread posts either a big-picture
 * notification or a text-only one on channel "123". Either kind opens SplashActivity when tapped,
 * and both use notification id 0, so a new message replaces the one already shown.
 */
package com.lorratec.app.space.blackwalls.Services;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

        RemoteMessage.Notification notification = message.getNotification();
        // A data-only message carries no notification to show.
        if (notification == null) {
            return;
        }
        // A missing title or body stays empty.
        String title = "";



        if (notification.getTitle() != null) title += notification.getTitle();


        String messageBody = "";

        if (notification.getBody() != null) messageBody += notification.getBody();

        String imageUrl = notification.getImageUrl() != null ? notification.getImageUrl().toString() : null;

        // With no image URL, the concatenation yields the text "null". new URL then throws
        // MalformedURLException, the task returns null, and a text-only notification follows.
        AsyncTask task = new ImageNotificationTask(MyFirebaseMessagingService.this, title,
                messageBody,
                (imageUrl != null ? Uri.parse(imageUrl) : null) + "");

        task.execute();


    }

    @Override
    public void onNewToken(String s) {
        // The new token is only logged here.
        Log.e("", s);
    }


    /**
     * Raw AsyncTask: doInBackground runs off the main thread, and its result, a Bitmap or null,
     * reaches onPostExecute on the main thread.
     */
    public class ImageNotificationTask extends AsyncTask {
        public String title = null;
        public String body = null;
        public String imageUrl = null;

        public ImageNotificationTask(Context cntxt, String title, String body, String imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }


        @Override
        public Object doInBackground(Object[] objects) {

            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the connection and its stream, whether the image came or not.
                if (connection != null) connection.disconnect();
            }

            return null;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onPostExecute(Object o) {
            // Null means there is no image, which selects the text-only branch below.
            Bitmap bitmap = (Bitmap) o;
            super.onPostExecute(bitmap);

            MyFirebaseMessagingService myWallpaperFirebaseService = MyFirebaseMessagingService.this;

            NotificationManager notificationManager = (NotificationManager) myWallpaperFirebaseService.getSystemService(NOTIFICATION_SERVICE);

            // Channels exist from API 26 on; creating one with an id that is already registered
            // does not add a second channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                final String CHANNEL_ID = "123";
                final String CHANNEL_NAME = "4k HD Wallpaper";
                final String CHANNEL_DESCRIPTION = "4k HD Wallpaper";

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mChannel.setDescription(CHANNEL_DESCRIPTION);

                notificationManager.createNotificationChannel(mChannel);
            }

            if (bitmap != null) {
                // The channel id must match the one created above.
                NotificationCompat.Builder namemBuilder = new NotificationCompat.Builder(myWallpaperFirebaseService.getApplicationContext(), "123");
                namemBuilder.setSmallIcon(R.mipmap.ic_launcher);
                namemBuilder.setContentTitle(title);
                namemBuilder.setContentText(body);
                namemBuilder.setLargeIcon(bitmap);
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(bitmap);
                namemBuilder.setStyle(style);
                namemBuilder.setAutoCancel(true);

                Intent intent = new Intent(myWallpaperFirebaseService.getApplicationContext(), SplashActivity.class);
                // Only the image notification passes the URL on to SplashActivity.
                intent.putExtra("full_image_url", imageUrl);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingNotificationIntent = null;
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
                // there; FLAG_UPDATE_CURRENT gives the existing PendingIntent this message's extras.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                    pendingNotificationIntent = PendingIntent.getActivity(myWallpaperFirebaseService, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                else
                    pendingNotificationIntent = PendingIntent.getActivity(myWallpaperFirebaseService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                namemBuilder.setContentIntent(pendingNotificationIntent);

                // With a fixed id of 0, each new notification replaces the previous one.
                notificationManager.notify(0, namemBuilder.build());
            } else {
                // Same as the image branch, without the large icon, the big-picture style and the
                // URL extra.
                NotificationCompat.Builder namemBuilder = new NotificationCompat.Builder(myWallpaperFirebaseService.getApplicationContext(), "123");
                namemBuilder.setSmallIcon(R.mipmap.ic_launcher);
                namemBuilder.setContentTitle(title);
                namemBuilder.setContentText(body);
                namemBuilder.setAutoCancel(true);

                Intent intent = new Intent(myWallpaperFirebaseService.getApplicationContext(), SplashActivity.class);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingNotificationIntent = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                    pendingNotificationIntent = PendingIntent.getActivity(myWallpaperFirebaseService, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                else
                    pendingNotificationIntent = PendingIntent.getActivity(myWallpaperFirebaseService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                namemBuilder.setContentIntent(pendingNotificationIntent);

                notificationManager.notify(0, namemBuilder.build());
            }


        }
    }
}

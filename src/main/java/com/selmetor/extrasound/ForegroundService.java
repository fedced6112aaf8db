/*
 * Shows an ongoing notification while the effects are active. A start action builds a notification
 * whose collapsed and expanded views both use the notification_view layout, with a tap opening
 * MainActivity, and promotes the service to the foreground; a stop action removes the notification
 * and stops the service. onCreate registers the notification channel on API 26 and above before
 * any command arrives.
 */
package com.selmetor.extrasound;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

public class ForegroundService extends Service {
    /**
     * Must match the id given to NotificationChannel in createNotificationChannel, or on API 26+
     * the notification has no channel to post to.
     */
    String channelId = "myChannel";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Actions are compared as exact strings; any other action does nothing but still returns
        // the restart mode below.
        if(intent.getAction().equals("volume.bassbooster.foregroundservice.action.startforeground")){
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction("com.selmetor.extrasound.action.main");
            // Clearing the task makes a tap start MainActivity in a fresh task instead of resuming
            // an existing one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);

            RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notification_view);

            // Separate RemoteViews objects for the normal and expanded content, built from the
            // same layout.
            RemoteViews bigContentView = new RemoteViews(getPackageName(),R.layout.notification_view);

            updateRemoteViews(contentView,bigContentView);

            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_equalizer_white_24dp)
                    .setContent(contentView)
                    .setCustomBigContentView(bigContentView)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(true)
                    .build();

            // The id identifies this notification; starting again with 101 replaces it rather than
            // adding another.
            startForeground(101,notification);
        }
        else if(intent.getAction().equals("volume.bassbooster.foregroundservice.action.stopforeground"))
        {
            // Passing true also removes the notification before the service stops itself.
            stopForeground(true);
            stopSelf();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so a start action runs again.
        return START_REDELIVER_INTENT;

    }

    private void updateRemoteViews(RemoteViews primary,RemoteViews second) {

        // Both views always show the on toggle and the text "enable"; nothing here reads the real
        // effect state.
        primary.setImageViewResource(R.id.switchEnable,R.drawable.toggle_on);
        primary.setTextViewText(R.id.tv_values,"enable");

        second.setImageViewResource(R.id.switchEnable,R.drawable.toggle_on);
        second.setTextViewText(R.id.tv_values,"enable");

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Done in onCreate so the channel exists before onStartCommand builds the notification.
        createNotificationChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    //for Android O and above
    private void createNotificationChannel(){
        // Channels exist only from API 26; below that the builder ignores channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.eq_is_enabled);
            // Low importance posts without sound; on API 26+ the channel's importance takes
            // precedence over the builder's PRIORITY_HIGH.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }


}

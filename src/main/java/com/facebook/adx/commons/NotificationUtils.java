/*
 * Builds and posts a notification from a `NotificationModel`, changing the model in place. It
 * fills defaults (channel name, id 1001, no vibration), rewrites short class names, picks the
 * intent a tap opens, and creates the channel on Android 8.0+ if it is absent. When the model has
 * a big picture or icon URL, the image is fetched on a new thread and the post happens in the
 * main-thread callback, on success or error. Otherwise the notification is posted at once.
 * `removeNotification` cancels a posted id.
 */
package com.facebook.adx.commons;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.facebook.adx.feedback.FeedbackActivity;
import com.facebook.adx.notify.NotificationModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationUtils {

    private Context context;
    /**
     * Fetched in the constructor and fetched again in `appNotification` if it is null.
     */
    private NotificationManager nm;

    public NotificationUtils(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void appNotification(final NotificationModel notify) {


        String channel;
        if (notify.getChannel() != null) {
            channel = notify.getChannel();
        } else {
            channel = "DEFAULT CHANNEL";
        }
        // The display name keeps its spaces while the id does not: "DEFAULT CHANNEL" becomes id
        // "DEFAULT_CHANNEL". Names that differ only by spaces versus underscores share one
        // channel.
        String channelId = channel.replace(" ", "_");

        if (notify.getId() == null) {
            // Every model without an id posts under 1001, so each such notification replaces the
            // previous one.
            notify.setId(1001);
        }

        if (notify.getVibirate() == null) {
            notify.setVibirate(false);
        }

        // The cast keeps the low 32 bits of the current millisecond time. It is used only as the
        // `PendingIntent` request code, so calls made in different milliseconds don't have
        // `FLAG_UPDATE_CURRENT` overwrite an earlier notification's intent.
        final int notificationId = (int) System.currentTimeMillis();

        // On 8.0+ this becomes the channel importance; below that the builder always uses
        // `PRIORITY_HIGH`.
        int priority = NotificationManager.IMPORTANCE_HIGH;
        if (notify.getPriority() != null) {
            priority = notify.getPriority();
        }

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (notify.getClassName() != null && notify.getClassName().equals("rate")) {
            // "rate" becomes a store details link for the model's package and is forced outside
            // the app, so it takes the `ACTION_VIEW` branch below.
            notify.setLink("https://play.google.com/store/apps/details?id=" + notify.getPackageName());
            notify.setOutSideApp(true);
        }

        Intent intent = null;
        // With a link: "game" opens `Playgame`, an outside-app link opens `ACTION_VIEW`, and
        // anything else opens `GameActivity`, with the link passed as the "url" extra.
        if (notify.getLink() != null) {
            if ("game".equals(notify.getClassName())) {

                try {
                    // Looked up by name at runtime; a missing class is only printed.
                    Class mClass = Class.forName("com.facebook.adx.ads.game.Playgame");
                    intent = new Intent(context, mClass);
                    intent.putExtra("url", notify.getLink());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (notify.getOutSideApp()) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(notify.getLink()));

            } else {
                try {
                    Class mClass = Class.forName("com.facebook.adx.ads.game.GameActivity");
                    intent = new Intent(context, mClass);
                    intent.putExtra("url", notify.getLink());

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a link, "store", "detail" and "feedback" are rewritten to full activity
            // class names, and any other value is used as a class name as it stands. The package
            // defaults to this app.
            intent = new Intent();
            if (notify.getClassName() != null) {
                if (notify.getPackageName() == null) {
                    notify.setPackageName(context.getPackageName());
                }

                if (notify.getClassName().equals("store")) {
                    notify.setClassName("com.facebook.adx.ads.suggest.SuggestActivity");
                }

                if (notify.getClassName().equals("detail")) {
                    // "detail" also carries the model's keyword as an extra.
                    intent.putExtra("keyword", notify.getKeyword());
                    notify.setClassName("com.facebook.adx.ads.suggest.AppDetailRandomActivity");
                }

                if (notify.getClassName().equals("feedback")) {
                    notify.setClassName(FeedbackActivity.class.getName());
                }

                intent.setComponent(new ComponentName(notify.getPackageName(), notify.getClassName()));
            } else {
                // With no class name, this opens the launch entry of the given package, or of this
                // app. If there is none, an empty intent is used.
                intent = context.getPackageManager().getLaunchIntentForPackage(
                        notify.getPackageName() != null ? notify.getPackageName() : context.getPackageName());
                if (intent == null) intent = new Intent();
            }
        }
        // Kiểm tra xem có meta hay không
        if (notify.getMeta() != null) {
            // "key@value" becomes the extra key→value, so "ref@push" sets "ref" to "push". With
            // "a@b@c", only "b" is kept. Text without "@" goes in whole under "meta".
            if (notify.getMeta().contains("@")) {
                String[] data = notify.getMeta().split("@");
                intent.putExtra(data[0], data[1]);
            } else {
                intent.putExtra("meta", notify.getMeta());
            }
        }
        // With `CLEAR_TOP` and `SINGLE_TOP`, an existing instance of the target on the task clears
        // the activities above it and receives this intent instead of a new copy being made.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final NotificationCompat.Builder notificationBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //Android 8.0 (API level 26) code here

            if (nm.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId,
                        channel,
                        priority
                );
                notificationChannel.setDescription(notify.getDescription());
                notificationChannel.enableVibration(notify.getVibirate());
                notificationChannel.setLightColor(Color.GREEN);
                if (notify.getVibirate()) {
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                }
                nm.createNotificationChannel(notificationChannel);
            }


            // On 8.0+ the builder is tied to the channel, which carries importance and vibration.
            notificationBuilder = new NotificationCompat.Builder(context, channelId);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder
                    .setContentTitle(notify.getTitle())
                    .setSmallIcon(android.R.drawable.ic_menu_info_details)
                    .setContentText(notify.getDescription())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(notify.getTitle());
        } else {
            // Before 8.0 there are no channels, so priority is set on the notification itself.
            notificationBuilder = new NotificationCompat.Builder(context);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder
                    .setContentTitle(notify.getTitle())
                    .setSmallIcon(android.R.drawable.ic_menu_info_details)
                    .setContentText(notify.getDescription())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(notify.getTitle())
                    .setPriority(Notification.PRIORITY_HIGH);
        }

        // Marks that an image callback will do the post, so the final check does not post a second
        // time.
        Boolean isLoadingImage = false;
        // Only one extra is used, in this order: big picture, then long description, then icon
        // link.
        if (notify.getBigPicture() != null) {
            isLoadingImage = true;
            BitmapUtils.loadBitmapFromUrl(notify.getBigPicture())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            notificationBuilder.setStyle(
                                    new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                            );
                            nm.notify(notify.getId(), notificationBuilder.build());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // If the picture fails to load, the notification is still posted,
                            // without it.
                            nm.notify(notify.getId(), notificationBuilder.build());
                        }
                    });
        } else if (notify.getLongDescription() != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notify.getLongDescription())
            );
        } else if (notify.getIconLink() != null) {
            isLoadingImage = true;
            BitmapUtils.loadBitmapFromUrl(notify.getIconLink())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            notificationBuilder.setLargeIcon(bitmap);
                            nm.notify(notify.getId(), notificationBuilder.build());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // If the icon fails to load, a blank default icon takes its place.
                            notificationBuilder.setLargeIcon(BitmapUtils.getDefaultBlankIcon());
                            nm.notify(notify.getId(), notificationBuilder.build());
                        }
                    });
        }

        if (!isLoadingImage) {
            nm.notify(notify.getId(), notificationBuilder.build());
        }

    }

    /**
     * Creates a low-importance channel with badge and lights on Android 8.0+; below that it does
     * nothing.
     */
    private void createNotificationChannelDefault() {
        String id = "notification_channel_default";
        String name = "Default";
        createNotificationChannel(id, name);
    }

    /**
     * create the notification channel
     */
    private void createNotificationChannel(String channelId, String channelName) {
        // aware android version 8
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            nm.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Remove notification
     */
    public static void removeNotification(Context context, int notificationId) {
        // The manager is looked up through the application context.
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }
}

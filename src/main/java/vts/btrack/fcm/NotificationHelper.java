/*
 * Builds and posts this app's notifications through the single channel "com.vts.ANDROID". The
 * constructor creates that channel on Android O and later, and buildNotification returns a
 * NotificationCompat.Builder bound to the same id. Callers post the builder themselves. Each
 * notification opens AlertReport with the "openFromNotificationBar" extra, plays the default
 * notification sound, vibrates, and shows the title and message in a custom RemoteViews layout.
 * getNotificationManager fetches the system service on first use and caches it for both channel
 * creation and posting.
 */
package vts.btrack.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import vts.ansschool.R;
import vts.btrack.extra.AppPrefs;
import vts.btrack.extra.BrandLogos;
import vts.btrack.report.AlertReport;

public class NotificationHelper extends ContextWrapper{

    /**
     * Null until the first getNotificationManager call, then reused.
     */
    private NotificationManager notificationManager;


    public NotificationHelper(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

    }



    public NotificationCompat.Builder buildNotification(AppPrefs appPrefs, String strTitle, String strMessage){

        // This channel id must match the one created in createNotificationChannel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.vts.ANDROID");

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, AlertReport.class);
        resultIntent.putExtra("openFromNotificationBar", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced on each build, so all of them open the same
        // AlertReport intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Vibration timings in milliseconds, alternating off and on: wait 500, buzz 500, wait 500,
        // buzz 500, wait 500.
        long[] pattern = {500,500,500,500,500};


        // The icon is looked up with the fixed key "vts.ansschool", whatever package is running.
        notificationBuilder.setSmallIcon(BrandLogos.getAppIconRes("vts.ansschool"));

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setTicker(""+getApplicationContext().getString(R.string.app_name));
        notificationBuilder
                .setWhen(System.currentTimeMillis())
                .setContentText(strMessage)
                .setContentTitle(getString(R.string.app_name));
        // Priority only matters below Android O. From O on, the channel's IMPORTANCE_DEFAULT
        // decides, and likewise the sound and vibration set here apply only below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH) ;

        notificationBuilder.setSound(uri);
        notificationBuilder.setVibrate(pattern);
        //--------Custom Layout-----------//
        RemoteViews remoteViews = new RemoteViews( getPackageName(), R.layout.lay_notify_view);
        remoteViews.setImageViewResource(R.id.iv_appicon, BrandLogos.getAppIconRes("vts.ansschool"));
        // The pushed title appears only in the custom layout; the standard content title set above
        // is always the app name.
        remoteViews.setTextViewText(R.id.tv_title, strTitle);
        remoteViews.setTextViewText(R.id.tv_msg, strMessage);

        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setAutoCancel(true);
        // setContent swaps the standard collapsed view for lay_notify_view, filled above with the
        // icon, title and message.
        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setShowWhen(true);


        return notificationBuilder;
    }


    /**
     * Uses NotificationChannel, which exists only from API 26. The constructor guards the call,
     * but this public method has no check of its own. Creating an id that already exists keeps the
     * user's saved settings, so changing these values does not alter an installed channel.
     */
    public void createNotificationChannel() {

        // Create the NotificationChannel with all the parameters.
        NotificationChannel notificationChannel = new NotificationChannel("com.vts.ANDROID",
                "ANDROID CHANNEL",
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.GREEN);
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getNotificationManager().createNotificationChannel(notificationChannel);

    }

    public NotificationManager getNotificationManager() {
        // Fetched lazily, so both createNotificationChannel and posting go through the same cached
        // instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

}

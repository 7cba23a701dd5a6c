/*
 * Static one-call wrappers around Android framework methods for notification channels and
 * builders, starting a foreground service, a job storage constraint, broadcast receiver
 * registration and picture-in-picture. Each method forwards its arguments to a single framework
 * call and keeps no state. Every wrapped call needs API level 26 or higher.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import com.valvanor.player.Activities.VideoViewActivity;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.valvanor.player.fetch.fetch2.helper.PriorityBackoffResetReceiver;

public abstract class NotificationHelper {

    public static void setChannelId(Notification.Builder builder, String id) {
        builder.setChannelId(id);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    /**
     * VISIBILITY_PRIVATE shows the channel's notifications on a secure lock screen but hides their
     * sensitive content.
     */
    public static void setLockscreenPrivate(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void setLightColorRed(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    /**
     * The started service must call startForeground soon after it starts, or the system treats it
     * as a failure.
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * Hardcoded channel id; it must equal the id of a channel created through NotificationManager
     * before notifications are posted.
     */
    public static void setOpenVpnChannel(Notification.Builder builder){
        builder.setChannelId("openvpn_userreq");
    }

    /**
     * The parameter order differs from the NotificationChannel constructor, which takes id, name
     * and then importance.
     */
    public static NotificationChannel createChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }
    /**
     * IMPORTANCE_LOW shows the notification without sound.
     */
    public static NotificationChannel createCastChannel() {
        return new NotificationChannel("cast_media_notification", "Cast", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * IMPORTANCE_NONE means notifications posted to this channel are not shown.
     */
    public static NotificationChannel createNoneChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE);
    }

    /**
     * The scheduled job runs only while the device is not low on storage.
     */
    public static void requireStorageNotLow(JobInfo.Builder builder) {
        builder.setRequiresStorageNotLow(true);
    }

    public static NotificationChannel createRecordingChannel(String name) {
        return new NotificationChannel("recording_channel", name, NotificationManager.IMPORTANCE_LOW);
    }
    /**
     * RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver;
     * registerPlayerReceiverExported makes the same call.
     */
    public static void registerPlayerReceiver(
            PlayerActivity activity,
            PlayerReceiver receiver,
            IntentFilter filter) {

        activity.registerReceiver(
                receiver,
                filter,
                Context.RECEIVER_EXPORTED
        );
    }

    /**
     * Passes RECEIVER_VISIBLE_TO_INSTANT_APPS instead of RECEIVER_EXPORTED, so broadcasts from
     * instant apps can also reach the receiver.
     */
    public static void registerPlayerReceiverCompat(
            PlayerActivity activity,
            PlayerReceiver receiver,
            IntentFilter filter) {

        activity.registerReceiver(
                receiver,
                filter,
                Context.RECEIVER_VISIBLE_TO_INSTANT_APPS
        );
    }

    public static void registerPlayerReceiverExported(
            PlayerActivity activity,
            PlayerReceiver receiver,
            IntentFilter filter) {

        activity.registerReceiver(
                receiver,
                filter,
                Context.RECEIVER_EXPORTED
        );
    }

    /**
     * The same exported registration as the player variants, typed for
     * PriorityBackoffResetReceiver; registerExportedReceiver accepts any BroadcastReceiver.
     */
    public static void registerBackoffResetReceiver(
            Context context,
            PriorityBackoffResetReceiver receiver,
            IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerExportedReceiver(
            Context context,
            BroadcastReceiver receiver,
            IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerVideoReceiver(
            VideoViewActivity activity,
            VideoViewReceiver receiver,
            IntentFilter filter){
        activity.registerReceiver(receiver,
                filter,
                Context.RECEIVER_EXPORTED);
    }
    /**
     * enterPictureInPictureMode returns a boolean telling whether the mode was entered; this
     * wrapper does not pass it on.
     */
    public static void enterPictureInPicture(PlayerActivity activity,PictureInPictureParams mPictureInPictureParams){
        activity.enterPictureInPictureMode(mPictureInPictureParams);
    }
}

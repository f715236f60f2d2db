// Stand-in for the leethink badger module (com.leethink.badger.BadgeUtil): the Xiaomi launcher
// shows the count of the notification it is sent with, so sending posts the notification.
package com.leethink.badger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class BadgeUtil {

    public static void sendBadgeNotification(Notification notification, int notifyID, Context context, int thisNotifyCount, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyID, notification);
    }

    /**
     * The count goes with the notifications: nothing is kept here to reset.
     */
    public static void resetBadgeCount(Context context) {
    }
}

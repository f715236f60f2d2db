/*
 * Sets or clears the launcher icon's unread count and picks the mechanism from Build.MANUFACTURER.
 * For one manufacturer, matched case-insensitively, it goes through BadgeUtil with the given
 * notification; on every other device it goes through ShortcutBadger.
 */
package com.zentelix.baselib.utils;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import com.leethink.badger.BadgeUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面红点
 */

public class YBadgeUtils {
    /**
     * 通知栏下显示小米角标
     *
     * @param context
     * @param notification
     * @param notificationId
     */
    public static void showBadge(Context context, int badgeCount, Notification notification, int notificationId) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeUtil.sendBadgeNotification(notification, notificationId, context.getApplicationContext(), badgeCount, badgeCount);
        } else {
            // notification and notificationId are not used on this path.
            ShortcutBadger.applyCount(context, badgeCount);
        }
    }

    /**
     * 通知栏下隐藏小米角标
     *
     * @param context
     */
    public static void hideBadge(Context context) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeUtil.resetBadgeCount(context.getApplicationContext());
        } else {
            ShortcutBadger.removeCount(context.getApplicationContext());
        }
    }
}

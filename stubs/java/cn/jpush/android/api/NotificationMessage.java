// Stand-in for JPush's cn.jpush.android.api.NotificationMessage: a push event's data; no push service sends any.
package cn.jpush.android.api;

/**
 * No fields in this stub, while JPush's carries the notification's title, content and extras.
 */
public class NotificationMessage {
}

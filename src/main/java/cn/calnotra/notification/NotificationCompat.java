package cn.calnotra.notification;

/**
 * 通知栏的构建，沿用 support 库的 NotificationCompat（其中的 Builder）。
 */
public class NotificationCompat extends android.support.v4.app.NotificationCompat {
}

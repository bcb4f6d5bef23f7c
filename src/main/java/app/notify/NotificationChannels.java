/*
 * Static helpers with no shared state. Two notification channels, a fallback one and an events
 * one, are each built at default importance and looked up through a NotificationManager under the
 * same fixed ID. The remaining methods pass text auto-size and font-variation settings to an
 * AutoSizeTextView.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.TypedValue;

import app.widget.AutoSizeTextView;

public abstract class NotificationChannels {
    public static NotificationChannel getFallbackChannel(NotificationManager manager) {
        // The ID must match the one used in createFallbackChannel. The manager returns null until
        // a channel with that ID has been created.
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createEventsChannel() {
        // Returns an unregistered channel object; it takes effect only once a caller passes it to
        // the manager.
        return new NotificationChannel("mailflow_suite_events", "Mail & chat activity", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getEventsChannel(NotificationManager manager) {
        return manager.getNotificationChannel("mailflow_suite_events");
    }

    public static NotificationChannel createFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void noOp() {}

    public static void setEventsDescription(NotificationChannel channel) {
        // The description is the text the system settings screen shows under the channel.
        channel.setDescription("New mail and chat messages in MailFlow Suite");
    }

    public static void setUniformAutoSize(AutoSizeTextView view, int minSize, int maxSize, int step) {
        // All three values are taken as pixels. For example, 12, 48, 4 allows sizes 12, 16, …, 48
        // px.
        view.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, step, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setFontVariations(AutoSizeTextView view, String settings) {
        view.setFontVariationSettings(settings);
    }

    public static void setPresetAutoSizes(AutoSizeTextView view, int[] sizes) {
        // Each entry in sizes is read as pixels, not sp.
        view.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
    }
}

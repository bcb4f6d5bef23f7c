// Stand-in for AndroidX's notification builder: a() builds a real Notification.
package k;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class i_2 {
    public final Context context;
    public final String channelId;
    public final Notification s = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    private g_2 style;
    private boolean autoCancel;

    public i_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Text as the builder keeps it, cut to 5120 characters. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void e(g_2 style) {
        this.style = style;
    }

    public void c(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(s.icon).setContentTitle(e).setContentText(f).setContentIntent(g)
                .setAutoCancel(autoCancel);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        return builder.build();
    }
}

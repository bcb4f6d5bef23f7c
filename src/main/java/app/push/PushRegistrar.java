/*
 * Looks up the saved server origin and the WebView cookie for it; with a cookie, registration
 * starts on a new thread, otherwise a retry is posted to the main looper after a delay until the
 * attempt number reaches RETRY_LIMIT.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;

import app.notify.RegistrationTask;
import app.notify.RetryTask;

/**
 * Registers the push token with the app's server, with the WebView's session cookie.
 */
public abstract class PushRegistrar {
    /** Same as MainActivity's retryLimit. */
    public static final int RETRY_LIMIT = 10;
    /**
     * The retry always goes through the main looper, whichever thread called registerToken.
     */
    public static final long RETRY_DELAY_MS = 5000;

    public static void registerToken(int attempt, Context context, String token) {
        // Without a saved origin the built-in default is used.
        String origin = context.getSharedPreferences("mailflow_suite", Context.MODE_PRIVATE).getString("instance_origin", "https://app.example");
        String cookie = CookieManager.getInstance().getCookie(origin);
        if (cookie != null) {
            // The request must not run on the main thread.
            new Thread(new RegistrationTask(origin, token, cookie, 0)).start();
        } else if (attempt < RETRY_LIMIT) {
            // No session yet: the user has not signed in on the WebView, so try again later.
            Log.i("mf-push", "no session cookie, retry " + (attempt + 1) + " later");
            // Attempt 9 still posts a retry; attempt 10 reaches the warning below and the token
            // stays unregistered.
            new Handler(Looper.getMainLooper()).postDelayed(new RetryTask(attempt, context, token), RETRY_DELAY_MS);
        } else {
            Log.w("mf-push", "no session cookie after " + attempt + " attempts, token not registered");
        }
    }
}

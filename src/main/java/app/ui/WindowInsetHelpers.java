/*
 * Static wrappers over window APIs. Four of them read one display corner each from WindowInsets by
 * position, and one queues a SurfaceControl transaction to apply on the next draw.
 */
package app.ui;

import android.view.AttachedSurfaceControl;
import android.view.RoundedCorner;
import android.view.SurfaceControl;
import android.view.WindowInsets;

/**
 * Each call returns null where the display has no rounded corner.
 */
public abstract class WindowInsetHelpers {
    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        // RoundedCorner is available only from API 31, so callers must check the SDK level first.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void applyDrawTransaction(AttachedSurfaceControl attachedSurfaceControl, SurfaceControl.Transaction transaction) {
        // The transaction is applied together with the next frame drawn by this surface, not
        // immediately. This requires API 33.
        attachedSurfaceControl.applyTransactionOnDraw(transaction);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static RoundedCorner getBottomRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
    }

    public static RoundedCorner getBottomLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
    }
}

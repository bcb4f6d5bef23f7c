/*
 * Static wrappers: one builds a task description with a label, icon resource 0 and a primary
 * color; the other sets software allocation for an ImageDecoder.
 */
package app.ui;

import android.app.ActivityManager;
import android.graphics.ImageDecoder;

public abstract class TaskDescriptions {
    public static ActivityManager.TaskDescription createTaskDescription(String label, int primaryColor) {
        return new ActivityManager.TaskDescription(label, 0, primaryColor);
    }

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}

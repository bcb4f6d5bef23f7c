/*
 * Frames chain through completion to the outermost caller; a subclass resumes its step when
 * invokeSuspend gets the result.
 */
package app.coroutines;

/**
 * A suspended call's frame; completion is the frame of its caller.
 */
public abstract class SuspendFrame {
    public final SuspendFrame completion;

    public SuspendFrame(SuspendFrame completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}

/*
 * A Runnable with two kinds, chosen by its constructor. Kind 0 calls push-token registration again
 * with the attempt number raised by one. Kind 1 passes value and argument to the target of a
 * ListController.
 */
package app.notify;

import android.content.Context;

import app.lists.ListController;
import app.push.PushRegistrar;

public final class RetryTask implements Runnable {
    public final int kind;
    public final Object context;
    public final Object argument;
    public final int value;

    public RetryTask(int value, Context context, String argument) {
        this.kind = 0;
        this.context = context;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.context;
                String token = (String) this.argument;
                // For example, value 0 calls registerToken with attempt 1, so each retry carries a
                // count one higher than the last.
                int attempt = this.value + 1;
                PushRegistrar.registerToken(attempt, context, token);
                return;
            default:
                ListController controller = (ListController) this.context;
                // Here value and argument are passed through unchanged.
                controller.target.update(this.value, this.argument);
                return;
        }
    }

    public RetryTask(ListController controller, int value, Object argument) {
        this.kind = 1;
        this.context = controller;
        this.value = value;
        this.argument = argument;
    }
}

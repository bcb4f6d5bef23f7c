/*
 * Packs one of ten deferred actions into a Runnable: kind picks the branch in run(), and the two
 * Object fields carry that branch's arguments, cast to the expected types. Callers must pair each
 * kind with matching argument types, or the casts throw ClassCastException. Kind 0 is what
 * JavaScriptChannel.postMessage posts.
 */
package app.webview;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;

import app.async.FutureSupport;
import app.channel.ChannelSender;
import app.channel.MessageHandler;
import app.channel.ResultHandler;
import app.collections.ListUtils;
import app.future.FutureTask;
import app.inject.ProviderResult;
import app.messaging.BinaryMessenger;
import app.messaging.MessageCodec;
import app.provider.LazyProvider;
import app.provider.ListenerSet;
import app.result.ResultSender;
import app.text.TypefaceCallback;
import app.thread.FutureState;
import app.thread.ThreadConfig;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Callable;

public final class SwitchRunnable implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;

  public SwitchRunnable(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    // Any kind outside 0 through 8, negatives included, reaches the default branch, which treats
    // the fields as a Callable and a FutureTask.
    switch (kind) {
      case 0: {
        JavaScriptChannel channel = (JavaScriptChannel)first;
        String message = (String)second;
        WebViewHost host = channel.host;
        ReplyCallback callback = new ReplyCallback(0);
        MessengerHolder holder = host.messengerHolder;
        // The message is sent only when the channel is registered in the instance manager;
        // otherwise nothing is sent and the callback is never handed to a reply adapter.
        if (!holder.instanceManager.containsInstance(channel)) {
          // The error is built but not delivered anywhere.
          new PlatformException("missing-instance-error",
              "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
              "");
        } else {
          BinaryMessenger messenger = holder.messenger;
          MessageCodec codec = holder.codec();
          // Arguments go out as a two-element list, channel first and message second, with the
          // reply routed to the callback through a ReplyAdapter.
          new ChannelSender(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec,
              null).send(ListUtils.listOf(channel, message), new ReplyAdapter(10, callback));
        }
        break;
      }
      case 1: { MessageHandler handler = (MessageHandler)first; Intent intent = (Intent)second; handler.onMessage(intent); break; }
      // The token is fetched synchronously on the running thread; any exception goes to the
      // sender's target rather than propagating.
      case 2: { FirebaseMessaging messaging = (FirebaseMessaging)first; ResultSender sender = (ResultSender)second; try {sender.accept(messaging.blockingGetToken()); } catch (Exception e) {sender.target.fail(e); } break; }
      case 3: { ResultHandler handler = (ResultHandler)first; ResultSender sender = (ResultSender)second; try {sender.accept(handler.onResult()); } catch (Exception e) {sender.target.fail(e); } break; }
      case 4: {
        JobInfoSchedulerService service = (JobInfoSchedulerService)first;
        JobParameters parameters = (JobParameters)second;
        service.jobFinished(parameters, false);
        break;
      }
      case 5: { TypefaceCallback callback = (TypefaceCallback)first; Typeface typeface = (Typeface)second; callback.apply(typeface); break; }
      case 6: {
        LazyProvider provider = (LazyProvider)first;
        ProviderResult result = (ProviderResult)second;
        // Only the first call succeeds: while current is still EMPTY_PROVIDER, the result replaces
        // it and the delegate is dropped; a later call reaches the illegal-state error.
        if (provider.current == LazyProvider.EMPTY_PROVIDER) {
          synchronized (provider) {
            provider.delegate = null;
            provider.current = result;
          }
        } else {
          Errors.illegalState("provide() can be called only once.");
        }
        break;
      }
      case 7: { ListenerSet set = (ListenerSet)first; ProviderResult result = (ProviderResult)second; synchronized (set) {
      // Until delivered exists, results queue in pending; afterwards each is resolved with get()
      // right away, all under the set's lock.
      if (set.delivered == null) {
          set.pending.add(result);
      } else {
          set.delivered.add(result.get());
      }
   } break; }
      // Priority and the optional StrictMode policy are set on the current thread before the task
      // runs, so they stay in effect afterwards too.
      case 8: { ThreadConfig config = (ThreadConfig)first; Runnable task = (Runnable)second; android.os.Process.setThreadPriority(config.priority); StrictMode.ThreadPolicy policy = config.policy; if (policy != null) {
      StrictMode.setThreadPolicy(policy);
   }
   task.run(); break; }
      default: { Callable callable = (Callable)first; FutureTask task = (FutureTask)second; try {Object result = callable.call(); FutureState state = task.state; if (result == null) {
      // The swap below only succeeds while the state is null, so a stored null would leave it
      // looking unset.
      result = FutureSupport.NULL_RESULT;
   }
   // Waiters are unparked only when this swap wins; if the state is already set, the result is
   // dropped.
   if (FutureSupport.atomicHelper.compareAndSwap(state, null, result)) {
      FutureSupport.unpark(state);
   } } catch (Exception e) {task.fail(e); } break; }
    }
  }
}

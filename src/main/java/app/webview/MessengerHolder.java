/*
 * Couples the messenger with the instance manager: the codec writes objects as JSON, registering
 * any other object to send its identifier, and reads JSON back into lists and plain values; post
 * moves sending onto the main looper.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;

import app.messaging.BinaryMessenger;
import app.messaging.MessageCodec;
import app.text.Encodings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the messenger to the Dart side and the instances that both sides know by identifier.
 */
public final class MessengerHolder {
  public final InstanceManager instanceManager;
  public final BinaryMessenger messenger;

  public MessengerHolder(BinaryMessenger messenger, InstanceManager instanceManager) {
    this.messenger = messenger;
    this.instanceManager = instanceManager;
  }

  /**
   * A JSON codec that writes every object other than text, numbers, booleans and lists as its
   * identifier in the instance manager.
   */
  public MessageCodec codec() {
    return new MessageCodec() {
      @Override
      public byte[] encode(Object message) {
        // Every value goes inside a one-element array and decode reads element 0; for example, a
        // list of 5 and "hello" is sent as [[5,"hello"]].
        return new JSONArray().put(toJson(message)).toString().getBytes(Encodings.DEFAULT);
      }

      @Override
      public Object decode(byte[] bytes) {
        // No bytes means no reply, which decodes to null.
        if (bytes == null) {
          return null;
        }
        try {
          return fromJson(new JSONArray(new String(bytes, Encodings.DEFAULT)).get(0));
        } catch (JSONException e) {
          throw new IllegalArgumentException("Malformed message", e);
        }
      }
    };
  }

  private Object toJson(Object value) {
    if (value == null) {
      return JSONObject.NULL;
    }
    if (value instanceof List) {
      JSONArray array = new JSONArray();
      for (Object element : (List<?>) value) {
        array.put(toJson(element));
      }
      return array;
    }
    if (value instanceof String || value instanceof Number || value instanceof Boolean) {
      return value;
    }
    // Registers the object if new; maps and all other objects are sent as their long identifier.
    return instanceManager.addInstance(value);
  }

  private static Object fromJson(Object value) throws JSONException {
    if (value == JSONObject.NULL) {
      return null;
    }
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int index = 0; index < array.length(); index++) {
        list.add(fromJson(array.get(index)));
      }
      return list;
    }
    // Numbers, strings, booleans and JSON objects are returned as parsed; an identifier comes back
    // as a number, not the instance.
    return value;
  }

  /**
   * Runs the task on the main thread, where the messenger must be used.
   */
  public void post(Runnable task) {
    // Even on the main thread the task runs later, not inline; tests see nothing sent until the
    // looper idles.
    new Handler(Looper.getMainLooper()).post(task);
  }
}

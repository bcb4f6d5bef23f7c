/*
 * Assigns increasing identifiers by object identity, synchronized on this manager.
 */
package app.webview;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Gives each native instance that the Dart side knows an identifier.
 */
public final class InstanceManager {
  /**
   * Identity keys, so two equal but distinct objects get different identifiers.
   */
  private final Map<Object, Long> identifiers = new IdentityHashMap<>();
  private long nextIdentifier = 0;

  /**
   * Returns the instance's identifier, giving it a new one when it has none yet.
   */
  public synchronized long addInstance(Object instance) {
    Long identifier = identifiers.get(instance);
    if (identifier == null) {
      // The first new instance gets 0, the next 1; re-adding the first still returns 0 because
      // identifiers are never reused.
      identifier = nextIdentifier++;
      identifiers.put(instance, identifier);
    }
    return identifier;
  }

  public synchronized boolean containsInstance(Object instance) {
    return identifiers.containsKey(instance);
  }
}

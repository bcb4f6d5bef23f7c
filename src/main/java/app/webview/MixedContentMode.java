/*
 * Enumerates three mixed-content modes, each tied to a fixed integer, plus a shared converter.
 */
package app.webview;

import app.convert.ValueConverter;

public enum MixedContentMode {
  ALWAYS_ALLOW(0),

  COMPATIBILITY_MODE(1),

  NEVER_ALLOW(2);

  public final int value;

  MixedContentMode(int value) {
    this.value = value;
  }

  public static final ValueConverter converter = new ValueConverter(6);
}

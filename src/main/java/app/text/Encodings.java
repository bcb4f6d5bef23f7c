/*
 * Single shared charset, UTF-8, used for messages on both encode and decode.
 */
package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Encodings {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}

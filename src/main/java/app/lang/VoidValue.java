/*
 * The private constructor makes INSTANCE the only instance, so callers compare it by identity.
 */
package app.lang;

/**
 * The single value returned by functions that have nothing to return.
 */
public final class VoidValue {
    public static final VoidValue INSTANCE = new VoidValue();

    private VoidValue() {}
}

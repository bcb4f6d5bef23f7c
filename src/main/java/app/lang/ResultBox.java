/*
 * Immutable wrapper; a test shows its value passed on inside a CallResult.
 */
package app.lang;

/**
 * Holds a result, which may be a value or a failure, as it is passed on.
 */
public final class ResultBox {
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}

/*
 * Holds one int selector; no conversion code lives here.
 */
package app.convert;

/**
 * Converts enum codes; kind names the enum.
 */
public final class ValueConverter {
    public final int kind;

    public ValueConverter(int kind) {
        this.kind = kind;
    }
}

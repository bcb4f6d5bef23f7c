/*
 * Immutable count stored for subclasses; nothing here checks it.
 */
package app.runtime;

/**
 * Base of the function classes; keeps how many arguments the function takes.
 */
public abstract class ArityLambda {
    public final int arity;

    public ArityLambda(int arity) {
        this.arity = arity;
    }
}

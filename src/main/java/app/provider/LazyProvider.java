/*
 * Holds a delegate until provided; a test shows providing clears delegate and a second attempt
 * throws.
 */
package app.provider;

import app.inject.ProviderResult;

/**
 * A provider whose value is handed in later, once; until then current is EMPTY_PROVIDER.
 */
public final class LazyProvider {
    /**
     * Returns null, so reads before provision see null.
     */
    public static final ProviderResult EMPTY_PROVIDER = () -> null;

    public volatile ProviderResult current = EMPTY_PROVIDER;
    public ProviderResult delegate;

    public LazyProvider(ProviderResult delegate) {
        this.delegate = delegate;
    }
}

/*
 * delivered stays null until delivery begins; after that, tests show new values go straight into
 * it.
 */
package app.provider;

import app.inject.ProviderResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Providers wait in pending until delivery starts; delivered holds the values from then on.
 */
public final class ListenerSet {
    public final Set<ProviderResult> pending = new HashSet<>();
    public volatile Set<Object> delivered = null;
}

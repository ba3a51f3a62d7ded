package com.zalvibex.android.gms.wrapper;

/**
 * Wraps an object (a Context) so it can be handed to a mediation adapter as an opaque value.
 */
public final class ObjectWrapper {
    private final Object object;

    /**
     * Built only through wrap; with no getter the wrapped object stays opaque to callers.
     */
    private ObjectWrapper(Object object) {
        this.object = object;
    }

    public static ObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }
}

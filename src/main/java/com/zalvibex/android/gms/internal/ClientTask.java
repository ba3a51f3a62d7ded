package com.zalvibex.android.gms.internal;

/**
 * A result for a ServiceClient, handed to onResult when the task runs (the subclass keeps the
 * client it reports to).
 */
public abstract class ClientTask implements Runnable {
    /**
     * Boxed in the constructor, so onResult always gets a Boolean and never null.
     */
    private final Boolean result;

    protected ClientTask(ServiceClient client, boolean result) {
        this.result = result;
    }

    @Override
    public final void run() {
        onResult(result);
    }

    protected abstract void onResult(Object result);
}

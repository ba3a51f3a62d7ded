/*
 * Tests that an AdLoader built from an AdResponse tries the listed adapter class names in order
 * and makes an instance of the first one that loads. It then checks that the request goes to that
 * adapter and that the loader reaches the listener. The load helper builds the response JSON,
 * calls load and drains the main looper, so posted work is done before the asserts run. Both test
 * adapters write to one static call list. The length of each recorded array shows which requestAd
 * overload was used.
 */
package com.zalvibex.android.gms.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;
import com.zalvibex.android.gms.wrapper.ObjectWrapper;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    /** Test adapter, created by the loader from its class name; records each request. */
    public static class RecordingAdapter implements MediationAdapter {
        /**
         * FailingAdapter inherits this list, so it is shared by both adapters; reset clears it so
         * counts start at zero in each test.
         */
        static List<Object[]> calls = new ArrayList<>();

        /**
         * The four-argument overload records a four-element array, so
         * nativeAdapterRequestOmitsConfig can tell the overloads apart by call.length.
         */
        public void requestAd(ObjectWrapper c, String unit, String data, AdLoaderListener l) throws RemoteException {
            calls.add(new Object[] {c, unit, data, l});
        }

        public void requestAd(ObjectWrapper c, AdConfig cfg, String unit, String data, AdLoaderListener l)
            throws RemoteException {
            calls.add(new Object[] {c, cfg, unit, data, l});
        }
    }

    /** Test adapter whose request fails remotely. */
    public static class FailingAdapter extends RecordingAdapter {
        @Override
        public void requestAd(ObjectWrapper c, AdConfig cfg, String unit, String data, AdLoaderListener l)
            throws RemoteException {
            // Records the call before throwing, so the test can count exactly one request even
            // though it fails.
            super.requestAd(c, cfg, unit, data, l);
            throw new RemoteException("gone");
        }
    }

    private final List<AdLoader> requested = new ArrayList<>();
    /**
     * Appends each loader handed to the listener, so tests can check whether, and how often, the
     * listener was called.
     */
    private final AdLoaderListener listener = requested::add;

    @Before
    public void reset() {
        RecordingAdapter.calls.clear();
    }

    /**
     * Names are appended to the "adapters" array in the given order, and nativeAdapter only
     * reaches the AdConfig, which picks the overload.
     */
    private AdLoader load(boolean nativeAdapter, String... adapters) throws Exception {
        JSONObject json = new JSONObject().put("id", "ad1").put("data", new JSONObject().put("k", 1));
        for (String a : adapters) {
            json.append("adapters", a);
        }
        AdConfig config = new AdConfig(nativeAdapter);
        AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), config, "unit-9", new AdResponse(json));
        loader.load(listener);
        // Without draining the looper, work that load posts to the main thread would not have run
        // when the asserts read state.
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void requestGoesThroughFirstLoadableAdapter() throws Exception {
        // The first name resolves to no class, so a pass needs the loader to skip it; call[1]
        // being the config shows the five-argument overload was used.
        AdLoader loader = load(false, "com.nowhere.NoAdapter", RecordingAdapter.class.getName());
        assertTrue(loader.adapter instanceof RecordingAdapter);
        assertEquals(List.of(loader), requested);
        Object[] call = RecordingAdapter.calls.get(0);
        assertTrue(call[0] instanceof ObjectWrapper);
        assertSame(loader.adConfig, call[1]);
        assertEquals("unit-9", call[2]);
        assertEquals("{\"k\":1}", call[3]);
        assertSame(listener, call[4]);
        assertEquals(-2, loader.state);
    }

    @Test
    public void nativeAdapterRequestOmitsConfig() throws Exception {
        load(true, RecordingAdapter.class.getName());
        Object[] call = RecordingAdapter.calls.get(0);
        assertEquals(4, call.length);
        assertEquals("unit-9", call[1]);
        assertEquals("{\"k\":1}", call[2]);
    }

    @Test
    public void noLoadableAdapterFailsWith4() throws Exception {
        // String loads as a class but is not a MediationAdapter, so neither entry counts; the
        // expected result is state 4, no adapter and no listener call.
        AdLoader loader = load(false, "com.nowhere.NoAdapter", String.class.getName());
        assertEquals(4, loader.state);
        assertNull(loader.adapter);
        assertTrue(requested.isEmpty());
    }

    @Test
    public void remoteFailureFailsWith5AndLaterRunsDoNothing() throws Exception {
        AdLoader loader = load(false, FailingAdapter.class.getName());
        assertEquals(5, loader.state);
        assertEquals(1, requested.size());
        // A second load after the remote failure must add neither an adapter call nor a listener
        // call.
        loader.load(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RecordingAdapter.calls.size());
        assertEquals(1, requested.size());
    }
}

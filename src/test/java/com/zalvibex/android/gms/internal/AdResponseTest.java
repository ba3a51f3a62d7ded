/*
 * Tests how an AdResponse reads its JSON. The keys id and adapters are required, and a missing one
 * throws JSONException. The keys allocation_id, imp_urls and data are optional and come out null
 * when absent. The data object is kept as its JSON text, and the adapter list is read-only.
 */
package com.zalvibex.android.gms.internal;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdResponseTest {
    @Test
    public void readsAllKeysAndKeepsDataAsText() throws JSONException {
        AdResponse r = new AdResponse(new JSONObject("{\"id\":\"ad7\",\"adapters\":[\"a.One\",\"b.Two\"],"
            + "\"allocation_id\":\"al3\",\"imp_urls\":[\"http://i/1\"],\"data\":{\"slot\":2}}"));
        assertEquals("ad7", r.adId);
        assertEquals(Arrays.asList("a.One", "b.Two"), r.adapters);
        assertEquals("al3", r.allocationId);
        assertEquals(Arrays.asList("http://i/1"), r.impressionUrls);
        assertEquals("{\"slot\":2}", r.extraData);
        try {
            r.adapters.add("c.Three");
            fail("adapter list must be read-only");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void absentOptionalKeysGiveNull() throws JSONException {
        // Here "data" is a plain string, not an object, yet extraData is still expected to be
        // null, so only an object value is kept.
        AdResponse r = new AdResponse(new JSONObject("{\"id\":\"ad7\",\"adapters\":[],\"data\":\"text\"}"));
        assertTrue(r.adapters.isEmpty());
        assertNull(r.allocationId);
        assertNull(r.impressionUrls);
        assertNull(r.extraData);
    }

    @Test
    public void missingRequiredKeyThrows() {
        // Each string lacks exactly one required key: the first has no id, the second no adapters.
        for (String json : new String[] {"{\"adapters\":[]}", "{\"id\":\"ad7\"}"}) {
            try {
                new AdResponse(new JSONObject(json));
                fail(json);
            } catch (JSONException expected) {
            }
        }
    }
}

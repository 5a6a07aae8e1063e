/*
 * Parses a JSON string into a flat string map from its "settings" object and two more maps stored
 * under "new" and "existing", then serves lookups by key. The constructor swallows any failure, so
 * with bad input hT can stay null and hU can hold fewer than two sections.
 */
package com.appnext.core.a;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {
    public HashMap<String, String> hT;
    public HashMap<String, HashMap<String, String>> hU = new HashMap<>();

    public a_2(final String json) {
        try {
            final JSONObject root = new JSONObject(json);
            hT = d(root.getJSONObject("settings"));
            hU.put("new", d(root.getJSONObject("new")));
            hU.put("existing", d(root.getJSONObject("existing")));
        } catch (Throwable ignored) {
            // a malformed config is ignored
        }
    }

    /**
     * Copies every top-level key of the object with getString; a JSONException propagates to the
     * caller, and in the constructor it ends parsing, so later sections are left unset.
     */
    public static HashMap<String, String> d(JSONObject object) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    public final String d(String key) {
        return hT.get(key);
    }

    public final String t(String section, String key) {
        // Returns null both for an unknown section and for a missing key within a known one.
        return hU.containsKey(section) ? hU.get(section).get(key) : null;
    }
}

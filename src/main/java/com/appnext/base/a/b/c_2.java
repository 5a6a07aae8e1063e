/*
 * Holds seven string fields and an optional JSON object parsed from a string, with typed lookups
 * into that JSON that fall back to a caller default rather than throwing. Each lookup first checks
 * that the key is present and not JSON null, then reads it, returning the default if the read
 * fails.
 */
package com.appnext.base.a.b;

import android.text.TextUtils;

import org.json.JSONObject;

public class c_2 extends d_2 {
    public String dM;
    public String dN;
    public String dO;
    public String dQ;
    public JSONObject dR;
    public String dK;
    public String dL;
    public String dP;

    public c_2(String dK, String dL, String dM, String dN, String dO, String dP, String dQ, String json) {
        super();
        this.dK = dK;
        this.dL = dL;
        this.dM = dM;
        this.dN = dN;
        this.dO = dO;
        this.dP = dP;
        this.dQ = dQ;
        // Empty or null json leaves dR null, and malformed json is caught and leaves it null too,
        // so a bad json string never makes the constructor throw.
        if (TextUtils.isEmpty(json)) {
            this.dR = null;
        } else {
            try {
                this.dR = new JSONObject(json);
            } catch (Throwable t) {
                this.dR = null;
            }
        }
    }

    private boolean p(String param) {
        // False when dR is null, the key is missing or its value is JSON null, so callers get
        // their default in all three cases.
        return this.dR != null && this.dR.has(param) && !this.dR.isNull(param);
    }

    public final String d(String param, String defaultValue) {
        if (!p(param)) {
            return defaultValue;
        }

        try {
            // getString coerces non-string values; a stored 5 comes back as "5".
            return this.dR.getString(param);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public final long a(String param, long defaultValue) {
        if (!p(param)) {
            return defaultValue;
        }

        try {
            // A stored "12" or 12.9 still reads as 12 through coercion; text that is not a number
            // throws and yields the default.
            return this.dR.getLong(param);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public final int a(String param, int defaultValue) {
        if (!p(param)) {
            return defaultValue;
        }

        try {
            return this.dR.getInt(param);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public final boolean a(String param, boolean defaultValue) {
        if (!p(param)) {
            return defaultValue;
        }

        try {
            // Accepts real booleans and the strings "true" or "false" in any case; anything else
            // throws and returns defaultValue.
            return this.dR.getBoolean(param);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public final String ak() {
        return this.dK;
    }

    public final String al() {
        return this.dL;
    }

    public final String am() {
        return this.dM;
    }

    public final String an() {
        return this.dN;
    }

    public final String ao() {
        return this.dO;
    }

    public final String ap() {
        return this.dQ;
    }

    public final JSONObject aq() {
        return this.dR;
    }

    /**
     * Returns dP, the sixth constructor argument.
     */
    public final String getKey() {
        return dP;
    }

}

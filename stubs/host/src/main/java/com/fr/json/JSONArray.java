// Stand-in of the host platform's JSON array: a list parsed and printed by org.json.
package com.fr.json;

import java.util.ArrayList;
import java.util.Collection;

public class JSONArray extends ArrayList<Object> implements JSON {

    public JSONArray() {
    }

    public JSONArray(Collection<?> values) {
        super(values);
    }

    public JSONArray(String text) {
        try {
            addAll(JSONFactory.wrap(new org.json.JSONArray(text)));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public JSONArray put(Object value) {
        add(value);
        return this;
    }

    public int length() {
        return size();
    }

    public JSONObject optJSONObject(int index) {
        Object value = index < size() ? get(index) : null;
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public String toString() {
        return new org.json.JSONArray(this).toString();
    }
}

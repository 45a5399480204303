// Stand-in of the host platform's JSON factory.
package com.fr.json;

public class JSONFactory {

    public static JSON createJSON(int type) {
        return type == JSON.ARRAY ? new JSONArray() : new JSONObject();
    }

    public static JSON createJSON(int type, String text) {
        return type == JSON.ARRAY ? new JSONArray(text) : new JSONObject(text);
    }

    static JSONObject wrap(org.json.JSONObject source) {
        JSONObject result = new JSONObject();
        for (String key : source.keySet()) {
            result.put(key, wrapValue(source.get(key)));
        }
        return result;
    }

    static JSONArray wrap(org.json.JSONArray source) {
        JSONArray result = new JSONArray();
        for (Object value : source) {
            result.add(wrapValue(value));
        }
        return result;
    }

    private static Object wrapValue(Object value) {
        if (value instanceof org.json.JSONObject) {
            return wrap((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return wrap((org.json.JSONArray) value);
        }
        return value == org.json.JSONObject.NULL ? null : value;
    }
}

/*
 * Stand-in for the outside JSON-to-bean library, which no registry serves: parses a JSON object
 * into a new instance of the given class, its fields named as the object's keys, through Gson.
 */
package com.elfin.jsonparse;

import com.google.gson.Gson;

public class JsonObjectParse {
    private final Object obj;

    public JsonObjectParse(String json, Class<?> type) {
        obj = new Gson().fromJson(json, type);
    }

    public Object getObj() {
        return obj;
    }
}

package com.selbetia.kerala.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * Reads the server's JSON into beans.
 */
public class MyObjectMapper {

    /**
     * Returns null when the text is null or not JSON of that shape.
     */
    public <T> T convertStringToObject(Class<T> type, String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isJSONValid(String json) {
        try {
            JsonParser.parseString(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

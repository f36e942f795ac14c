/*
 * Gson deserializer that reads a JSON value as an Integer and turns a NumberFormatException into
 * 0: the string "42" gives 42, while "abc" or "3.5" fails parsing and gives 0. Other exceptions
 * propagate.
 */
package com.melrinia.base.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntegerTypeAdapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(final JsonElement json, final Type typeOfT,
                               final JsonDeserializationContext context) throws JsonParseException {
        Integer result = 0;
        try {
            result = json.getAsInt();
        } catch (final NumberFormatException e) {
            result = 0;
        }
        return result;
    }
}

/*
 * Gson deserializer for Number that returns json.getAsNumber(). On NumberFormatException it prints
 * the stack trace and returns 0, which autoboxes to an Integer, so the fallback is always an
 * Integer. Other exceptions propagate.
 */
package com.melrinia.base.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NumberTypeAdapter implements JsonDeserializer<Number> {
    @Override
    public Number deserialize(final JsonElement json, final Type typeOfT,
                              final JsonDeserializationContext context) throws JsonParseException {
        Number result = 0;
        try {
            result = json.getAsNumber();
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }
}

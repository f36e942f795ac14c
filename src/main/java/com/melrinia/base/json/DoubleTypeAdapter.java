/*
 * Gson deserializer that reads a JSON value as a Double and turns text that is not a number into
 * 0.0: "12.5" gives 12.5, while "abc" gives 0.0. Only NumberFormatException is caught; other
 * exceptions propagate.
 */
package com.melrinia.base.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DoubleTypeAdapter implements JsonDeserializer<Double> {
    @Override
    public Double deserialize(final JsonElement json, final Type typeOfT,
                              final JsonDeserializationContext context) throws JsonParseException {
        Double result = 0.0;
        try {
            result = json.getAsDouble();
        } catch (final NumberFormatException e) {
            result = 0.0;
        }
        return result;
    }
}

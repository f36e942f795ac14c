/*
 * Builds one Gson on the first get() and returns that same instance to every later caller, so all
 * parsing shares the registered adapters. The nested deserializer turns a JSON number into a Date
 * directly and hands any other element to a second Gson that has no adapters.
 */
package com.melrinia.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.melrinia.base.ResultCode;
import com.melrinia.base.json.DoubleTypeAdapter;
import com.melrinia.base.json.IntegerTypeAdapter;
import com.melrinia.base.json.NumberTypeAdapter;
import com.melrinia.base.json.ResultCodeTypeAdapter;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * The app's Gson: ResultCode as status code, lenient numbers (bad text reads as 0) and dates
 * given as epoch milliseconds.
 */
public class GsonUtil {

    private static Gson gson;

    /**
     * synchronized so that two first calls cannot each build an instance; later calls only read
     * the field.
     */
    public static synchronized Gson get() {
        if (gson == null) {
            // Boxed and primitive types are registered separately because Gson matches adapters by
            // exact type, so an int field would not use the Integer adapter.
            gson = new GsonBuilder()
                    .registerTypeAdapter(ResultCode.class, new ResultCodeTypeAdapter())
                    .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                    .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                    .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                    .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                    .registerTypeAdapter(Number.class, new NumberTypeAdapter())
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();
        }
        return gson;
    }

    /**
     * The server sends dates as epoch milliseconds; other text (e.g. dates cached by toJson) is
     * read the default way.
     */
    private static class DateDeserializer implements JsonDeserializer<Date> {
        /**
         * Has none of the adapters above, so non-numeric dates go through Gson's default date
         * parsing and never come back to this deserializer.
         */
        private final Gson plain = new Gson();

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
                return new Date(json.getAsLong());
            }
            return plain.fromJson(json, Date.class);
        }
    }
}

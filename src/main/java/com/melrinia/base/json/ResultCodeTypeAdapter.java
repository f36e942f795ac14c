package com.melrinia.base.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.melrinia.base.ResultCode;

import java.lang.reflect.Type;

public class ResultCodeTypeAdapter implements JsonSerializer<ResultCode>, JsonDeserializer<ResultCode> {

    @Override
    public JsonElement serialize(ResultCode src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Written as its ordinal, so reordering or inserting ResultCode constants changes what
        // previously written values mean.
        return new JsonPrimitive(src.ordinal());
    }

    @Override
    public ResultCode deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        ResultCode result;
        try {
            result = ResultCode.valueOf(json.getAsString());
        } catch (Exception e) {
            // not a constant name, try it as an ordinal
            try {
                result = ResultCode.values()[json.getAsInt()];
            } catch (Exception e2) {
                // Anything that is neither a constant name nor an in-range ordinal, e.g. an index
                // past the last constant, becomes FAIL.
                result = ResultCode.FAIL;
            }
        }

        return result;
    }

}

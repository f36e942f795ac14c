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
        // Written as its status code, the form the server sends and deserialize reads.
        return new JsonPrimitive(src.value());
    }

    @Override
    public ResultCode deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        ResultCode result;
        try {
            result = ResultCode.valueOf(json.getAsString());
        } catch (Exception e) {
            // not a constant name, try it as a status code ("code":200); an unknown one is FAIL
            try {
                result = ResultCode.valueOf(json.getAsInt());
            } catch (Exception e2) {
                // Neither a constant name nor a number
                result = ResultCode.FAIL;
            }
        }

        return result;
    }

}

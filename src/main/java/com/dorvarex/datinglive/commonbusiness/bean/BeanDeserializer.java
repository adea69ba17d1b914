/*
 * Gson deserializer that builds any JsonFieldReader subclass by calling its no-argument
 * constructor through reflection, then lets the new object fill itself from the JSON object.
 */
package com.dorvarex.datinglive.commonbusiness.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BeanDeserializer<T extends JsonFieldReader> implements JsonDeserializer<T> {


    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseBean(json, typeOfT, context);
    }

    /**
     * typeOfT must be a plain Class with an accessible no-argument constructor; non-object JSON or
     * any other failure prints a stack trace and returns null instead of throwing.
     */
    public T parseBean(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        try {
            T t = ((Class< T >) typeOfT).newInstance();
            t.readFromJson(json.getAsJsonObject(), context);
            return t;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}

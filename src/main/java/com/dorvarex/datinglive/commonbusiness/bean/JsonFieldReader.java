/*
 * Base type for beans that fill their own fields from a Gson JSON object.
 */
package com.dorvarex.datinglive.commonbusiness.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

public abstract class JsonFieldReader {

    public abstract void readFromJson(JsonObject bean, JsonDeserializationContext context);
}

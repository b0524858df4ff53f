/*
 * Gson serializer that writes each Date as a JSON number holding its epoch milliseconds from
 * getTime.
 */
package com.seltanix.common.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class UtilDateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {   
        return new JsonPrimitive(src.getTime());
    }
}

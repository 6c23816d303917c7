package com.rallario.a1.cpms.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.List;
import java.util.Map;

/**
 * JSON文本的包装 (a JSON object or array, keys kept in order).
 */
public class JsonBinaryMap {

    private final Object json;

    public JsonBinaryMap(String jsonString) {
        this.json = JSON.parse(jsonString, Feature.OrderedField);
    }

    /** The current content as JSON text; new JsonBinaryMap(getJsonString()) gives it back. */
    public String getJsonString() {
        return JSON.toJSONString(json);
    }

    /** The top-level JSON array, each element a map. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Map> asList() {
        return (List) json;
    }

    public boolean containsProp(String prop) {
        return json instanceof JSONObject && ((JSONObject) json).containsKey(prop);
    }

    public Map getMap(String prop) {
        return ((JSONObject) json).getJSONObject(prop);
    }

    public void setValue(String key, Object value) {
        ((JSONObject) json).put(key, value);
    }

    public <T> T asModel(Class<T> type) {
        return ((JSONObject) json).toJavaObject(type);
    }
}

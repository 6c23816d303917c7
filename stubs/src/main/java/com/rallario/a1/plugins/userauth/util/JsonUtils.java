// Stand-in for the user/auth plugin's JSON helper: parses the JSON arrays the plugin's tables hold.
package com.rallario.a1.plugins.userauth.util;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    /** Parses a JSON array into a list of type; null or blank text gives an empty list. */
    public static <T> List<T> toBeanList(String json, Class<T> type) {
        if (json == null || json.isBlank()) {
            return new ArrayList<>();
        }
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("not a JSON array of " + type.getSimpleName() + ": " + json, e);
        }
    }
}

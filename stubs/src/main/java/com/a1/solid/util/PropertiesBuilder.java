// Stand-in for the maker's framework (not served by any registry): loads a UTF-8 properties stream.
package com.a1.solid.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class PropertiesBuilder {

    private PropertiesBuilder() {
    }

    public static Properties load(InputStream stream) throws IOException {
        Properties properties = new Properties();
        properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        return properties;
    }
}

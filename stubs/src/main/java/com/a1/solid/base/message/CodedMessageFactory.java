// Stand-in for the maker's framework (not served by any registry): builds coded messages; their texts come from the
// same bundles as I18nMessageComponent (classpath i18n/messages_<language>.properties, read as UTF-8).
package com.a1.solid.base.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

public final class CodedMessageFactory {

    private CodedMessageFactory() {
    }

    public static CodedMessage withCode(String messageCode, Object[] args, String data) {
        return new CodedMessage(messageCode, args, data);
    }

    /** The text of a message in the given language ("zh" or "en"), the code itself when no bundle holds it. */
    public static String getText(CodedMessage message, String language) {
        Properties bundle = new Properties();
        try (InputStream in = CodedMessageFactory.class.getResourceAsStream("/i18n/messages_" + language + ".properties")) {
            if (in != null) {
                bundle.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String text = bundle.getProperty(message.getCode());
        if (text == null) {
            return message.getCode();
        }
        return message.getArgs() == null ? text : MessageFormat.format(text, message.getArgs());
    }
}

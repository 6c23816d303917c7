// Stand-in for the maker's framework (not served by any registry): builds coded messages; their texts come from the
// same bundles as I18nMessageComponent (classpath i18n/messages_<language>.properties).
package com.a1.solid.base.message;

import java.text.MessageFormat;

import com.rallario.a1.plugins.i18n.component.I18nMessageComponent;

public final class CodedMessageFactory {

    private static final I18nMessageComponent MESSAGES = new I18nMessageComponent();

    private CodedMessageFactory() {
    }

    public static CodedMessage withCode(String messageCode, Object[] args, String data) {
        return new CodedMessage(messageCode, args, data);
    }

    /** The text of a message in the given language ("zh" or "en"), the code itself when no bundle holds it. */
    public static String getText(CodedMessage message, String language) {
        String text = MESSAGES.getMessage(message.getCode(), language);
        return message.getArgs() == null ? text : MessageFormat.format(text, message.getArgs());
    }
}

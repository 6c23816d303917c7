// Stand-in for the i18n plugin's message component: texts from the bundles i18n/messages_<language>.properties (UTF-8).
package com.rallario.a1.plugins.i18n.component;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Component;

@Component
public class I18nMessageComponent {

    private final ResourceBundleMessageSource source = new ResourceBundleMessageSource();

    public I18nMessageComponent() {
        source.setBasename("i18n/messages");
        source.setDefaultEncoding("UTF-8");
        source.setFallbackToSystemLocale(false);
    }

    /** The unformatted text of the code in the language ("zh", "en"); the code itself when there is none. */
    public String getMessage(String messageCode, String language) {
        return source.getMessage(messageCode, null, messageCode, new Locale(language));
    }
}

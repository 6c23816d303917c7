/*
 * Resolves message codes to localized text through a shared I18nMessageComponent and optionally
 * fills numbered placeholders. The component is stored in a static field by the Spring-called
 * constructor, so the static getters work only after this bean has been created.
 */
package com.rallario.a1.cpms.common.message;

import com.rallario.a1.plugins.i18n.component.I18nMessageComponent;

import java.text.MessageFormat;
import java.util.Locale;

import org.springframework.stereotype.Component;

/**
 * 消息工具类
 */
@Component
public final class MesMessageFactory {
    /**
     * Static so the static helpers can reach the bean; it stays null until the constructor runs.
     */
    private static I18nMessageComponent messageSource;

    public MesMessageFactory(I18nMessageComponent messageSource) {
        MesMessageFactory.messageSource = messageSource;
    }

    /**
     * 获取用户语言环境消息
     *
     * @param messageCode 消息code
     * @param userLocale  用户语言环境
     * @param arg         消息中{x}的替换值   格式固定为{arg0} {arg1}{arg2}...
     */
    public static String getMesMessage(String messageCode, Locale userLocale, Object... arg) {
        // With arguments, each {argN} is rewritten to {N} for MessageFormat, so "Max {arg0}" with
        // 5 gives "Max 5".
        if (arg != null && arg.length > 0) {
            // MessageFormat also treats single quotes as escapes, so apostrophes in such templates
            // need doubling.
            return MessageFormat.format(
                    messageSource.getMessage(messageCode, userLocale.getLanguage()).replace("{arg", "{"), arg);
        } else {
            // Without arguments the text is returned unformatted, so placeholders and quotes stay
            // literal.
            return messageSource.getMessage(messageCode, userLocale.getLanguage());
        }
    }

    /**
     * 获取中文消息
     *
     * @param messageCode 消息code
     * @param arg         消息中{x}的替换值   格式固定为{arg0} {arg1}{arg2}...
     */
    public static String getZhMesMessage(String messageCode, Object... arg) {
        if (arg != null && arg.length > 0) {
            return MessageFormat.format(
                    messageSource.getMessage(messageCode, Locale.CHINESE.getLanguage()).replace("{arg", "{"), arg);
        } else {
            return messageSource.getMessage(messageCode, Locale.CHINESE.getLanguage());
        }
    }

    /**
     * 获取英文消息
     *
     * @param messageCode 消息code
     * @param arg         消息中{x}的替换值   格式固定为{arg0} {arg1}{arg2}...
     */
    public static String getEnMesMessage(String messageCode, Object... arg) {
        if (arg != null && arg.length > 0) {
            return MessageFormat.format(
                    messageSource.getMessage(messageCode, Locale.ENGLISH.getLanguage()).replace("{arg", "{"), arg);
        } else {
            return messageSource.getMessage(messageCode, Locale.ENGLISH.getLanguage());
        }
    }
}

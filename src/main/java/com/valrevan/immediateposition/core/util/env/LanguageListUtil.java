/*
 * Turns raw language entries into display-ready entries and finds the display name of a stored
 * locale. normalizeLanguages passes each entry to normalizeLanguageBean, which resolves a language
 * key and drops the entry if the key is empty. For entries it keeps, it fills the empty locale,
 * native name and name from java.util.Locale and sets the RTL flag. findDisplayName then searches
 * a list built this way. toLocale maps the script tags zh-Hans and zh-Hant to the region tags
 * zh-CN and zh-TW before building a Locale.
 */
package com.valrevan.immediateposition.core.util.env;

import android.text.TextUtils;

import com.valrevan.immediateposition.data.entity.me.I18nLanguageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LanguageListUtil {

    /**
     * Returns null for a null entry or one with no resolvable key. Otherwise every change is made
     * on the object returned by raw.copy(), not on raw.
     */
    private static I18nLanguageBean normalizeLanguageBean(I18nLanguageBean raw, Locale displayLocale) {
        if (raw == null) return null;
        String langKey = EnvUtils.resolveLanguageKey(raw.getLang(), raw.getLocale(), raw.getCountryAbbreviation());
        if (TextUtils.isEmpty(langKey)) {
            return null;
        }
        I18nLanguageBean item = raw.copy();
        item.setLang(langKey);
        // The native name is the language named in its own locale, while the name uses
        // displayLocale. For zh-Hant, both read from the zh-TW locale.
        Locale targetLocale = toLocale(item.getLang());
        if (TextUtils.isEmpty(item.getLocale())) {
            item.setLocale(EnvUtils.toLocaleTag(item.getLang()));
        }
        if (TextUtils.isEmpty(item.getNativeName())) {
            item.setNativeName(targetLocale.getDisplayLanguage(targetLocale));
        }
        if (TextUtils.isEmpty(item.getName())) {
            item.setName(targetLocale.getDisplayLanguage(displayLocale));
        }
        // Covers the case where displayLocale yields an empty name, so name falls back to the
        // native name.
        if (TextUtils.isEmpty(item.getName())) {
            item.setName(item.getNativeName());
        }
        // The flag is OR-ed, so an entry already marked RTL stays RTL even if EnvUtils says
        // otherwise.
        item.setRtl(item.isRtl() || EnvUtils.isRtlLanguage(item.getLang()));
        return item;
    }

    public static List<I18nLanguageBean> normalizeLanguages(List<I18nLanguageBean> source, Locale locale) {
        List<I18nLanguageBean> result = new ArrayList<>();
        if (source == null) return result;
        for (I18nLanguageBean item : source) {
            I18nLanguageBean normalized = normalizeLanguageBean(item, locale);
            if (normalized != null) result.add(normalized);
        }
        return result;
    }

    public static String findDisplayName(List<I18nLanguageBean> languages, String storedLocale) {
        if (languages == null || TextUtils.isEmpty(storedLocale)) return "";
        // The first matching entry wins. The native name is preferred, then the name, and an empty
        // string is returned rather than null.
        for (I18nLanguageBean item : languages) {
            if (EnvUtils.isSameLanguage(item.getLang(), storedLocale)) {
                if (!TextUtils.isEmpty(item.getNativeName())) return item.getNativeName();
                return item.getName() == null ? "" : item.getName();
            }
        }
        return "";
    }

    private static Locale toLocale(String value) {
        String normalized = EnvUtils.toLocaleTag(value);
        if (TextUtils.equals("zh-Hans", normalized)) return Locale.forLanguageTag("zh-CN");
        if (TextUtils.equals("zh-Hant", normalized)) return Locale.forLanguageTag("zh-TW");
        return Locale.forLanguageTag(normalized);
    }
}

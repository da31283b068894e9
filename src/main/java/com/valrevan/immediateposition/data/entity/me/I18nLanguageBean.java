/*
 * Describes one language entry through six fields, five strings and the rtl flag, read and written
 * through plain accessors. copy() builds a separate instance field by field. Setters called on the
 * copy leave the source unchanged. The strings themselves are shared, which leaves the source
 * unaffected because a String cannot be modified in place.
 */
package com.valrevan.immediateposition.data.entity.me;

public class I18nLanguageBean {
    private String lang;
    private String locale;
    private String nativeName;
    private String name;
    private boolean rtl;
    private String countryAbbreviation;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRtl() {
        return rtl;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public void setCountryAbbreviation(String countryAbbreviation) {
        this.countryAbbreviation = countryAbbreviation;
    }

    /** A field-by-field copy, so that normalising an entry leaves the cached one as it was. */
    public I18nLanguageBean copy() {
        // Any field added to the class must also be copied here, or the copy will carry that
        // field's default value (null or false) instead.
        I18nLanguageBean copy = new I18nLanguageBean();
        copy.lang = lang;
        copy.locale = locale;
        copy.nativeName = nativeName;
        copy.name = name;
        copy.rtl = rtl;
        copy.countryAbbreviation = countryAbbreviation;
        return copy;
    }
}

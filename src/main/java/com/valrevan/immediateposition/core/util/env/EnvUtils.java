package com.valrevan.immediateposition.core.util.env;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.me.I18nLanguageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's environment: the language the user picked (stored as a type under "language", the
 * system language until one is picked), the region, and the screen. Layout choices that depend on
 * the language (text labels that only fit short languages) and on the region (China-only maps
 * and services) are answered here.
 */
public class EnvUtils {

    private static final String KEY_LANGUAGE = "language";

    /** Language keys in type order: a stored type n stands for LANGUAGES[n - 1]. */
    private static final String[] LANGUAGES = {
            "zh-Hans", "zh-Hant", "en", "es", "pt", "fr", "de", "ru", "it", "tr", "ar", "fa", "th", "vi", "id", "ja", "ko", "pl"
    };

    private static final String[] NATIVE_NAMES = {
            "简体中文", "繁體中文", "English", "Español", "Português", "Français", "Deutsch", "Русский", "Italiano", "Türkçe",
            "العربية", "فارسی", "ไทย", "Tiếng Việt", "Bahasa Indonesia", "日本語", "한국어", "Polski"
    };

    private static final String[] RTL_LANGUAGES = {"ar", "fa", "he", "iw", "ur"};

    // ---------------------------------------------------------------- language

    /** The current app language as a key such as "en" or "zh-Hans". */
    public static String getLanguage() {
        int type = SharedPrefsHelper.getInt(KEY_LANGUAGE);
        if (type >= 1 && type <= LANGUAGES.length) {
            return LANGUAGES[type - 1];
        }
        return toLocaleTag(Locale.getDefault().toLanguageTag());
    }

    /** The type stored for a language key, 0 for a key outside the list. */
    public static int getLanguageType(String lang) {
        String key = toLocaleTag(lang);
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(key)) return i + 1;
        }
        return 0;
    }

    /**
     * Brings any spelling of a language ("zh_CN", "zh-TW", "en-US", "EN") to its key: Chinese
     * keeps its script ("zh-Hans", "zh-Hant"), every other language keeps only the language part.
     * Empty input gives "".
     */
    public static String toLocaleTag(String value) {
        if (TextUtils.isEmpty(value)) return "";
        String tag = value.trim().replace('_', '-');
        String lower = tag.toLowerCase(Locale.ROOT);
        if (lower.startsWith("zh")) {
            if (lower.contains("hant") || lower.endsWith("-tw") || lower.endsWith("-hk") || lower.endsWith("-mo")) {
                return "zh-Hant";
            }
            return "zh-Hans";
        }
        int dash = lower.indexOf('-');
        return dash > 0 ? lower.substring(0, dash) : lower;
    }

    public static String normalizeLanguageCode(String lang) {
        return toLocaleTag(lang);
    }

    public static String normalizeLanguage(String lang) {
        return toLocaleTag(lang);
    }

    /** The first of lang, locale and country abbreviation that is given, as a key. */
    public static String resolveLanguageKey(String lang, String locale, String countryAbbreviation) {
        if (!TextUtils.isEmpty(lang)) return toLocaleTag(lang);
        if (!TextUtils.isEmpty(locale)) return toLocaleTag(locale);
        return toLocaleTag(countryAbbreviation);
    }

    /** Both given and the same key; "zh_CN" and "zh-Hans" are the same language. */
    public static boolean isSameLanguage(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) return false;
        return toLocaleTag(first).equals(toLocaleTag(second));
    }

    /** True when the display name (as listed in the language settings) names the current language. */
    public static boolean isCurrentLanguage(String displayName) {
        if (TextUtils.isEmpty(displayName)) return false;
        int type = getLanguageType(getLanguage());
        if (type > 0 && displayName.equals(NATIVE_NAMES[type - 1])) return true;
        Locale locale = getLocaleLanguage();
        return displayName.equalsIgnoreCase(locale.getDisplayLanguage(locale));
    }

    /** The language code the platform expects: region codes for Chinese, the key otherwise. */
    public static String toServerLanguage(String lang) {
        String key = toLocaleTag(lang);
        if ("zh-Hans".equals(key)) return "zh-CN";
        if ("zh-Hant".equals(key)) return "zh-TW";
        return key;
    }

    public static String getCountry() {
        return toServerLanguage(getLanguage());
    }

    /** The Locale of the current app language. */
    public static Locale getLocaleLanguage() {
        String key = getLanguage();
        if ("zh-Hans".equals(key)) return Locale.SIMPLIFIED_CHINESE;
        if ("zh-Hant".equals(key)) return Locale.TRADITIONAL_CHINESE;
        return Locale.forLanguageTag(key);
    }

    /** The built-in language list, used when the platform's list cannot be loaded. */
    public static List<I18nLanguageBean> getDefaultLanguages(Context context) {
        List<I18nLanguageBean> list = new ArrayList<>();
        for (int i = 0; i < LANGUAGES.length; i++) {
            I18nLanguageBean bean = new I18nLanguageBean();
            bean.setLang(LANGUAGES[i]);
            bean.setLocale(LANGUAGES[i]);
            bean.setNativeName(NATIVE_NAMES[i]);
            bean.setRtl(isRtlLanguage(LANGUAGES[i]));
            list.add(bean);
        }
        return list;
    }

    public static boolean isRtlLanguage(String lang) {
        String key = toLocaleTag(lang);
        for (String rtl : RTL_LANGUAGES) {
            if (rtl.equals(key)) return true;
        }
        return false;
    }

    public static boolean isRtl() {
        return isRtlLanguage(getLanguage());
    }

    public static boolean isChinese() {
        return getLanguage().startsWith("zh");
    }

    public static boolean isChineseEnv() {
        return "zh-Hans".equals(getLanguage());
    }

    public static boolean isTraditionalChineseEnv() {
        return "zh-Hant".equals(getLanguage());
    }

    public static boolean isEnglishEnv() {
        return "en".equals(getLanguage());
    }

    /** Chinese, Japanese and Korean text is written without spaces between words. */
    public static boolean isCompactLanguage() {
        String key = getLanguage();
        return key.startsWith("zh") || "ja".equals(key) || "ko".equals(key);
    }

    /** The languages whose labels fit beside icons: Simplified and Traditional Chinese, English. */
    private static boolean isLabelLanguage() {
        return isChineseEnv() || isTraditionalChineseEnv() || isEnglishEnv();
    }

    // ---------------------------------------------------------------- applying the language

    /** Puts the app language into the resources of context (and of the application). */
    @SuppressWarnings("deprecation")
    public static void applyLanguageLocale(Context context) {
        Locale locale = getLocaleLanguage();
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            updateResources(app.getResources(), locale);
        }
    }

    public static void applyLanguage(Context context) {
        applyLanguageLocale(context);
    }

    /** A context for attachBaseContext that carries the app language. */
    public static Context wrapContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocaleLanguage());
        configuration.setLayoutDirection(getLocaleLanguage());
        return base.createConfigurationContext(configuration);
    }

    /** A WebView resets the process locale when it is created; these put the app language back. */
    public static void init() {
        applyLanguageLocale(PosApp.getInstance());
    }

    public static void prepare() {
        applyLanguageLocale(PosApp.getInstance());
    }

    public static void refresh() {
        applyLanguageLocale(PosApp.getInstance());
    }

    public static void checkEnvironment() {
        applyLanguageLocale(PosApp.getInstance());
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // ---------------------------------------------------------------- region

    /** The China region: China maps, corrected (GCJ-02/BD-09) coordinates and China services. */
    public static boolean isChinaRegion() {
        return PosApp.getInstance().isChinaRegion;
    }

    public static boolean isDomestic() {
        return isChinaRegion();
    }

    public static boolean isDomesticEnv() {
        return isChinaRegion();
    }

    public static boolean isDomesticVersion() {
        return isChinaRegion();
    }

    public static boolean isDefaultEnv() {
        return isChinaRegion();
    }

    public static boolean isDefaultEnvironment() {
        return isChinaRegion();
    }

    public static boolean isFullEnvironment() {
        return isChinaRegion();
    }

    public static boolean isEnvEnabled() {
        return isChinaRegion();
    }

    public static boolean isOverseas() {
        return !isChinaRegion();
    }

    /** Corrected coordinates (latc/lonc) are the ones that China maps draw. */
    public static boolean useCorrectedCoordinates() {
        return isChinaRegion();
    }

    public static boolean isInChina(Context context) {
        return isChinaRegion();
    }

    public static boolean useCorrectedPoint(Context context) {
        return isChinaRegion();
    }

    public static boolean useCorrectedCoordinates(Context context) {
        return isChinaRegion();
    }

    /** Address look-up of track points uses the China geocoder. */
    public static boolean isAddressLookupEnabled() {
        return isChinaRegion();
    }

    /** Administrative-area fences use the China area data. */
    public static boolean isAreaFenceSupported() {
        return isChinaRegion();
    }

    public static boolean isAreaFenceEnabled() {
        return isChinaRegion();
    }

    // ---------------------------------------------------------------- labels that depend on the language

    public static boolean isChineseLanguage() {
        return isChinese();
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static boolean showStatusLabel() {
        return isChinese();
    }

    public static boolean isShowStatusLabel() {
        return isChinese();
    }

    public static boolean isTextStatusStyle() {
        return isChinese();
    }

    public static boolean isTextActionStyle() {
        return isChinese();
    }

    public static boolean isStatusTextEnabled() {
        return isChinese();
    }

    public static boolean isShowStatusText() {
        return isChinese();
    }

    public static boolean showTextLabel() {
        return isChinese();
    }

    public static boolean isTextLabelEnabled() {
        return isChinese();
    }

    public static boolean showOilFlagText() {
        return isChinese();
    }

    public static boolean useTextLabels() {
        return isChinese();
    }

    public static boolean isShowStealText() {
        return isChinese();
    }

    public static boolean isShowUnit() {
        return isChinese();
    }

    public static boolean isUnitSuffixMode() {
        return isChinese();
    }

    public static boolean useTextTitleButton() {
        return isChinese();
    }

    public static boolean useTextButton() {
        return isChinese();
    }

    public static boolean isTextActionEnabled() {
        return isChinese();
    }

    public static boolean showTextSaveButton() {
        return isChinese();
    }

    public static boolean isShowMenuText() {
        return isChinese();
    }

    public static boolean shouldShowRightText() {
        return isChinese();
    }

    public static boolean isReadActionEnabled() {
        return isChinese();
    }

    public static boolean useTextMapTypeSwitch() {
        return isChinese();
    }

    public static boolean isLabeledStyle() {
        return isChinese();
    }

    public static boolean isNormalLayout() {
        return isChinese();
    }

    public static boolean isHorizontalLayout() {
        return isChinese();
    }

    public static boolean isLandscapeMode() {
        return isChinese();
    }

    /** Longer languages get the compact condition list. */
    public static boolean isCompactMode() {
        return !isChinese();
    }

    /** Longer languages push the badge beside the name instead of over it. */
    public static boolean useShiftedBadge() {
        return !isChinese();
    }

    public static boolean needsOffset() {
        return !isChinese();
    }

    public static boolean isSortTextVisible() {
        return isLabelLanguage();
    }

    public static boolean isSortTextAllowed() {
        return isLabelLanguage();
    }

    public static boolean isFullSortLayout() {
        return isLabelLanguage();
    }

    public static boolean isTextSortEnabled() {
        return isLabelLanguage();
    }

    public static boolean isSortLabelEnabled() {
        return isLabelLanguage();
    }

    public static boolean isTypeA() {
        return isChineseEnv();
    }

    public static boolean isTypeB() {
        return isTraditionalChineseEnv();
    }

    public static boolean isTypeC() {
        return isEnglishEnv();
    }

    public static boolean isTypeD() {
        return isLabelLanguage();
    }

    public static boolean isTextConfirmEnv() {
        return isChineseEnv();
    }

    public static boolean isTextConfirmLocale() {
        return isTraditionalChineseEnv();
    }

    public static boolean isTextConfirmVariant() {
        return isEnglishEnv();
    }

    public static boolean isTextOnlyEnv() {
        return isChineseEnv();
    }

    public static boolean isTextOnlyVariant() {
        return isTraditionalChineseEnv();
    }

    public static boolean isTextOnlyEdition() {
        return isEnglishEnv();
    }

    public static boolean isPhoneAccountEnv() {
        return isChineseEnv();
    }

    public static boolean isPhoneAccountChannel() {
        return isTraditionalChineseEnv();
    }

    public static boolean isPhoneAccountFlavor() {
        return isEnglishEnv();
    }

    // ---------------------------------------------------------------- this build (one brand, no variants)

    public static boolean useAlternateIcons() {
        return false;
    }

    public static boolean isTickStyle() {
        return false;
    }

    public static boolean isEnterprise() {
        return false;
    }

    public static boolean isPrimaryBrand() {
        return false;
    }

    public static boolean isSecondaryBrand() {
        return false;
    }

    public static boolean isCustomEnv() {
        return false;
    }

    public static boolean isVariantApp() {
        return false;
    }

    public static boolean isAlternateStyle() {
        return false;
    }

    public static boolean isSecondAlternateStyle() {
        return false;
    }

    // ---------------------------------------------------------------- device and screen

    public static boolean isNightMode() {
        int mode = PosApp.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** A large screen (smallest width 600dp and more). */
    public static boolean isTablet() {
        return PosApp.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** An unfolded foldable: a wide screen that is not a tablet-size one in both directions. */
    public static boolean isFold() {
        Configuration configuration = PosApp.getInstance().getResources().getConfiguration();
        return !isTablet() && configuration.screenWidthDp >= 600;
    }

    public static boolean isFoldable() {
        return isFold();
    }

    /** The id the platform keeps this installation under. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(PosApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? Build.MODEL : id;
    }

    public static String getEnvId() {
        return getDeviceId();
    }
}

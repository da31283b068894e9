/*
 * Builds the text of an alarm from its numeric codes. alarmType picks a family, conditionType
 * picks the measured quantity where the family has one, and alarmValue picks the specific message;
 * the chosen string resource is then filled with name or conditionValue via String.format. Most
 * branches choose between a base resource and a "_new" variant depending on
 * AppCommonUtils.isFeatureAvailable(). Any combination not listed leaves the result as the empty
 * string.
 */
package com.valrevan.immediateposition.core.util.text;

import android.content.Context;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;

public class MessageFormatter {

    /**
     * mContext supplies the string resources and must be non-null whenever a branch matches; name
     * is used only for alarmType 1 and conditionValue only for types 2 and 3.
     */
    public static String buildMessage(String name, int alarmValue, int alarmType, int conditionType, String conditionValue, Context mContext) {
        String str = "";
        // Types 2 and 3 share one set of texts, as do types 4 and 6; types 1, 5 and 7 ignore
        // conditionType.
        switch (alarmType) {
            case 1:
                // Only alarmValue 0, 1 or 2 produce text here; alarmValue 3, for instance, returns
                // "".
                switch (alarmValue) {
                    case 0:
                        str = String.format(mContext.getString(R.string.alarm_offline), name);
                        break;
                    case 1:
                        // When the feature flag is true the base resource is used, otherwise the
                        // "_new" one; the same choice recurs in the later branches.
                        str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_broken) : mContext.getString(R.string.alarm_broken_new), name);
                        break;
                    case 2:
                        str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_pull_out) : mContext.getString(R.string.alarm_pull_out_new), name);
                        break;
                }
                break;
            case 2:
            case 3:
                // conditionType 0 to 4 each have three messages keyed by alarmValue 0 to 2, and
                // conditionType 5 has a single message; values outside these give "".
                switch (conditionType) {
                    case 0:
                        switch (alarmValue) {
                            case 0:
                                // conditionValue is inserted into the resource's format
                                // placeholder; String.format ignores the argument if the resource
                                // has none.
                                str = String.format(mContext.getString(R.string.alarm_low), conditionValue);
                                break;
                            case 1:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_high) : mContext.getString(R.string.alarm_high_new), conditionValue);
                                break;
                            case 2:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_high_low) : mContext.getString(R.string.alarm_high_low_new), conditionValue);
                                break;
                        }
                        break;
                    case 1:
                        switch (alarmValue) {
                            case 0:
                                // The conditionType 1 texts take no argument, so they are returned
                                // as read from resources without String.format.
                                str = mContext.getString(R.string.alarm_oil);
                                break;
                            case 1:
                                str = AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_oil_shot) : mContext.getString(R.string.alarm_oil_shot_new);
                                break;
                            case 2:
                                str = AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_oil_fuel) : mContext.getString(R.string.alarm_oil_fuel_new);
                                break;
                        }
                        break;
                    case 2:
                        switch (alarmValue) {
                            case 0:
                                str = String.format(mContext.getString(R.string.alarm_temp), conditionValue);
                                break;
                            case 1:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_temp_ice) : mContext.getString(R.string.alarm_temp_ice_new), conditionValue);
                                break;
                            case 2:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_temp_high_low) : mContext.getString(R.string.alarm_temp_high_low_new), conditionValue);
                                break;
                        }
                        break;
                    case 3:
                        switch (alarmValue) {
                            case 0:
                                str = String.format(mContext.getString(R.string.alarm_humidity), conditionValue);
                                break;
                            case 1:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_humidity_high) : mContext.getString(R.string.alarm_humidity_high_new), conditionValue);
                                break;
                            case 2:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_humidity_low) : mContext.getString(R.string.alarm_humidity_low_new), conditionValue);
                                break;
                        }
                        break;
                    case 4:
                        switch (alarmValue) {
                            case 0:
                                str = String.format(mContext.getString(R.string.alarm_voltage), conditionValue);
                                break;
                            case 1:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_low_voltage) : mContext.getString(R.string.alarm_low_voltage_new), conditionValue);
                                break;
                            case 2:
                                str = String.format(AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_voltage_high_low) : mContext.getString(R.string.alarm_voltage_high_low_new), conditionValue);
                                break;
                        }
                        break;
                    case 5:
                        // This message is chosen for any alarmValue.
                        str = String.format(mContext.getString(R.string.alarm_other), conditionValue);
                        break;
                }
                break;
            case 4:
            case 6:
                // Types 4 and 6 handle only conditionType 2, 3 and 4, and within each only
                // alarmValue 0 or 1; no value is substituted in any of them.
                switch (conditionType) {
                    case 2:
                        switch (alarmValue) {
                            case 0:
                                str = mContext.getString(R.string.alarm_temp_notice);
                                break;
                            case 1:
                                str = AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_temp_notice_2) : mContext.getString(R.string.alarm_temp_notice_2_new);
                                break;
                        }
                        break;
                    case 3:
                        switch (alarmValue) {
                            case 0:
                                str = mContext.getString(R.string.alarm_humidity_notice);
                                break;
                            case 1:
                                // The humidity resource is reused without a value: String.replace
                                // removes every literal "%s", so the sentence reads with nothing
                                // in the placeholder's place.
                                str = (AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_humidity_high) : mContext.getString(R.string.alarm_humidity_high_new))
                                        .replace("%s", "");
                                break;
                        }
                        break;
                    case 4:
                        switch (alarmValue) {
                            case 0:
                                // Likewise, the voltage texts have "%s" stripped rather than
                                // filled.
                                str = mContext.getString(R.string.alarm_voltage).replace("%s", "");
                                break;
                            case 1:
                                str = (AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_low_voltage) : mContext.getString(R.string.alarm_low_voltage_new))
                                        .replace("%s", "");
                                break;
                        }
                        break;
                }
                break;
            case 5:
                // Type 5 gives the same message whatever the other codes are.
                str = mContext.getString(R.string.alarm_malfunction);
                break;
            case 7:
                // Type 7 depends only on alarmValue 0 to 2.
                switch (alarmValue) {
                    case 0:
                        str = mContext.getString(R.string.alarm_queue);
                        break;
                    case 1:
                        str = AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_take_photo_2) : mContext.getString(R.string.alarm_take_photo_2_new);
                        break;
                    case 2:
                        str = AppCommonUtils.isFeatureAvailable() ? mContext.getString(R.string.alarm_pic_fail) : mContext.getString(R.string.alarm_pic_fail_new);
                        break;
                }
                break;
        }
        // Unmatched codes, e.g. alarmType 8 or alarmType 1 with alarmValue 5, return the initial
        // empty string.
        return str;
    }
}

/*
 * Keeps CJK ideographs out of an EditText: installFilter appends an instance to the field's
 * filters, and Android then calls filter for each edit. containsChinese and filter share
 * isChineseCodePoint and step through text by code point, so an ideograph stored as a surrogate
 * pair is judged and removed as one character.
 */
package com.valrevan.immediateposition.core.util.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class ChineseCharFilter implements InputFilter {

    // 为输入框追加本过滤器，过滤掉输入的中文字符
    public static void installFilter(EditText editText) {
        if (editText == null) return;

        InputFilter[] existingFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[existingFilters.length + 1];
        // Filters already on the field, such as a length limit, are kept, and this one is placed
        // last in the array.
        System.arraycopy(existingFilters, 0, newFilters, 0, existingFilters.length);
        newFilters[existingFilters.length] = new ChineseCharFilter();

        editText.setFilters(newFilters);
    }


    /**
     * 核心逻辑：判断是否包含中文
     * 覆盖范围：基本汉字、扩展 A~F 区、CJK 兼容区
     */
    public static boolean containsChinese(CharSequence str) {
        if (str == null || str.length() == 0) {
            return false;
        }

        int length = str.length();
        for (int i = 0; i < length; ) {
            int codePoint = Character.codePointAt(str, i);
            if (isChineseCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isChineseCodePoint(int codePoint) {
        return (codePoint >= 0x3400 && codePoint <= 0x4DBF) ||   // 扩展 A 区
                (codePoint >= 0x4E00 && codePoint <= 0x9FFF) ||   // 基本汉字
                (codePoint >= 0xF900 && codePoint <= 0xFAFF) ||   // 兼容汉字
                (codePoint >= 0x20000 && codePoint <= 0x2EBEF) ||  // 扩展 B~F 区
                (codePoint >= 0x2F800 && codePoint <= 0x2FA1F);   // 兼容补充
    }

    // 用户输入后，系统回调自动触发
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null tells Android to accept the inserted text unchanged; this also covers
        // deletions, where start equals end.
        if (source == null || start >= end) {
            return null;
        }

        StringBuilder filteredBuilder = null;

        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int charCount = Character.charCount(codePoint);
            boolean isChinese = isChineseCodePoint(codePoint);

            if (isChinese) {
                // The builder is created only at the first ideograph and seeded with the text
                // before it; e.g. source "ab中c" gives "ab", skips 中, then appends "c", returning
                // "abc".
                if (filteredBuilder == null) {
                    filteredBuilder = new StringBuilder();
                    filteredBuilder.append(source, start, i);
                }
                // 遇到中文时不追加，相当于跳过了这个中文字符
            } else if (filteredBuilder != null) {
                filteredBuilder.append(source, i, i + charCount);
            }
            i += charCount;
        }

        // With no ideograph found the edit passes through as null; if every character was an
        // ideograph the empty string is returned and nothing is inserted.
        return filteredBuilder != null ? filteredBuilder.toString() : null;
    }

}

/*
 * Holds stateless checks on user-entered text. Email is matched against a regex constant from the
 * utilcode library. A password must pass length, TextCompareUtils and Chinese-character checks
 * before its character classes are counted. A SIM code is matched against a pattern.
 */
package com.valrevan.immediateposition.core.util.text

import com.blankj.utilcode.constant.RegexConstants
import java.util.regex.Pattern

/**
 * 输入验证工具类
 * 提供邮箱、密码等输入验证方法
 */
object InputValidator {

    /**
     * 验证邮箱格式
     * @param email 待验证的邮箱地址
     * @return 是否有效
     */
    @JvmStatic
    fun isValidEmail(email: String): Boolean {
        val regex = RegexConstants.REGEX_EMAIL
        return Pattern.matches(regex, email)
    }

    /**
     * 验证密码强度
     * 规则：8-16位，至少包含字母、数字、符号中的两种
     * @param password 待验证的密码
     * @return 是否有效
     */
    @JvmStatic
    fun isValidPassword(password: String): Boolean {
        // Length is checked first, so 7 or 17 characters fail before either helper runs.
        if (password.length !in 8..16) return false
        if (com.valrevan.immediateposition.core.util.text.TextCompareUtils.isInvalidText(password)) return false
        if (com.valrevan.immediateposition.core.util.text.ChineseCharFilter.containsChinese(password)) return false

        val hasLetter = password.any { it.isLetter() }
        val hasDigit = password.any { it.isDigit() }
        // Any character that is neither letter nor digit counts as a symbol, spaces included, and
        // letters outside ASCII also count as letters.
        val hasSymbol = password.any { !it.isLetterOrDigit() }

        // Example: "abcdefgh" scores 1 and fails, while "abcdefg1" scores 2 and passes.
        return (hasLetter.toInt() + hasDigit.toInt() + hasSymbol.toInt()) >= 2
    }

    /**
     * 验证SIM卡号
     * @param sim 待验证的SIM卡号
     * @return 是否有效
     */
    @JvmStatic
    fun isValidSimCode(sim: String): Boolean {
        val regex = ""
        return Pattern.matches(regex, sim)
    }

    /**
     * Boolean转Int扩展
     */
    private fun Boolean.toInt(): Int = if (this) 1 else 0
}

/*
 * Turns integer cent amounts and doubles into decimal text: formatCentsUs always prints two fixed
 * decimals, while formatCents and formatDouble round HALF_UP to two places and drop the fraction
 * only when the rounded value is whole.
 */
package com.valrevan.immediateposition.core.util.text

import java.math.BigDecimal
import java.util.Locale

object DecimalFormatUtil {

    /**
     * 以 Locale.US 格式化 value / 100.0
     */
    fun formatCentsUs(value: Int): String {
        return String.format(Locale.US, "%.2f", value / 100.0)
    }

    /**
     * 金额格式化：按分存入，最多保留两位小数，结果为整数时去掉末尾零
     * 例：1="0.01", 10="0.10", 7000="70", 12345="123.45"
     * 舍入：HALF_UP
     */
    fun formatCents(value: Int): String {
        // Going through Double.toString gives BigDecimal the short decimal text of the quotient
        // rather than its exact binary value.
        val bd = BigDecimal((value / 100.0).toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
        return if (bd.stripTrailingZeros().scale() <= 0) {
            // toPlainString is needed because stripping 70.00 yields 7E+1, which toString would
            // print in exponent form.
            bd.stripTrailingZeros().toPlainString()
        } else {
            bd.toString()
        }
    }


    /**
     * 数字格式化（与金额同规则）：最多保留两位小数，结果为整数时去掉末尾零
     * 例：1.00 -> "1", 1.10 -> "1.10", 1.12 -> "1.12", 1.12345 -> "1.12"
     * 舍入：HALF_UP
     */
    fun formatDouble(value: Double): String {
        val bd = BigDecimal(value.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
        return if (bd.stripTrailingZeros().scale() <= 0) {
            bd.stripTrailingZeros().toPlainString()
        } else {
            bd.toString()
        }
    }

}

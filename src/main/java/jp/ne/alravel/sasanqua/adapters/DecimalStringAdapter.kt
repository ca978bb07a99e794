/*
 * Moshi adapter methods that convert between JSON strings and BigDecimal for values qualified with
 * DecimalString.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import tuple.DecimalFormatter
import java.math.BigDecimal

@Suppress("unused")
class DecimalStringAdapter {

    /**
     * DecimalFormatter does the parsing, and a null result becomes a JsonDataException that names
     * the rejected string.
     */
    @FromJson
    @DecimalString
    fun fromJson(string: String): BigDecimal =
        DecimalFormatter.parse(string) ?: throw JsonDataException("not a decimal: $string")

    /**
     * toPlainString avoids exponent notation, so 1E+3 is written as 1000.
     */
    @ToJson
    fun toJson(@DecimalString decimal: BigDecimal): String = decimal.toPlainString()
}

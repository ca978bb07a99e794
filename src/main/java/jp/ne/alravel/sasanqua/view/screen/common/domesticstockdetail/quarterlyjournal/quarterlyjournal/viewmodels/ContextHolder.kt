/*
 * Gives default-text fallbacks to anything that has an application Context. Implementers supply
 * only the context, and every other member reads string resources through it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import jp.ne.alravel.sasanqua.R

interface ContextHolder {
    val applicationContext: Context

    /**
     * Both null and an empty string fall back to empty_default, so "" is never returned; e.g. null
     * or "" gives the resource text, while "A" gives "A".
     */
    fun withEmptyDefault(str: String?): String {
        return if (str.isNullOrEmpty()) {
            applicationContext.getString(R.string.empty_default)
        } else str
    }

    /**
     * Unlike withEmptyDefault, only null falls back, here to common_empty, and an empty string is
     * returned unchanged.
     */
    fun withCommonEmpty(str: String?): String {
        return str ?: applicationContext.getString(R.string.common_empty)
    }

    // The names the section view models and their mappers give the empty_default fallback
    fun defaultIfEmpty(str: String?): String = withEmptyDefault(str)

    /** An amount in the usual display form, or empty_default when there is none. */
    fun defaultIfEmpty(amount: java.math.BigDecimal?): String = withEmptyDefault(tuple.DecimalFormatter.format(amount))

    /**
     * The formatted text goes through withEmptyDefault, so an empty result from format also
     * becomes empty_default.
     */
    fun defaultIfEmpty(value: jp.ne.alravel.sasanqua.utils.FixedFractionDecimal?): String =
        withEmptyDefault(jp.ne.alravel.sasanqua.utils.FixedFractionDecimal.format(value))

    /**
     * This and the six methods below all return exactly withEmptyDefault(str), so none of them
     * changes non-empty text.
     */
    fun translate(str: String?): String = withEmptyDefault(str)

    fun localize(str: String?): String = withEmptyDefault(str)

    fun formatText(str: String?): String = withEmptyDefault(str)

    fun formatValue(str: String?): String = withEmptyDefault(str)

    fun formatTitle(str: String?): String = withEmptyDefault(str)

    fun displayTitle(str: String?): String = withEmptyDefault(str)

    fun titleOrDefault(str: String?): String = withEmptyDefault(str)

}

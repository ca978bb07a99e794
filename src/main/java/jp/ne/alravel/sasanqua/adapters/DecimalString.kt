/*
 * Moshi qualifier that marks BigDecimal values carried in JSON as strings.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class DecimalString

/*
 * Serializable holder that pairs a nullable code with its list quote.
 */
package jp.ne.alravel.sasanqua.adapters

import java.io.Serializable

data class QuickListDTO(
    val code: String?,
    val quote: QuickListQuoteDTO
) : Serializable

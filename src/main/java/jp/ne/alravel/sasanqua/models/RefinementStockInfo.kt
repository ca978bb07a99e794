/*
 * Serializable stock name and code pair, with showCode defaulting to true.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class RefinementStockInfo(
    val name: String,
    val code: String,
    val showCode: Boolean = true
) : Serializable

/*
 * Serializable stock name and code pair; showCode defaults to true when not given.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class MarginStockInfo(
    val name: String,
    val code: String,
    val showCode: Boolean = true
) : Serializable

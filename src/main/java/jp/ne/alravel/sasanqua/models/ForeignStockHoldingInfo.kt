/*
 * Serializable name-and-code pair for a held foreign stock, both required.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ForeignStockHoldingInfo(
    val name: String,
    val code: String
) : Serializable

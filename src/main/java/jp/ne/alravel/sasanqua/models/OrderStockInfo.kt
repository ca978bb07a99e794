package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 銘柄情報
 */
data class OrderStockInfo(val name: String, val code: String): Serializable

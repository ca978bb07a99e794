/*
 * Opens the foreign stock detail route, passing name, code and ticker as arguments, nulls
 * included.
 */
package jp.ne.alravel.sasanqua.extensions

import simplex.laguna.ui.router.Navigator

fun Navigator.navigateToForeignStockDetail(name: String?, code: String?, ticker: String?) =
    navigate("nav/foreign_stock_detail", mapOf("name" to name, "code" to code, "ticker" to ticker), null, true, null)

/*
 * Holds a stock order confirmation response as a Java-serializable value. Every field is nullable
 * and defaults to null, so any subset can be built, and an extension builds a sample with all
 * eleven filled.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * estimatePrice is a Long while estimateUnitPrice is a String, and the nullable Booleans keep null
 * apart from false.
 */
data class StockOrderConfirmResult(
    val doubleRequestToken: String? = null,
    val estimatePrice: Long? = null,
    val estimateUnitPrice: String? = null,
    val expDate: String? = null,
    val insiderCheckType: InsiderCheckType? = null,
    val isInsiderCheckNeed: Boolean? = null,
    val isReserved: Boolean? = null,
    val marketType: ExchangeType? = null,
    val name: String? = null,
    val unitType: UnitType? = null,
    val warningMessage: String? = null
) : Serializable {
    companion object {
        /**
         * Deserialization needs this value to match on both sides.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * The receiver is unused, and every call returns a new, fully populated instance.
 */
fun StockOrderConfirmResult.makeMockInstance(): StockOrderConfirmResult =
    StockOrderConfirmResult(
        doubleRequestToken = "aaa",
        estimatePrice = 999999,
        estimateUnitPrice = "555555",
        expDate = "2020-03-04",
        insiderCheckType = InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX,
        isInsiderCheckNeed = true,
        isReserved = true,
        marketType = ExchangeType.TSE,
        name = "花王",
        unitType = UnitType.STOCK,
        warningMessage = "警告です。"
    )

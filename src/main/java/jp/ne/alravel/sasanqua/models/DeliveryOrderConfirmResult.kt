/*
 * Holds what a delivery order confirmation returns: a token for duplicate-request checking, the
 * insider check type, a reservation flag, the stock name, the unit type and warning text. Every
 * field is nullable and defaults to null, so an object can be built even when some fields are
 * missing.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.enums.UnitType

data class DeliveryOrderConfirmResult(
    /** 二重リクエストチェック用トークン */
    val doubleRequestToken: String? = null,

    /** インサイダーチェックタイプ */
    val insiderCheckType: InsiderCheckType? = null,

    /** 予約フラグ */
    val isReserved: Boolean? = null,

    /** 銘柄名 */
    val name: String? = null,

    /** 単位種別 */
    val unitType: UnitType? = null,

    /** 警告文言 */
    val warningMessage: String? = null,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and builds a fully filled sample. None of its fields is null, unlike an
 * instance made with the defaults.
 */
fun DeliveryOrderConfirmResult.makeMockInstance(): DeliveryOrderConfirmResult =
    DeliveryOrderConfirmResult(
        doubleRequestToken = "aaa",
        insiderCheckType = InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX,
        isReserved = true,
        name = "花王",
        unitType = UnitType.STOCK,
        warningMessage = "警告です。",
    )

/*
 * Serializable description of one security held in a position, with code, name, quantity,
 * substitute value, transferability flag and three enum classifications. Every field is nullable
 * and defaults to null, so a partial instance can be built.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.CollateralType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesProductType

/**
 * positionAmount and substituteValue are Longs; isTransferable is a nullable Boolean, so null is
 * distinct from false.
 */
data class TransferableSecuritiesDetailResult(
    val code: String? = null,
    val collateralType: CollateralType? = null,
    val depositType: DepositType? = null,
    val isTransferable: Boolean? = null,
    val name: String? = null,
    val positionAmount: Long? = null,
    val substituteValue: Long? = null,
    val transferableSecuritiesProductType: TransferableSecuritiesProductType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and always returns one fixed sample, marked transferable with 2500 units
 * and value 145000.
 */
internal fun TransferableSecuritiesDetailResult.makeMockInstance(): TransferableSecuritiesDetailResult = TransferableSecuritiesDetailResult(
    code = "8604",
    collateralType = CollateralType.PROTECT,
    depositType = DepositType.GENERAL,
    isTransferable = true,
    name = "野村ホールディングス",
    positionAmount = 2500,
    substituteValue = 145000,
    transferableSecuritiesProductType = TransferableSecuritiesProductType.STOCKS
)

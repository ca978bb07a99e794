/*
 * Holds the reception result of a settlement order as a Serializable data class whose fields all
 * default to null, so it can be built with no arguments. The makeMockInstance extension ignores
 * its receiver and returns fixed sample values passed by position.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * 決済注文受付結果（値クラス）
 */
data class SettlementOrderReceptionResult(
    val doubleRequestToken: String? = null, // 二重リクエストトークン
    val expDate: String? = null, // 期日
    val generalContractType: GeneralContractType? = null, // 建玉種類
    val isReserved: Boolean? = null,
    val name: String? = null, // 銘柄名
    val unitType: UnitType? = null, // 単元区分
) : Serializable {
    companion object {
        /**
         * Explicit version, so serialized data stays readable only while this value is unchanged.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * モック用の決済注文受付結果を生成する
 */
fun SettlementOrderReceptionResult.makeMockInstance() : SettlementOrderReceptionResult = SettlementOrderReceptionResult (
    "aaa", // 二重リクエストトークン
    "2020-03-04", // 期日
    GeneralContractType.SIX_MONTHS, // 建玉種類
    true,
    "花王", // 銘柄名
    UnitType.STOCK, // 単元区分
)

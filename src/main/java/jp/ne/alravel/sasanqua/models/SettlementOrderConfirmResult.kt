/*
 * Holds the confirm-screen result for a settlement order in an immutable, serializable data class.
 * All nine properties are nullable and default to null, so any subset can be built by name. An
 * extension function beside it builds a fully populated instance from fixed literal values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * 現金信用返済注文確認結果
 *
 * @property doubleRequestToken ２重リクエスト防止トークン
 * @property estimateUnitPrice 見積単価
 * @property expDate 有効期限
 * @property generalContractType 大引け清算区分
 * @property insiderCheckType 内部者登録チェック区分
 * @property isReserved 夜間予約注文可否
 * @property name 銘柄名
 * @property unitType 単元株区分
 * @property warningMessage 警告メッセージ
 */
data class SettlementOrderConfirmResult(
        val doubleRequestToken: String? = null,
        val estimateUnitPrice: String? = null,
        val expDate: String? = null,
        val generalContractType: GeneralContractType? = null,
        val insiderCheckType: InsiderCheckType? = null,
        val isReserved: Boolean? = null,
        val name: String? = null,
        val unitType: UnitType? = null,
        val warningMessage: String? = null
) : Serializable {
    companion object {
        /**
         * As a const in the companion, this compiles to a static field that Java serialization
         * reads as the stream version; changing it makes earlier serialized instances fail to
         * deserialize.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * モックオブジェクトを作ります。
 */
fun SettlementOrderConfirmResult.makeMockInstance(): SettlementOrderConfirmResult {
    // The receiver's properties are never read, so every call returns a new instance with the same
    // literals, whichever instance it is invoked on.
    return SettlementOrderConfirmResult(
            doubleRequestToken = "aaa",
            estimateUnitPrice = "555555",
            expDate = "2020-03-04",
            generalContractType = GeneralContractType.SIX_MONTHS,
            insiderCheckType = InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX,
            isReserved = true,
            name = "花王",
            unitType = UnitType.STOCK,
            warningMessage = "警告です。")
}

/*
 * Holds a margin position's key fields as mutable properties. copyTo writes each of them onto
 * another instance, so an existing object can be updated in place instead of being replaced.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * 信用建玉の主要プロパティを持つ
 * @property exchangeType 口座区分
 * @property generalContractType 取引区分
 * @property depositType 預り区分
 */
class MarginPosition(
    var positionId: String,
    var stockCode: String,
    var exchangeType: ExchangeType,
    var generalContractType: GeneralContractType,
    var depositType: DepositType,
    var openDate: String? = null,
    var finalLimitedDate: String? = null,
    var positionPrice: String? = null
) : Model, Copyable<MarginPosition> {

    /**
     * All eight properties are assigned, nullable ones included, so a null openDate,
     * finalLimitedDate or positionPrice here clears the target's value. The target object stays
     * the same reference, so every holder of it sees the new values.
     */
    override fun copyTo(model: MarginPosition) {
        model.positionId = positionId
        model.stockCode = stockCode
        model.exchangeType = exchangeType
        model.generalContractType = generalContractType
        model.depositType = depositType
        model.openDate = openDate
        model.finalLimitedDate = finalLimitedDate
        model.positionPrice = positionPrice
    }

    companion object {

        /**
         * For serializable
         */
        private const val serialVersionUID = 1L
    }

}

/*
 * Holds the ETF variant of the quarterly journal's basic information as six pairs of a ...Title
 * property and its value, all nullable and defaulting to null. Every value is a String except
 * tradePrice, a BigDecimal that keeps exact decimal digits with no binary floating-point rounding.
 * copyTo transfers all twelve properties into another existing instance.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

/**
 * クォータリージャーナルの基本情報を表すクラス。（ETF）
 */
class QuarterlyJournalBasicInfoForETF(
        var nameTitle: String? = null,
        var name: String? = null,
        var managementCompanyTitle: String? = null,
        var managementCompany: String? = null,
        var dividendMoneyTitle: String? = null,
        var dividendMoney: String? = null,
        var latestPayDateTitle: String? = null,
        var latestPayDate: String? = null,
        var payDateTitle: String? = null,
        var payDate: String? = null,
        var tradePriceTitle: String? = null,
        var tradePrice: BigDecimal? = null
) : Model, Copyable<QuarterlyJournalBasicInfoForETF> {

    /**
     * Assigns all twelve properties, nulls included, so the target ends with exactly this object's
     * state; String and BigDecimal are immutable, so the shared references cannot change behind
     * either object.
     */
    override fun copyTo(model: QuarterlyJournalBasicInfoForETF) {
        model.nameTitle = this.nameTitle
        model.name = this.name
        model.managementCompanyTitle = this.managementCompanyTitle
        model.managementCompany = this.managementCompany
        model.dividendMoneyTitle = this.dividendMoneyTitle
        model.dividendMoney = this.dividendMoney
        model.latestPayDateTitle = this.latestPayDateTitle
        model.latestPayDate = this.latestPayDate
        model.payDateTitle = this.payDateTitle
        model.payDate = this.payDate
        model.tradePriceTitle = this.tradePriceTitle
        // The BigDecimal reference is copied as is, so its scale carries over too: 1500.50 stays
        // 1500.50 rather than becoming 1500.5.
        model.tradePrice = this.tradePrice
    }

    /**
     * Same static serialVersionUID arrangement as the non-ETF class; changing it makes data
     * serialized earlier unreadable.
     */
    companion object {
        /**
         * serialVersionUID
         */
        private const val serialVersionUID = 1L
    }
}

/*
 * Describes what a stock-price chart is compared against: a comparison-kind string, a list of
 * security codes and a legend title, all nullable and copied field by field by copyTo.
 */
package jp.ne.alravel.sasanqua.models

/**
 * 株価グラフ・比較チャートモデルです.
 */
public class QuarterlyJournalComparisonCompany: Model, Copyable<QuarterlyJournalComparisonCompany> {

    companion object {
        private val serialVersionUID = 1L
    }


    constructor()

    constructor(
        comparison: String? = null,
        comparisonCodeList: List<String>? = null,
        comparisonTitle: String? = null
    ) {
        this.comparison = comparison
        this.comparisonCodeList = comparisonCodeList
        this.comparisonTitle = comparisonTitle
    }

    /** 比較対象種類指定 */
    public var comparison: String? = null

    /** 比較対象銘柄コードリスト */
    public var comparisonCodeList: List<String>? = null

    /** 比較対象指定時の凡例タイトル */
    public var comparisonTitle: String? = null

    override fun copyTo(model: QuarterlyJournalComparisonCompany) {
        model.comparison = this.comparison
        // Assigns the same list reference, so after the copy both models point at one list object.
        model.comparisonCodeList = this.comparisonCodeList
        model.comparisonTitle = this.comparisonTitle
    }
}

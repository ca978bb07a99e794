/*
 * Records one foreign stock search keyword with an optional date, as a mutable Model keyed by the
 * keyword.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

/**
 * 外国株用
 * 銘柄検索のキーワード検索の履歴
 */
data class ForeignKeywordSearchHistory(
    /**
     * 銘柄検索で使ったキーワード
     */
    var keyword:String,

    var searchDate: Date? = null
) : Model, Copyable<ForeignKeywordSearchHistory> {

    /**
     * Overwrites both target fields, so the target also takes this keyword as its key.
     */
    override fun copyTo(model: ForeignKeywordSearchHistory) {
        model.keyword = keyword
        model.searchDate = searchDate
    }

    /**
     * キーワードを主キーとする
     */
    override val primaryKey: Any
        get() = keyword

    companion object {
        private const val serialVersionUID = 1L
    }
}

/*
 * Holds one keyword search history entry whose primary key is the keyword itself, so entries with
 * the same keyword share a key whatever their dates. copyTo overwrites the target's fields in
 * place.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

/**
 * 検索キーワード履歴データモデル
 *
 * @property keyword キーワード
 * @property searchDate 検索日付
 */
data class KeywordSearchHistory(
    var keyword: String,
    var searchDate: Date? = null,
) : Model,
    Copyable<KeywordSearchHistory> {

    /** 主キー */
    override val primaryKey: Any
        get() = keyword

    /**
     * このデータをコピー先モデルへコピーする
     *
     * @param model コピー先モデル
     */
    override fun copyTo(model: KeywordSearchHistory) {
        model.apply {
            // The labeled this is needed because inside apply the bare names resolve to the target
            // model.
            keyword = this@KeywordSearchHistory.keyword
            searchDate = this@KeywordSearchHistory.searchDate
        }
    }

    /** 補助オブジェクト */
    companion object {
        private const val serialVersionUID = 1L
    }
}

package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 簡易的なページネーションデータを保持するモデル
 *
 * @property content リスト内容
 * @property page ページ
 * @property size ページあたりの表示数
 * @property total 合計件数
 * @property totalPage 合計ページ数
 */
data class SimplePage<T>(
    val content: List<T>? = null,
    val page: Int? = null,
    val size: Int? = null,
    val total: Int? = null,
    val totalPage: Int? = null,
) : Serializable {
    /**
     * The serialVersionUID is fixed, so serialized pages stay readable only while the field layout
     * remains compatible.
     */
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

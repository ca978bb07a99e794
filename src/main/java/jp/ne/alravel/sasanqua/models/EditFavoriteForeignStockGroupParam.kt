/*
 * Serializable request parameter for editing a favorite foreign stock group. It holds a required
 * group id and an optional stock list that defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 海外株式お気に入り銘柄グループ編集のAPIパラメータアクセスオブジェクト
 */
data class EditFavoriteForeignStockGroupParam(
    /** お気に入り銘柄グループID */
    val id: Int,
    /** 監視銘柄一覧 */
    val stocks: List<FavoriteForeignStock>? = null,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}

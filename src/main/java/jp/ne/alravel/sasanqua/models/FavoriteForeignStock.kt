package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * モバイルお気に入り外国株モデル
 *
 * @property code コード
 */
data class FavoriteForeignStock(
        val code: String

): Serializable {

    /**
     * Keep this value fixed. Changing it breaks deserializing instances stored earlier.
     */
    companion object {
        //Serialised class
        private const val serialVersionUID: Long = 1
    }
}

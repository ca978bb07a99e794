/*
 * Holds one industry record as a mutable data class, whose code alone serves as its primary key,
 * and whose copyTo overwrites every field of a target Industry with this one's values.
 */
package jp.ne.alravel.sasanqua.models

/**
 * 業種モデルクラス
 *
 */
data class Industry(
    /**
     * 業種コード
     */
    var code: String,
    /**
     * 業種名
     */
    var name: String? = null,
    /**
     * 市場指数コード
     */
    var marketIndexCode: String? = null,
    /**
     * データインデックス
     */
    var dataIndex: Int = 0,
    /**
     * 表示順
     */
    var sortOrder: Int = 0,
) : Model, Copyable<Industry> {

    override fun copyTo(model: Industry) {
        model.code = code
        model.name = name
        model.marketIndexCode = marketIndexCode
        model.dataIndex = dataIndex
        model.sortOrder = sortOrder
    }

    /**
     * Two records with the same code share a key even when their other fields differ.
     */
    override val primaryKey: Any get() = code

    companion object {

        /**
         * シリアルバージョンUID
         */
        private const val serialVersionUID = 1L
    }
}

package jp.ne.alravel.sasanqua.models

/**
 * お気に入りFXモデル
 *
 * @property code コード
 * @property sortOrder ソート順
 * @property initialSortOrder 初期ソート順
 * @property visible 表示／非表示
 */
data class FavoriteFX(
        var code: String,
        var sortOrder: Int = 0,
        var initialSortOrder: Int = 0,
        var visible: Boolean = false

): Model, Copyable<FavoriteFX> {

    override fun copyTo(model: FavoriteFX) {
        with(model) {
            code = this@FavoriteFX.code
            sortOrder = this@FavoriteFX.sortOrder
            initialSortOrder = this@FavoriteFX.initialSortOrder
            visible = this@FavoriteFX.visible
        }
    }

    // Primary key
    override val primaryKey: Any get() {
        // Instances are keyed by code alone, so two favorites with the same code but different
        // sort order or visibility share one key.
        return this.code
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}

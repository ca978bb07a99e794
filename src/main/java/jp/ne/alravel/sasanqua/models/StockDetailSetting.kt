/*
 * Mutable display setting for one stock-detail section: which section it is, its sort position and
 * whether it is shown. It is keyed by id alone.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.StockDetailSectionType

/**
 * 銘柄詳細タイトル表示設定
 */
data class StockDetailSetting(
    var id: String,
    var name: StockDetailSectionType? = null,
    var sortOrder: Int = 0,
    /**
     * 表示/非表示
     */
    var visible: Boolean = false
): Model, Copyable<StockDetailSetting> {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Overwrites all four fields, including id, so the target takes this setting's primary key.
     */
    override fun copyTo(model: StockDetailSetting) {
        model.id = this.id
        model.name = this.name
        model.sortOrder = this.sortOrder
        model.visible = this.visible
    }

    /**
     * Name, order and visibility don't affect identity.
     */
    override val primaryKey: Any
        get() = this.id
}

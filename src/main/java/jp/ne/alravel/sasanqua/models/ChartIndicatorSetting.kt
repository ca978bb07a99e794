/*
 * Stores one chart indicator choice, keyed by isMain and sortOrder through primaryKey.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IndicatorType

/**
 * Data-class equality uses all three fields, so (true, 1, A) and (true, 1, B) share the key (true
 * to 1) yet are not equal.
 */
data class ChartIndicatorSetting(
    var isMain: Boolean,
    var sortOrder: Int,
    var indicator: IndicatorType
) : Model, Copyable<ChartIndicatorSetting> {

    companion object {
        private const val serialVersionUID = 1L
    }

    /** 主キー: IsMain, SortOrder */
    override val primaryKey: Any
        get() = isMain to sortOrder

    /**
     * Copies the key fields as well, so the target also takes on this setting's primaryKey.
     */
    override fun copyTo(model: ChartIndicatorSetting) {
        model.isMain = isMain
        model.sortOrder = sortOrder
        model.indicator = indicator
    }
}

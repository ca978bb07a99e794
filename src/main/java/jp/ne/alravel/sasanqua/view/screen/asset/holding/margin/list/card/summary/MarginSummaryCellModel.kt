/*
 * Cell model for a margin position summary that carries the position result and whether the
 * final-limit-date section is shown.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary

import jp.ne.alravel.sasanqua.models.MarginPositionResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel

/**
 * - [data] 信用建玉結果
 * - [showFinalLimitedDateCardSection] 最終期限日のカードセクションを表示するか否か
 */
class MarginSummaryCellModel(
    override val data: MarginPositionResult,
    val showFinalLimitedDateCardSection: Boolean
) : MarginHoldingTypeCellModel(data) {

    // 注文可能数量
    override fun orderEnableAmount(): Long {
        // Null amounts count as zero. With positionAmount 1000 and orderAmount 300 the result is
        // 700, and with no orderAmount it is 1000.
        return (data.positionAmount ?: 0L) - (data.orderAmount ?: 0L)
    }
}

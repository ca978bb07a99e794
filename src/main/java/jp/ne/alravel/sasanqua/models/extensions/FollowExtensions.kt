/*
 * Converts a list of follows into the cell models for the follow list. toCellModels first finds
 * the single earliest follow created after the last-checked time. It then maps every follow, in
 * order, to a type-specific cell and appends an unread marker cell right after that one follow.
 * addEmptyCellIfNeed substitutes a single empty-state cell for an empty list. The
 * latestCreatedTime helpers report the newest parsed creation time, either as a value or as text.
 */
package jp.ne.alravel.sasanqua.models.extensions

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.extensions.parseDateTimeOrNull
import jp.ne.alravel.sasanqua.models.Follow
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticIndexPriceChangeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticInvestmentTrustDividendCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockGalroTixCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockCrossCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockPriceChangeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockSettlementAnnounceCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockSettlementPointFollowCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockTradeDecisionArticleFollowCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowUnreadCellModel

/**
 * An empty list yields exactly one empty-state cell, so the result is never empty, because every
 * follow also produces at least one cell.
 */
fun List<Follow>.addEmptyCellIfNeed(lastCheckedTime: String?): List<FollowCellModel> {
    return if (isEmpty()) {
        listOf(FollowEmptyCellModel())
    } else {
        toCellModels(lastCheckedTime)
    }
}

// Earliest follow created after lastCheckedTime; null when the last item is newer than it.
private fun List<Follow>.computeClosestFollow(lastCheckedTime: String?): Follow? {
    // Holds the earliest newer follow seen so far while every item is scanned.
    var result: Follow? = null
    forEachIndexed { index, follow ->
        val createdTime = follow.createdTime?.let { createdTime ->
            createdTime.parseDateTimeOrNull()
        }
        // lastCheckedTime is re-parsed for each item; a null or unparsable value means no item
        // counts as newer, so the function returns null.
        val lastCheckedTimeDate = lastCheckedTime?.let { time ->
            time.parseDateTimeOrNull()
        }
        // Items whose creation time is missing or unparsable are skipped.
        if (createdTime != null && lastCheckedTimeDate != null
            && createdTime > lastCheckedTimeDate
        ) {
            // A newer item in the last position returns null at once, even if an earlier item was
            // already chosen; for example, times 10:00, 11:00, 12:00 with lastCheckedTime 10:30
            // pick index 1, but index 2 then returns null.
            if (index == lastIndex) {
                return null
            }
            val resultCreatedTime = result?.createdTime?.let { time ->
                time.parseDateTimeOrNull()
            }
            // With >=, a later item with an equal time replaces the earlier one; for example,
            // newest-first times 12:00, 11:00, 10:00 with lastCheckedTime 10:30 end with the 11:00
            // follow.
            if (resultCreatedTime == null
                || resultCreatedTime >= createdTime
            ) {
                result = follow
            }
        }
    }
    return result
}

private fun createCellModels(
    follow: Follow,
    closestFollow: Follow?
): List<FollowCellModel> {
    val cellModels = mutableListOf<FollowCellModel>()
    // Each listed follow type maps to its own cell class, and any unlisted type falls back to the
    // stock price change cell.
    when (follow.followType) {
        FollowType.DOMESTIC_STOCK_PRICE_CHANGE ->
            cellModels.add(DomesticStockPriceChangeCellModel(follow))
        FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE ->
            cellModels.add(DomesticStockSettlementAnnounceCellModel(follow))
        FollowType.DOMESTIC_STOCK_CROSS ->
            cellModels.add(DomesticStockCrossCellModel(follow))
        FollowType.DOMESTIC_INDEX_PRICE_CHANGE ->
            cellModels.add(DomesticIndexPriceChangeCellModel(follow))
        FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND ->
            cellModels.add(DomesticInvestmentTrustDividendCellModel(follow))
        FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> {
            cellModels.add(DomesticStockSettlementPointFollowCellModel(follow))
        }
        FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> {
            cellModels.add(DomesticStockGalroTixCellModel(follow))
        }
        FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> {
            cellModels.add(DomesticStockTradeDecisionArticleFollowCellModel(follow))
        }
        else ->
            cellModels.add(DomesticStockPriceChangeCellModel(follow))
    }
    // The unread marker is appended after the type cell of the follow whose id matches the closest
    // follow, so it sits immediately after that follow in the result.
    if (follow.id == closestFollow?.id) {
        cellModels.add(FollowUnreadCellModel(follow))
    }
    return cellModels
}

fun List<Follow>.latestCreatedTime(): LocalDateTime? {
    // Follows with missing or unparsable times are ignored, and null comes back when none parse.
    return mapNotNull { it.createdTime?.let { createdTime -> createdTime.parseDateTimeOrNull() } }
        .maxOrNull()
}

/**
 * Formats that newest time with the given formatter, by default the pattern yyyy-MM-dd HH:mm:ss,
 * and gives null when no time parses.
 */
fun List<Follow>.latestCreatedTimeStr(formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")): String? {
    return latestCreatedTime()?.format(formatter)
}

fun List<Follow>.toCellModels(lastCheckedTime: String?): List<FollowCellModel> {
    // The closest follow is computed once for the whole list before any cells are built, because
    // every cell is compared against it.
    val closestFollow = computeClosestFollow(lastCheckedTime)
    val results = mutableListOf<FollowCellModel>()
    // Cells keep the input order of the follows, and each follow contributes one or two cells.
    forEach { follow -> results.addAll(createCellModels(follow, closestFollow)) }
    return results
}

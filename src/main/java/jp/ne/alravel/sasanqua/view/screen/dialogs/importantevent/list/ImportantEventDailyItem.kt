package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import java.util.Date
import jp.ne.alravel.sasanqua.models.SettlementResult

class ImportantEventDailyItem(
    val date: Date?,
    val settlements: List<SettlementResult>,
    val holdingSettlementCount: Int?
) : ImportantEventListItem() {

    /**
     * A null date falls back to the current time, so this is never null.
     */
    override val diffIdentifier: Any?
        get() = date ?: Date()
}

package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import java.util.Date
import jp.ne.alravel.sasanqua.models.SettlementResult

class ImportantEventDailyItem(
    val date: Date?,
    val settlements: List<SettlementResult>,
    val holdingSettlementCount: Int?
) : ImportantEventListItem() {

    /**
     * The date itself, so this is null when the date is null.
     */
    override val diffIdentifier: Any?
        get() = date
}

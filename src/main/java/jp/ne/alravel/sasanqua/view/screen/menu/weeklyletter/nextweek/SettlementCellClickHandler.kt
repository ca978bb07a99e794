package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.view.View
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list.SettlementResultFormatter

/**
 * isCyveTra is fixed when the handler is built; the data is read at each click.
 */
internal class SettlementCellClickHandler(private val ui: WeeklyLetterNextWeekFragmentUI, private val cm: SettlementResultFormatter, private val isCyveTra: Boolean) : Function1<View, Unit> {
    override fun invoke(view: View): Unit {
        ui.presenter.onStockClicked(cm.data, isCyveTra)
    }
}

/*
 * Builds a trading-notice list on a Robolectric activity and fills its view model with one notice
 * model and one empty model. It then checks what the adapter derives from that model: the row
 * count, the view type of each position, the cell class of each created row and the text bound
 * into it. Rows are made by calling onCreateViewHolder and onBindViewHolder directly, so nothing
 * depends on the list being measured or scrolled.
 */
package simplex.laguna.ui.views.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.models.TradingNoticeContentResult
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.TradingNoticeAdapter
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeContentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeEmptyCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeEmptyCellModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A list binds the app's own cells: one row per model, each in the cell its section controller names. */
@RunWith(RobolectricTestRunner::class)
class AppCellBindingTest {

    /**
     * Gathers the text of every TextView under a view, depth first in child order, so the check
     * finds the title wherever the cell places it; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theTradingNoticeListShowsEachNoticeInItsCell() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = BindingListViewModel<TradingNoticeCellModel>()
        val adapter = TradingNoticeAdapter(vm, activity)
        val list = BindingListView<TradingNoticeCellModel>(activity)
        list.adapter = adapter
        activity.setContentView(list)

        val notice = TradingNoticeContentResult(
            announceDate = "2024-04-01", isImportant = true, isPdf = false,
            title = "Trading halt of 1234", url = "https://example.com/notice/1"
        )
        // The list's order is the row order: position 0 is the notice and position 1 is the empty
        // cell.
        vm.setItems(listOf(TradingNoticeContentCellModel(notice), TradingNoticeEmptyCellModel()))

        assertEquals(2, adapter.itemCount)
        // The adapter numbers its cell kinds, giving 0 to the notice model and 2 to the empty one;
        // if it numbers them differently, these expected values change.
        assertEquals(listOf(0, 2), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })

        val noticeRow = adapter.onCreateViewHolder(list, adapter.getItemViewType(0))
        adapter.onBindViewHolder(noticeRow, 0)
        assertTrue(noticeRow.cell is TradingNoticeCell)
        assertTrue(texts(noticeRow.itemView).contains("Trading halt of 1234"))

        val emptyRow = adapter.onCreateViewHolder(list, adapter.getItemViewType(1))
        adapter.onBindViewHolder(emptyRow, 1)
        assertTrue(emptyRow.cell is TradingNoticeEmptyCell)

        // Replacing the items rebinds the list: the notice row goes, the empty row stays.
        vm.setItems(listOf(TradingNoticeEmptyCellModel()))
        // This is read right after setItems with no idling, so the adapter's count and types must
        // follow the view model at once.
        assertEquals(listOf(2), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }
}

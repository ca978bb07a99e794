/*
 * Tests the position-picking rules of the receipt selection view model through its extension
 * functions. setCellModels loads the cells and selectCell taps one. positionCells reads the cells
 * back, and notSelect reports whether nothing is chosen.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect

import jp.ne.alravel.sasanqua.models.ReceiptSelectionResult
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection.ReceiptSelectionViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection.notSelect
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection.positionCells
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection.selectCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection.setCellModels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.kodein.di.Kodein

/**
 * Choosing the margin position to take delivery of: one position at a time, a second tap clears it,
 * and a position with nothing left to order cannot be chosen.
 */
class PositionSelectionRulesTest {

    /**
     * An empty Kodein container is enough here, and JUnit builds a fresh instance per test, so no
     * selection carries between tests.
     */
    private val vm = ReceiptSelectionViewModel(Kodein {})

    /**
     * Every cell has positionAmount 100; only orderEnable varies, with 0 marking a position that
     * has nothing left to order.
     */
    private fun position(id: String, orderEnable: Long) =
        MarginPositionCellModel.fromReceiptSelection(
            ReceiptSelectionResult(positionId = id, orderEnableAmount = orderEnable, positionAmount = 100), false
        )

    /**
     * Ids of selected cells in list order, so an empty list means no cell is selected.
     */
    private fun selectedIds() = vm.positionCells().filter { it.isSelected }.map { it.positionId }

    @Test
    fun onlyTheLastTappedPositionStaysSelectedAndASecondTapClearsIt() {
        vm.setCellModels(listOf(position("P1", 100), position("P2", 100), position("P3", 0)))
        assertTrue(vm.notSelect().blockingFirst())

        vm.selectCell(vm.positionCells()[0])
        assertEquals(listOf("P1"), selectedIds())
        vm.selectCell(vm.positionCells()[1])
        assertEquals(listOf("P2"), selectedIds())
        assertFalse(vm.notSelect().blockingFirst())

        // P2 is tapped again while selected, so the selection is cleared.
        vm.selectCell(vm.positionCells()[1])
        assertEquals(emptyList<String>(), selectedIds())
    }

    @Test
    fun aPositionWithoutAnOrderableAmountCannotBeChosen() {
        vm.setCellModels(listOf(position("P1", 100), position("P3", 0)))
        vm.selectCell(vm.positionCells()[0])

        // P3's orderable amount is 0, so this tap leaves P1 selected.
        vm.selectCell(vm.positionCells()[1])
        assertEquals(listOf("P1"), selectedIds())
    }
}

package cyvetra

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.models.RefinementStockInfo
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions.CyveTraConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.empty.CyveTraEmptyCellModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.Kodein

/** The held-stock list's refinement, sort and cell rules. */
class CyveTraListRulesTest {

    private val toyota = StockHoldingResult(code = "7203", shortName = "A", depositType = DepositType.SPECIAL, currentValue = "980000", profitLossRatio = "5.9")
    private val sony = StockHoldingResult(code = "6758", shortName = "B", depositType = DepositType.SPECIAL, currentValue = "1120000", profitLossRatio = "-1.2")
    private val bank = StockHoldingResult(code = "8306", shortName = "C", depositType = DepositType.NISA_GROWTH_QUOTA, currentValue = null, profitLossRatio = "30.0")
    private val noType = StockHoldingResult(code = "9432", shortName = "D", depositType = null, currentValue = "990000")

    @Test
    fun refinementAndSortPickTheStocksAndOrderShown() {
        val list = CyveTraPresenter(Kodein {})
        val all = listOf(toyota, sony, bank, noType)

        // A default condition keeps every stock, even one without a deposit type.
        assertEquals(all, list.refineStocks(all, CyveTraRefinementCondition()))
        // A deposit type alone keeps the stocks of that type; one without a type is dropped.
        assertEquals(listOf(toyota, sony), list.refineStocks(all, CyveTraRefinementCondition(depositTypeList = listOf(DepositType.SPECIAL))))
        // A stock and a deposit type must both match.
        assertEquals(
            listOf(sony),
            list.refineStocks(all, CyveTraRefinementCondition(listOf(RefinementStockInfo("B", "6758")), listOf(DepositType.SPECIAL)))
        )

        // A stock without a value goes last in both directions.
        assertEquals(listOf(sony, toyota, bank), list.sortStocks(listOf(toyota, sony, bank), AssetSortType.VALUE_ORDER_DESC))
        assertEquals(listOf(toyota, sony, bank), list.sortStocks(listOf(bank, sony, toyota), AssetSortType.VALUE_ORDER_ASC))
        // Ratios compare as numbers, not as text.
        assertEquals(listOf(sony, toyota, bank), list.sortStocks(listOf(bank, toyota, sony), AssetSortType.PROFIT_LOSS_RATIO_ORDER_ASC))
        assertEquals(listOf("8306", "7203", "6758"), list.sortStocks(listOf(sony, bank, toyota), AssetSortType.CODE_ORDER_DESC).map { it.code })
    }

    @Test
    fun theCellsShowTheConditionsOnlyWhenThereAreHoldings() {
        val list = CyveTraPresenter(Kodein {})

        list.updateCells()
        assertEquals(listOf(R.string.M0004), list.adapter.currentItems.map { (it as CyveTraEmptyCellModel).emptyMessage })

        list.stockHoldings.onNext(listOf(toyota, sony))
        list.sortTypePicker.onNext(AssetSortType.CODE_ORDER_ASC)
        list.updateCells()
        val cells = list.adapter.currentItems
        assertEquals(CyveTraConditionsCellModel::class.java, cells.first().javaClass)
        assertEquals(listOf("6758", "7203"), cells.drop(1).map { (it as CyveTraCellModel).data.code })

        // A refinement that leaves nothing keeps the conditions cell, so it can be changed back.
        list.refinementCondition.onNext(CyveTraRefinementCondition(depositTypeList = listOf(DepositType.NISA_GROWTH_QUOTA)))
        list.updateCells()
        assertEquals(CyveTraConditionsCellModel::class.java, list.adapter.currentItems.first().javaClass)
        assertEquals(R.string.M0202, (list.adapter.currentItems.last() as CyveTraEmptyCellModel).emptyMessage)
    }
}

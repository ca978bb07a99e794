package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

import android.content.Context
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.repository.SsoRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.SettlementPositionOperations
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionAllSelectCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.withSelected
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import app.binding.o8.TradingRegulationUseCase

/**
 * Presenter for the settlement position selection dialog. It loads position data when the screen
 * is attached and applies the selection limits.
 */
class SettlementSelectionPresenter(
    private val viewModel: SettlementSelectionViewModel,
    private val interaction: SettlementSelectionInteraction,
    private val navigator: SettlementSelectionNavigator,
    kodein: Kodein
) : RxPresenter() {

    /**
     * Resolved lazily with a tag built from the screen args, so the binding chosen depends on
     * those args.
     */
    private val service by kodein.instance<SettlementPositionOperations>(
        tag = marginSelectionTag(args = viewModel.model.args)
    )

    private val stockRepository by kodein.instance<StockRepository>()

    private val marginOrderRouter by kodein.instance<MarginOrderRouter>()

    private val stockDetailPriceSubscriber by kodein.instance<StockDetailPriceSubscriber>(
        tag = marginSelectionTag(args = viewModel.model.args)
    )

    private val tradingRegulationUseCase by kodein.instance<TradingRegulationUseCase>()

    private val analyticsTracker by kodein.instance<AnalyticsTracker>()

    private val context by kodein.instance<Context>()

    private val settlementRepository by kodein.instance<SsoRepository>()

    /**
     * Each attach emission starts three separate coroutines, so the fetches run in parallel, and a
     * fetch from a later attach can overlap one still running.
     */
    private fun observeViewLifecycle() {

        // Fetch settlement eligibility whenever the screen appears.
        viewModel.diContainer.attached
            .onEach { launch { fetchSettlementForOrder() } }
            .launchIn(this)

        // Fetch settlement positions whenever the screen appears.
        viewModel.diContainer.attached
            .onEach { launch { fetchSettlementPositions() } }
            .launchIn(this)

        // Refresh receipt position data whenever the screen appears.
        viewModel.diContainer.attached
            .onEach { launch { fetchReceiptPosition() } }
            .launchIn(this)

        // Toggle a tapped position, ignoring positions without an orderable amount and keeping at most 10 selected.
        viewModel.sectionController
            .modelSelectionEventPublisher<MarginHoldingSelectionCellModel>()
            .subscribe { selectedCellModel ->
                if (!selectedCellModel.hasOrderEnabledAmount()) {
                    // A position with no orderable amount can be neither selected nor deselected.
                    return@subscribe
                }
                val updatedList = viewModel.sectionController.items
                    .mapNotNull { it as? MarginHoldingSelectionCellModel }
                    .map { cellModel ->
                        val selection = cellModel.positionId == selectedCellModel.positionId
                        // XOR flips only the tapped cell, e.g. a selected tapped cell gives true
                        // xor true = false, while every other cell keeps its state.
                        val updatedSelected = cellModel.isSelected.xor(selection)
                        cellModel.withSelected(isSelected = updatedSelected)
                    }
                val selectedCount = updatedList.count { it.isSelected }
                // The limit is checked on the toggled list, so the tap that would select an 11th
                // position is rejected and the current selection stays as it was.
                if (selectedCount > 10) {
                    navigator.showAlert(
                        message = StringResources.instance.formatMessage(
                            context = context,
                            id = R.string.M0213
                        )
                    )
                    return@subscribe
                }

                updateCellModels(
                    viewModel = viewModel,
                    updatedList = updatedList
                )
            }

        // Handle select-all taps by toggling all margin positions on or off.
        viewModel.sectionController
            .modelSelectionEventPublisher<MarginSelectionAllSelectCellModel>()
            .subscribe {
                selectAllPositions()
            }
    }

    private suspend fun refresh() {

        // Fetch settlement eligibility and receipt positions concurrently.
        coroutineScope {
            // Both fetches start before either is awaited. A failure in one cancels the other and
            // is thrown from refresh.
            val settlementForOrderDeferred = async {
                fetchSettlementForOrder()
            }
            val receiptPositionDeferred = async {
                fetchReceiptPosition()
            }
            settlementForOrderDeferred.await()
            receiptPositionDeferred.await()
        }
    }
}

package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import android.content.Context
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.SsoRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.withSelected
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.views.list.modelSelectionEventPublisher
import app.binding.o8.TradingRegulationUseCase

/**
 * Loads receipt data when the view starts or on refresh, and keeps at most one position selected
 * in viewModel.
 */
class ReceiptSelectionPresenter(
        override val kodein: Kodein,
        private val view: ReceiptSelectionView,
        private val viewModel: ReceiptSelectionViewModel,
        scope: CoroutineScope
) : KodeinAware, CoroutineScope by scope {

    /**
     * Dependencies resolve from kodein on first access, not at construction.
     */
    private val tradingRegulationUseCase: TradingRegulationUseCase by instance()
    private val stockRepository: StockRepository by instance()
    private val positionRepository: PositionRepository by instance()
    private val userSettingsRepository: UserSettingsRepository by instance()
    private val analyticsTracker: AnalyticsTracker by instance()
    private val context: Context by instance()
    private val ssoRepository: SsoRepository by instance()
    private val marginOrderRouter: MarginOrderRouter by instance()
    private val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()

    private fun observeViewLifecycle() {
        // Each start launches the three loads as separate coroutines, so they run concurrently, as
        // in refresh.
        view.doOnStart {
            launch { runReceiptForOrderRequest() }
        }
        view.doOnStart {
            launch { runStockPriceRequest() }
        }
        view.doOnStart {
            launch { runReceiptPositionRequest() }
        }
        view.doOnStart {
            // Taps on cells without an order-enabled amount are ignored and leave the current
            // selection unchanged.
            view.listView.modelSelectionEventPublisher<MarginHoldingSelectionCellModel>()
                    .subscribe { selectedCellModel ->
                        selectedCellModel.takeIf { it.hasOrderEnabledAmount }
                                ?: return@subscribe

                        // Only the tapped position stays selected
                        viewModel.updateCellModels(viewModel.listModel.cellModels
                                .mapNotNull { cellModel ->
                                    (cellModel as? MarginHoldingSelectionCellModel)?.let {
                                        // mapNotNull drops every cell that is not a
                                        // MarginHoldingSelectionCellModel, so the updated list
                                        // keeps only those cells.
                                        it.withSelected(it.positionId == selectedCellModel.positionId)
                                    }
                                })
                    }
        }
    }

    // Loads the three data sets in parallel
    fun refresh() {
        // refresh returns at once; the loads run in this presenter's scope and stop if that scope
        // is cancelled.
        launch {
            // coroutineScope makes a failure in any one request cancel the other two and rethrow
            // here, ending the launched job; awaitAll also rethrows the first failure.
            coroutineScope {
                val receiptForOrderDeferred = async { runReceiptForOrderRequest() }
                val stockPriceDeferred = async { runStockPriceRequest() }
                val receiptPositionDeferred = async { runReceiptPositionRequest() }
                awaitAll(receiptForOrderDeferred, stockPriceDeferred, receiptPositionDeferred)
            }
        }
    }

    private suspend fun runReceiptForOrderRequest() {
    }

    private suspend fun runStockPriceRequest() {
    }

    private suspend fun runReceiptPositionRequest() {
    }
}

/*
 * Base screen for entering a new stock order, built on StockOrderFragment and typed by its view
 * model, presenter and UI. It saves and restores the selected indices of the execution-condition
 * and expiry pickers when the screen is recreated. It uses viewModel.isMarginAvailable as a
 * restore flag: onViewCreated clears it, and onActivityCreated sets it when saved state exists.
 * initUi and the presenter read that flag, so a restored screen neither republishes the initial
 * market type nor reloads on market selection. Each resume asks the presenter to refresh trading
 * power.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import android.os.Bundle
import android.view.View
import io.reactivex.disposables.SerialDisposable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.dismissTopModal

abstract class StockOrderEntryFragment<
        VM : StockOrderEntryViewModel,
        P : StockOrderEntryPresenter,
        C : StockOrderEntryFragmentUI<VM>
        > : StockOrderFragment<VM, P, C>() {

    private val stockRepository: StockRepository by instance()

    private val disposables = SerialDisposable()

    companion object {
        private const val s_execCondSelectStatePropertyName = "execConditionType::SelectedIndex"
        private const val s_expDateSelectSelectedIndexPropertyName =
            "expirationSelectViewModel::selectedIndex"
    }

    override fun onResume() {
        super.onResume()
        (presenter as StockOrderEntryPresenter).fetchPowerInfo()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            s_execCondSelectStatePropertyName,
            viewModel.execCondSelect.selectedIndex.requireValue().toInt()
        )
        outState.putInt(
            s_expDateSelectSelectedIndexPropertyName,
            viewModel.expDateSelect.selectedIndex.requireValue().toInt()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isMarginAvailable = (false)
        // On recreation the saved indices are pushed back into the pickers, and a missing key
        // falls back to index 0.
        savedInstanceState?.let {
            viewModel.expDateSelect.selectedIndex.onNext(
                it.getInt(
                    s_expDateSelectSelectedIndexPropertyName,
                    0
                )
            )
            viewModel.execCondSelect.selectedIndex.onNext(
                it.getInt(
                    s_execCondSelectStatePropertyName,
                    0
                )
            )
        }
    }

    override fun initUi() {
        super.initUi()

        val viewParam = viewModel.viewParam
        viewModel.savedMarketType.onNextOptional(viewParam.exchange)

        // Only on a fresh start is the parameter's exchange published as the market type; after a
        // restore this subject is left untouched.
        if (!viewModel.isMarginAvailable) {
            viewModel.marketTypeSubject.onNextOptional(viewParam.exchange)
        }

        // A preset order price from the screen parameter is forwarded only when one is present.
        viewModel.viewParam.orderPrice?.let { orderPrice: BigDecimal ->
            viewModel.tradeStockSubject2.onNextOptional(orderPrice)
        }

        // The rules read the stock's trading unit and price limits, so they are set once it is known.
        viewModel.setValidate()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This is true exactly when the fragment is recreated from saved state, and while it is
        // true the presenter's market-type listener ignores selections.
        viewModel.isMarginAvailable = (savedInstanceState != null)

        // Cached trading power is loaded only on a fresh start.
        if (savedInstanceState == null) {
            viewModel.loadCacheTradingPowerInitialTime()
        }
    }

    /**
     * Closes the top modal itself and reports false to the caller.
     */
    override fun isDismissible(): Boolean {
        this.dismissTopModal()
        return false
    }
}

/*
 * Confirmation screen for correcting a stock order. It builds its view model, presenter and UI,
 * and hands the trade PIN submitter to the presenter. During UI setup it forwards any existing
 * order detail and then syncs the correction inputs.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import android.os.Bundle

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment

import org.kodein.di.Kodein

import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class StockOrderCorrectionConfirmFragment : StockOrderFragment<StockOrderCorrectionConfirmViewModel, StockOrderCorrectionConfirmPresenter, StockOrderCorrectionConfirmFragmentUI>() {

    /**
     * Created on first use, which reads viewModel.orderComponent, so the view model must exist
     * before the presenter is built.
     */
    private val tradePinInputPresenter by lazy {
        TradePinSubmitter(viewModel.orderComponent, kodein)
    }
    override fun createViewModel(kodein: Kodein): StockOrderCorrectionConfirmViewModel =
        StockOrderCorrectionConfirmViewModel(requireContext(), kodein)

    override fun createComponent(kodein: Kodein): StockOrderCorrectionConfirmFragmentUI =
        StockOrderCorrectionConfirmFragmentUI(viewModel, presenter)

    override fun initUi() {
        super.initUi()
        // Skipped when the view param has no order detail, which leaves the subject untouched.
        viewModel.viewParam.stockOrderDetail?.let {
            viewModel.orderDetailSubject.onNextOptional(it)
        }
        // Runs once super.initUi has read the view param, which carries the inputs to sync.
        presenter.syncCorrectionInputs()
    }

    /**
     * If no router is found, the presenter gets null instead of a bound router.
     */
    override fun createPresenter(kodein: Kodein): StockOrderCorrectionConfirmPresenter =
        StockOrderCorrectionConfirmPresenter(
            viewModel,
            this,
            findRouter()?.bindRouter(this),
            this.createUrlOpener(),
            kodein,
            tradePinInputPresenter
        )
}

/*
 * Presenter for a report preview screen that keeps its state in the view model's subjects.
 * updatePreview stores the preview and shows the related-stock sheet. observeViewLifecycle fetches
 * prices for related-stock cards whenever the card list emits, and marks the cards it fills. The
 * navigation methods and the tracking helpers read the report id from reportPreviewSubject and do
 * nothing while it is null, so updatePreview has to run first.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import java.net.URL
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.GalroTixPreview
import galrotix.GalroTixPdfUseCase as GetGalroTixPdfUrlUseCase
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListRequest
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListUseCase
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockCardViewModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.reportTappedCodeEvent
import jp.ne.alravel.sasanqua.view.utils.reportViewEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.asLifecycleDependency
import simplex.laguna.ui.rx.useEffect

class ValvoBexPreviewPresenter(
    private val vm: ValvoBexPreviewViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein
) : KodeinAware {

    /**
     * Kodein resolves these delegated properties from the injected kodein the first time each one
     * is read.
     */
    private val getGalroTixPdfUrlUseCase: GetGalroTixPdfUrlUseCase by instance()
    private val getStockPriceListUseCase: GetStockPriceListUseCase by instance()

    private val trackingUtil: TrackingUtil by instance()

    private val context: Context by instance()

    // 業務エラーのみユーザー向けのエラーとして扱う
    private val userErrorHandler: (Exception) -> Boolean = {
        it is SasanquaException.BusinessException
    }

    /**
     * Keys are 1-based by position, so ["A", "B"] becomes {"code1" to "A", "code2" to "B"}.
     * Duplicate codes still get distinct keys, and an empty list gives an empty map.
     */
    private fun buildStockCodeParams(sendStockList: List<String>) =
        sendStockList.mapIndexed { index, name -> "code${index.inc()}" to name }.toMap()

    /**
     * データ読み込み時・再表示時に更新を行う。主な処理は以下の通り。
     * <ul>
     *   <li>API経由で最新の銘柄情報を取得する</li>
     * </ul>
     */
    private suspend fun stockDetailRequestAndUpdateCardVM() {

        // A card whose selected flag is true already holds a fetched stock, so only unselected
        // cards are sent in the request below.
        val relatedStockCards = vm.relatedStockSheetViewModel.relatedStockCards.requireValue()

        // 既に取得済 のものは再取得しない
        val notSelectedStocks = relatedStockCards
            .filter { !it.selected }
            .map { it.stockCode to it.exchange }

        // Each requested stock is a (stockCode, exchange) pair. If every card is already selected,
        // the request is still made, with an empty list.
        val params = GetStockPriceListRequest(stocks = notSelectedStocks, isBrokerageDesignation = vm.isPreviewEnabled)
        val stockPriceList = getStockPriceListUseCase.execute(params)

        // Results are matched back to cards by stock code, not by position. A card whose code is
        // missing from the result stays unselected and is requested again on the next run. Cards
        // that share a code all take the first matching result.
        vm.relatedStockSheetViewModel.relatedStockCards.requireValue().forEachIndexed { index, relatedStockCardViewModel ->
            stockPriceList.firstOrNull { code ->
                code.code == relatedStockCardViewModel.stockCode
            }?.let { stock ->
                vm.relatedStockSheetViewModel.relatedStockCards.requireValue()[index].selected = true
                // The selected flag is set before the stock is published, so the card is already
                // marked as filled when its subscribers react.
                vm.relatedStockSheetViewModel.relatedStockCards.requireValue()[index].stockSubject.onNextOptional(stock)
            }
        }
    }

    // レポート閲覧イベントの送信
    private fun trackReportOpened() {
        val relatedStockList = vm.observeRelatedStockCodes()
        // The view event is sent only when the current preview has both a report id and a title.
        vm.reportPreviewSubject.requireValue().value?.reportId?.let { reportId ->
            vm.reportPreviewSubject.requireValue().value?.title?.let { title ->
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.reportViewEvent(
                        reportId = reportId,
                        reportTitle = title,
                        param = buildStockCodeParams(relatedStockList)
                    )
                )
            }
        }
    }

    // 関連銘柄イベントの送信
    private fun trackRelatedStockTapped(stockCode: String) {
        vm.reportPreviewSubject.requireValue().value?.reportId?.let { reportId ->
            trackingUtil.trackEventWhenReady(
                TrackingEvent.reportTappedCodeEvent(
                    reportId = reportId,
                    tappedCode = stockCode
                )
            )
        }
    }

    /**
     * Fetches the PDF URL under a loading indicator and opens the PDF screen with it.
     */
    fun navigateToPdfDisplay() {
        vm.reportPreviewSubject.requireValue().value?.reportId?.let { reportId ->

            apiHandler.withLoading(key = "ValvoBexPreviewPresenter.loadingKey") {
                try {
                    // When pdfUrl is null, the block ends without navigating and without an alert.
                    val pdfUrl = getGalroTixPdfUrlUseCase.execute(reportId).pdfUrl
                        ?: return@withLoading

                    val galroTixUrl = URL(pdfUrl)
                    router?.navigate("nav/analyst_report_pdf", mapOf("pdfUrl" to galroTixUrl))

                } catch (e: SasanquaException.BusinessException) {
                    // 業務エラー時はアラートを表示する
                    router?.showAlert(message = StringResources.formatMessage(context, R.string.M2113))
                }
            }

            // This call sits after the withLoading call rather than inside its block, so it does
            // not depend on the PDF fetch succeeding. It runs only when a report id exists.
            trackReportOpened()
        }
    }

    fun navigateToReportViewingStatus() {
        router?.navigate("nav/report_viewing_status")
    }

    // 関連銘柄を選択した時。
    fun onRelatedStockClicked(relatedStockCardVM: RelatedStockCardViewModel) {
        // The tap is ignored, with no tracking event sent, until the card's stock has been fetched
        // and has a shortName.
        relatedStockCardVM.stockSubject.currentOptionalValue()?.let { stock ->
            stock.shortName?.let { shortName ->
                trackRelatedStockTapped(relatedStockCardVM.stockCode)

                router?.navigate(
                    "nav/domestic_stock_detail",
                    mapOf(
                        "name" to shortName,
                        "code" to relatedStockCardVM.stockCode,
                        "exchange" to relatedStockCardVM.exchange
                    )
                )
            }
        }
    }

    /**
     * useEffect runs the block again each time relatedStockCards emits. The empty
     * CompositeDisposable it returns leaves nothing to dispose.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // 関連銘柄の初期化
        lifecycle.useEffect(
            {

                // With this handler, only BusinessException is treated as a user-facing error.
                apiHandler.withLoading(
                    key = LOADING_STOCK_DETAIL_KEY,
                    userErrorHandler = userErrorHandler
                ) {
                    stockDetailRequestAndUpdateCardVM()
                }

                CompositeDisposable()
            },
            listOf(
                // 関連銘柄のリストが変わった場合に、それに該当する銘柄を取得する
                vm.relatedStockSheetViewModel.relatedStockCards.asRxOptional().asLifecycleDependency()
            )
        )
    }

    /**
     * A null preview clears the subject and passes null related stocks. The sheet is still made
     * visible.
     */
    fun updatePreview(preview: GalroTixPreview?) {
        vm.reportPreviewSubject.onNextOptional(preview)

        // 関連銘柄表示枠を表示する
        val relatedStockSheetViewModel = vm.relatedStockSheetViewModel
        relatedStockSheetViewModel.visibleSubject.onNext(true)
        relatedStockSheetViewModel.updateRelatedStocks(preview?.relatedStocks)
    }

    companion object {
        /**
         * This key differs from the literal key that navigateToPdfDisplay passes to withLoading.
         */
        private const val LOADING_STOCK_DETAIL_KEY =
            "RelatedStockSheetAdapter.loadingStockDetailKey"
    }

}

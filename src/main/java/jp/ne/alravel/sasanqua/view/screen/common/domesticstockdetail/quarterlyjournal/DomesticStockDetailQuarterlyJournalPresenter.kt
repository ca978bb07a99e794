/*
 * Presenter for the quarterly journal section of the domestic stock detail screen. It keeps the
 * info-type selector in step with the loaded journal, fetches the journal whenever the stock code
 * changes, opens help pages, and reloads the journal alongside the parent presenter's refresh
 * requests. quarterlyJournalRequest writes the result into vm.stockQuarterlyJournalViewModel and
 * emits quarterlyJournalLoaded, which triggers auto-selection, while the three existence flags
 * switch choices on and off. Nothing is bound until observeViewLifecycle is called with the view
 * lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalInfoType
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import app.binding.quarterlyjournal.GetQuarterlyJournalRequest
import app.binding.quarterlyjournal.GetQuarterlyJournalUseCase
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.quarterlyJournalEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.rx.asRxStream
import simplex.laguna.ui.rx.useEffect

/**
 * 銘柄詳細画面 決算短信セクションのPresenter
 */
class DomesticStockDetailQuarterlyJournalPresenter(
    val vm: QuarterlyJournalDependencies,
    private val stockViewModel: DomesticStockViewModel,
    override val kodein: Kodein,
    private val owner: ApiLoadingSupport,
    val urlOpenable: ExternalUrlOpener
) : KodeinAware {

    /**
     * These are resolved lazily from kodein on first access, so the container must provide all
     * four types before any effect or help method runs.
     */
    private val context by instance<Context>()
    private val stockPresenter by instance<DomesticStockDetailPresenter>()
    private val getQuarterlyJournalUseCase by instance<GetQuarterlyJournalUseCase>()
    val trackingUtil by instance<TrackingUtil>()

    /** An effect with no dependencies: it runs once for each time the view lifecycle resumes. */
    private infix fun Lifecycle.useEffect(subscription: () -> Disposable?) = useEffect(subscription, emptyList())

    private fun Lifecycle.bindQuarterlyJournalInfoType() {
        this useEffect {
            // 選択中の情報種別を反映
            with(vm.stockQuarterlyJournalViewModel) {
                // Each selection change records a tracking event and sets the three section flags.
                // Exactly one flag is true when a type is selected, and all three are false when
                // the value is null.
                infoTypeSelect.selectedItem.hide().subscribe {
                    it.value?.let { type ->
                        trackingUtil.trackEventWhenReady(TrackingEvent.quarterlyJournalEvent(context, type))
                    }
                    basicAndFinancialSelected.onNext(it.value == QuarterlyJournalInfoType.BASIC_AND_FINANCIAL)
                    performanceAndIndexSelected.onNext(it.value == QuarterlyJournalInfoType.PERFORMANCE_AND_INDEX)
                    otherSelected.onNext(it.value == QuarterlyJournalInfoType.OTHER)
                }
            }
        }

        this useEffect {
            // 決算短信読み込み完了時に選択
            vm.stockQuarterlyJournalViewModel.quarterlyJournalLoaded.hide().skip(1).subscribe {
                with(vm.stockQuarterlyJournalViewModel) {
                    // The first existing section wins, checked in the order basic and financial,
                    // then performance and index, then other. For example, if only performance and
                    // other data exist, PERFORMANCE_AND_INDEX is selected. If none exist, index -1
                    // clears the selection.
                    when {
                        existBasicAndFinancialInfo.evaluateValue() ->
                            infoTypeSelect.selectItem(QuarterlyJournalInfoType.BASIC_AND_FINANCIAL)
                        existPerformanceAndIndexInfo.evaluateValue() ->
                            infoTypeSelect.selectItem(QuarterlyJournalInfoType.PERFORMANCE_AND_INDEX)
                        existOtherInfo.evaluateValue() ->
                            infoTypeSelect.selectItem(QuarterlyJournalInfoType.OTHER)
                        else -> infoTypeSelect.updateSelectedIndex(-1)
                    }
                }
            }
        }

        this useEffect {
            // 決算短信有無により選択肢の有効・無効化を切り替え
            with(vm.stockQuarterlyJournalViewModel) {
                // combineLatest emits only after all three flags have emitted, then again on any
                // change. skip(1) ignores the first combined triple.
                Observables.combineLatest(
                    existBasicAndFinancialInfo,
                    existPerformanceAndIndexInfo,
                    existOtherInfo
                ).hide().skip(1).subscribe {
                    infoTypeSelect.setItemEnabled(it.first, QuarterlyJournalInfoType.BASIC_AND_FINANCIAL)
                    infoTypeSelect.setItemEnabled(it.second, QuarterlyJournalInfoType.PERFORMANCE_AND_INDEX)
                    infoTypeSelect.setItemEnabled(it.third, QuarterlyJournalInfoType.OTHER)
                }
            }
        }
    }

    private suspend fun quarterlyJournalRequest() {
        // Without a stock code, nothing is fetched and quarterlyJournalLoaded is not emitted.
        val code = stockViewModel.code.currentOptionalValue() ?: return
        try {
            // 決算短信
            val quarterlyJournal = getQuarterlyJournalUseCase.fetchQuarterlyJournal(GetQuarterlyJournalRequest(code, 4))
            vm.stockQuarterlyJournalViewModel.setQuarterlyJournal(quarterlyJournal)
            vm.stockQuarterlyJournalViewModel.quarterlyJournalLoaded.onNext(true)
        } catch (ex: Exception) {
            // On failure, the view model is cleared and false is emitted, so the selector effects
            // still run. The exception is then rethrown to the caller, either withLoading or
            // reloadAsync.
            vm.stockQuarterlyJournalViewModel.reset()
            vm.stockQuarterlyJournalViewModel.quarterlyJournalLoaded.onNext(false)
            throw ex
        }
    }

    /**
     * 画面ライフサイクルに対する処理を同期する。
     *
     * @param lifecycle 画面ライフサイクル
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.run {
            bindQuarterlyJournalInfoType()

            // This effect re-runs each time the code stream changes. It shares its loading key
            // with reloadAsync. The returned empty CompositeDisposable holds nothing to cancel.
            useEffect(this@DomesticStockDetailQuarterlyJournalPresenter.stockViewModel.code.asRxStream()) {
                // 変更時のみ読み込み
                owner.withLoading(
                    loadingKey = "DomesticStockDetailQuarterlyJournalPresenter:loadingQuarterlyJournalKey"
                ) { quarterlyJournalRequest() }
                CompositeDisposable()
            }

            // 初回表示
            useEffect {
                // This effect has no dependencies, so it re-fires the open event on every resume,
                // but only when a code is present. It returns null because there is no
                // subscription to dispose.
                this@DomesticStockDetailQuarterlyJournalPresenter.stockViewModel.code.currentOptionalValue()?.let {
                    trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailQuarterlyJournal(it))
                }
                null
            }
        }
    }

    /**
     * 四半期決算短信の業績についての用語解説ページを開く
     */
    fun openPerformanceHelp() {
        // The tracking event is recorded before the external page is opened.
        trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailQuarterlyReportHelp())
        urlOpenable.openExternalUrl(ExternalUrl.URL_NOMURA_PERFORMANCE_HELP)
    }

    /**
     * 四半期決算短信を使う場合の注意点を開く
     */
    fun openQuarterlyJournalHelp() {
        trackingUtil.trackEventWhenReady(TrackingEvent.openQuarterlyReportHelp())
        urlOpenable.openExternalUrl(ExternalUrl.URL_NOMURA_QUATERLY_JOURNAL_HELP)
    }

    /**
     * ヘッジについての説明を開く
     */
    fun openHedgeHelp() {
        // Unlike the other help openers, this one records no tracking event.
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    /**
     * 四半期決算短信の情報を再読み込みする。
     *
     * @return 再読み込み非同期処理
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        // supervisorScope keeps one failing refresh request from cancelling the others started in
        // it.
        supervisorScope {
            val loadingQuarterlyJournal = owner.withLoadingDeferred(
                scope,
                loadingKey = "DomesticStockDetailQuarterlyJournalPresenter:loadingQuarterlyJournalKey"
            ) {
                // 決算短信
                quarterlyJournalRequest()
            }
            // The parent presenter's refresh requests are copied into a mutable list so the
            // journal load can be awaited with them.
            val requests = stockPresenter.refreshRequests(this@supervisorScope).let {
                val mutableRequests = it.toMutableList()
                mutableRequests.add(loadingQuarterlyJournal)
                mutableRequests
            }

            // 全ての処理が終わるのを待つ
            val errors = arrayListOf<Exception>()
            // Every request is awaited in order, and errors are collected instead of stopping
            // early, so all requests finish first. Only the first collected error is rethrown. For
            // example, if requests two and three fail, request two's exception is thrown.
            requests.forEach {
                try {
                    it.await()
                } catch (ex: Exception) {
                    errors.add(ex)
                }
            }
            if (errors.isNotEmpty()) {
                throw errors.first()
            }
        }
    }

    companion object
}

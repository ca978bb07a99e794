/*
 * Presenter for the investment holdings screen, binding the view model to repositories and to the
 * single sign-on order links. observeViewLifecycle first restores the saved sort type and search
 * condition into the view model's subjects, then loads domestic positions and wires the picker and
 * profit/loss streams. Loading, sorting and search changes all end in viewModel.updateCellModels,
 * so the view model is the shared state every path writes into. Buy, sell and switch actions each
 * send a tracking event and then open an SSO URL, and buy first fetches order data on the IO
 * dispatcher. In sell mode the search condition is neither restored from nor saved to the cache.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.models.DomesticInvestmentPositionResultV2
import jp.ne.alravel.sasanqua.models.InvestmentForOrderResult
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentBuyOrder
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.InvestmentOrderRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingViewModel.ActionType
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.toSellOrderParam
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.toSwitchingTargetParam
import jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action.InvestmentAction
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.investmentSortEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.view.utils.investmentHoldingBuyEvent
import jp.ne.alravel.sasanqua.view.utils.investmentHoldingSellEvent
import jp.ne.alravel.sasanqua.view.utils.investmentHoldingSwitchingEvent

/**
 * The router is nullable, so modal and alert calls quietly do nothing without it, while the Kodein
 * instance supplies the lazily resolved dependencies below.
 */
class InvestmentHoldingPresenter(
    override val kodein: Kodein,
    private val viewModel: InvestmentHoldingViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
    private val router: Navigator?
) : KodeinAware, SsoLinkOpener {
    
    private val trackingUtil: TrackingUtil by instance<TrackingUtil>()
    private val positionRepository: PositionRepository by instance<PositionRepository>()
    private val investmentOrderRepository: InvestmentOrderRepository by instance<InvestmentOrderRepository>()
    private val authenticationRepository: AuthenticationRepository by instance<AuthenticationRepository>()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance<ApplicationPropertyRepository>()
    /**
     * The injected application context is used only for building the sort tracking event; view
     * strings come from the context passed into each method.
     */
    private val applicationContext: Context by instance<Context>()

    private fun showOrderBuyEntry(cellModel: InvestmentHoldingCellModel) {
        // A holding without a code can't be ordered, so nothing is tracked or opened for it.
        val code = cellModel.data.code ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.investmentHoldingBuyEvent())
        // Show loading flow
        mixin.withLoading(true) {
            // Get order entry data from the API
            val investmentData: InvestmentForOrderResult = withContext(Dispatchers.IO) {
                // The fetch runs on the IO dispatcher inside withLoading, so a failure ends the
                // loading block before the SSO link is opened.
                investmentOrderRepository.fetchInvestmentForOrder(code)
            }
            // The buy parameters are taken from the fetched order data rather than the cell, so
            // they reflect the server's current acceptance documents and settlement date.
            val orderParam = SsoParamForInvestmentBuyOrder(
                acceptanceDocumentCode1 = investmentData.acceptanceDocumentCode1,
                acceptanceDocumentCode2 = investmentData.acceptanceDocumentCode2,
                acceptanceDocumentCode3 = investmentData.acceptanceDocumentCode3,
                code = investmentData.code,
                isinCode = investmentData.isinCode,
                offeringTransactionCategory = investmentData.offeringTransactionCategory,
                settlementDate = investmentData.settlementDate
            )
            openUrlWithSsoInvestmentBuyOrder(orderParam)
        }
    }

    private fun showSwitchingTargetList(cellModel: InvestmentHoldingCellModel) {
        trackingUtil.trackEventWhenReady(TrackingEvent.investmentHoldingSwitchingEvent())
        // Switching needs no API call, because the target parameters come straight from the cell
        // model.
        val switchingParam = cellModel.toSwitchingTargetParam()
        openUrlWithSsoInvestmentSwitchingTargetList(switchingParam)
    }

    private fun pushSearchCondition() {
        // Restore the saved search condition unless selling
        val actionType = viewModel.actionType.requireValue
        if (actionType == ActionType.ORDER_SELL) {
            return
        }
        // With no cached condition the view model's current condition is kept.
        val condition = viewModel.cacheHolder.get(null).value ?: return
        viewModel.infoCell.searchCondition.onNext(condition)
    }

    // Loading

    private suspend fun loadInvestments() {
        try {
            val investments: DomesticInvestmentPositionResultV2 = positionRepository.fetchDomesticPositions()
            // A successful fetch publishes the result and then rebuilds cells, so cells always
            // reflect the newest result.
            viewModel.assetResult.onNextOptional(investments)
            viewModel.updateCellModels()
        } catch (e: Exception) {
            viewModel.assetResult.onNextOptional(null)
            viewModel.loading.onNext(true)
            viewModel.updateCellModels()
            throw e
        }
    }

    fun setActionType(actionType: ActionType) {
        viewModel.actionType.onNext(actionType)
    }

    /**
     * The new condition is pushed before updateCellModels so the rebuilt cells use it, and
     * actionType must already hold a value because requireValue reads it.
     */
    fun onSearchConditionChanged(searchCondition: InvestmentHoldingSearchCondition) {
        viewModel.infoCell.searchCondition.onNext(searchCondition)
        viewModel.updateCellModels()
        // Save the search condition unless selling
        val actionType = viewModel.actionType.requireValue
        if (actionType != ActionType.ORDER_SELL) {
            setRefinementCondition(searchCondition)
        }
    }

    /**
     * The context supplies the alert strings for a sell that isn't allowed.
     */
    fun handleOrderAction(context: Context, orderAction: InvestmentAction) {
        when (orderAction) {
            is InvestmentAction.BuyAction -> {
                showOrderBuyEntry(orderAction.cellModel)
            }
            is InvestmentAction.SellAction -> {
                // Selling is allowed only when the amount parses and is above zero: for example
                // "12.5" opens the sell entry, while "0" or an unparseable string shows the alert.
                val sellableAmount = FixedFractionDecimal.parseOrNull(orderAction.cellModel.data.sellablePositionAmount)
                val canSell = sellableAmount != null && sellableAmount.decimal > BigDecimal.ZERO
                if (!canSell) {
                    router?.showAlert(
                        message = context.getString(R.string.M0111),
                        positiveButtonTitle = context.getString(R.string.dialog_ok)
                    )
                    return
                }
                showSellOrderEntry(orderAction.cellModel)
            }
            is InvestmentAction.SwitchAction -> {
                showSwitchingTargetList(orderAction.cellModel)
            }
        }
    }

    /**
     * Passes the holdings list and the current condition to the refinement modal, with modalId as
     * the callback id so the result can be routed back.
     */
    fun showRefinementModal(modalId:String) {
        val params = mapOf(
            "refinementList" to viewModel.holdingStockInfos,
            "currentSearchCondition" to viewModel.infoCell.searchCondition.requireValue,
            "modalEventAware:callbackId" to modalId
        )
        router?.showModal("modal/refinement_investment_holding", params, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun setRefinementCondition(refinementCondition: InvestmentHoldingSearchCondition) {
        // Callers in sell mode skip this, as onSearchConditionChanged shows, so the cache holds
        // only conditions from other modes.
        viewModel.cacheHolder.put(refinementCondition)
    }

    /**
     * The current sort type preselects the picker, and modalId ties the picked value back to the
     * caller.
     */
    fun showSortPicker(modalId:String, sortType: InvestmentSortType) {
        val params = mapOf(
            "modalEventAware:callbackId" to modalId,
            "investmentSortType" to sortType
        )
        router?.showModal("modal/investment_holding_sort_picker", params, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun observeViewLifecycle(lifecycle: Lifecycle, context:Context) {
        // Restoring sort and search state comes first, before the positions load.
        lifecycle.useEffect({
            restoreSortType()
            pushSearchCondition()
            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            // loadInvestments rethrows errors, so handling them is left to withLoading.
            mixin.withLoading {
                loadInvestments()
            }
            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            // Get the selected item with view model
            viewModel.infoCell.sortTypePicker.hide()
                .skip(1) //1個飛ばしでないと画面を開いた時に必ず飛ぶ
                .subscribe { selected: RxOptional<InvestmentSortType> ->
                val investment = selected.value
                // Only a non-empty selection is saved and tracked, but the cells are rebuilt for
                // every emission after the skipped one.
                if (investment != null) {
                    applicationPropertyRepository.investmentSortType.save(investment)
                    val investmentSortEvent = TrackingEvent.investmentSortEvent(applicationContext, investment)
                    trackingUtil.trackEventWhenReady(investmentSortEvent)
                }
                viewModel.updateCellModels()
            }
        }, emptyList())

        // The three effects below forward view model streams into the info cell's subjects, each
        // returning its own subscription as the effect's disposable.
        lifecycle.useEffect({
            val subject = viewModel.infoCell.displayDomesticInvestmentTotalProfitLoss
            viewModel.displayTotalProfitLoss(context).subscribe {
                subject.onNext(it)
            }
        }, emptyList())
        lifecycle.useEffect({
            val subject = viewModel.infoCell.displayDomesticInvestmentTotalProfitLossColor
            viewModel.displayTotalProfitLossColor(context).subscribe {
                subject.onNext(it)
            }
        }, emptyList())
        lifecycle.useEffect({
            val subject = viewModel.infoCell.showDomesticInvestmentAsset
            viewModel.showTotalProfitLoss.subscribe {
                subject.onNext(it)
            }
        }, emptyList())
    }


    /**
     * Pushing into the picker also reaches the subscription in observeViewLifecycle, which saves
     * and tracks the type, so cells may be rebuilt twice.
     */
    fun setSortType(investmentAction: InvestmentSortType) {
        viewModel.infoCell.sortTypePicker.onNextOptional(investmentAction)
        viewModel.updateCellModels()
    }

    private fun restoreSortType() {
        // The stored value is pushed as an optional, so a missing saved type leaves the picker
        // empty.
        val investmentSortType = applicationPropertyRepository.investmentSortType.value
        viewModel.infoCell.sortTypePicker.onNextOptional(investmentSortType)
    }

    /**
     * Unlike the other order paths, this one is public and does no sellable-amount check itself,
     * which handleOrderAction does before calling it.
     */
    fun showSellOrderEntry(cellModel: InvestmentHoldingCellModel) {
        trackingUtil.trackEventWhenReady(TrackingEvent.investmentHoldingSellEvent())
        val orderParam = cellModel.toSellOrderParam()
        openUrlWithSsoInvestmentSellOrder(orderParam)
    }

    // SsoLinkOpener

    override val mixin: ApiLoadingSupport
        get() = apiHandler

    /**
     * These overrides give SsoLinkOpener the loading helper, URL opener and authentication
     * repository it needs for the openUrlWithSso calls.
     */
    override val urlOpener: ExternalUrlOpener
        get() = urlOpenable

    override val ssoRepository: AuthenticationRepository
        get() = authenticationRepository

    /**
     * Reloads through the scope given without an error alert, so the caller must handle a failure
     * from the returned Deferred.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = mixin.withLoadingDeferred(scope, showsErrorAlert = false){
            loadInvestments()
        }

    companion object
}

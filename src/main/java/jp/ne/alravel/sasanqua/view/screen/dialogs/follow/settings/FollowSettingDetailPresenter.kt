/*
 * Loads and saves follow and price-alert settings for the follow settings dialog, acting as the
 * go-between for the view model and the data layer. Loading goes through the two use cases inside
 * a lifecycle-bound effect, and each user change is written through FollowRepository. The view
 * model keeps two kinds of state: plain isXxx fields that hold the last confirmed values, and
 * subjects that drive what the screen shows. Those confirmed fields are assigned only after the
 * repository call returns, so on failure the error handlers can re-emit the values from before the
 * change and the controls revert.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import io.reactivex.disposables.CompositeDisposable

import app.follow.FollowSettingUseCase
import app.follow.PriceAlertThresholdUseCase
import app.util.getLocalizedName

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.models.FollowSettingParam
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingParam
import jp.ne.alravel.sasanqua.repository.FollowRepository
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker

import kotlinx.coroutines.launch

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.rx.useEffect

/**
 * Implements LifecycleOwner by forwarding to the host's lifecycle, so the effect started in onLoad
 * follows the host screen's lifecycle rather than one of its own.
 */
class FollowSettingDetailPresenter(
    private val viewModel: FollowSettingViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    private val context: Context,
    override val kodein: Kodein,
) : KodeinAware, LifecycleOwner {

    /**
     * Kodein's instance delegates resolve these lazily from the injected kodein on first use, so
     * nothing is looked up until a load or save runs.
     */
    private val followRepository by instance<FollowRepository>()
    private val getFollowSettingsUseCase by instance<FollowSettingUseCase>()
    private val getPriceAlertThresholdSettingsUseCase by instance<PriceAlertThresholdUseCase>()

    private val trackingUtil by instance<AnalyticsTracker>()

    /**
     * Saves one follow setting, and only the type in param.followType decides which pair of view
     * model fields and subjects is touched.
     */
    fun registerFollowSetting(param: FollowSettingParam) {
        apiHandler.withPost(true, userErrorHandler = {
            // Restore the previously shown values when saving fails
            when (param.followType) {
                // For example, if price-change follow was true and the user switches it off but
                // the save fails, isStockPriceChangeFollowEnabled is still true because the
                // assignment below never ran, so true is pushed back into the subject and the
                // toggle flips back on.
                FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> {
                    viewModel.stockPriceChangeFollowed.onNext(viewModel.isStockPriceChangeFollowEnabled)
                    viewModel.stockPriceChangePushed.onNext(viewModel.isStockPriceChangePushEnabled)
                }
                FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> {
                    viewModel.indexPriceChangeFollowed.onNext(viewModel.isIndexPriceChangeFollowEnabled)
                    viewModel.indexPriceChangePushed.onNext(viewModel.isIndexPriceChangePushEnabled)
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> {
                    viewModel.settlementAnnounceFollowed.onNext(viewModel.isSettlementAnnounceFollowEnabled)
                    viewModel.settlementAnnouncePushed.onNext(viewModel.isSettlementAnnouncePushEnabled)
                }
                FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> {
                    viewModel.investmentTrustDividendFollowed.onNext(viewModel.isInvestmentTrustDividendFollowEnabled)
                    viewModel.investmentTrustDividendPushed.onNext(viewModel.isInvestmentTrustDividendPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_CROSS -> {
                    viewModel.stockCrossFollowed.onNext(viewModel.isStockCrossFollowEnabled)
                    viewModel.stockCrossPushed.onNext(viewModel.isStockCrossPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> {
                    viewModel.stockSettlementPointFollowed.onNext(viewModel.isSettlementPointFollowEnabled)
                    viewModel.settlementPointPushed.onNext(viewModel.isSettlementPointPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> {
                    viewModel.stockGalroTixFollowed.onNext(viewModel.isGalroTixFollowEnabled)
                    viewModel.galroTixPushed.onNext(viewModel.isGalroTixPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> {
                    viewModel.tradeDecisionArticleFollowed.onNext(viewModel.isTradeDecisionArticleFollowEnabled)
                    viewModel.tradeDecisionArticlePushed.onNext(viewModel.isTradeDecisionArticlePushEnabled)
                }
                else -> Unit
            }
            false
        }) {
            // The repository call comes before the field updates; if it fails, the assignments
            // below are skipped, which is what keeps the old values available to the error handler
            // above. For a follow type outside the listed branches the setting is still sent, but
            // no view model state changes.
            followRepository.updateFollowSetting(param)
            when (param.followType) {
                FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> {
                    viewModel.isStockPriceChangeFollowEnabled = param.isFollowEnabled
                    viewModel.isStockPriceChangePushEnabled = param.isPushEnabled
                }
                FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> {
                    viewModel.isIndexPriceChangeFollowEnabled = param.isFollowEnabled
                    viewModel.isIndexPriceChangePushEnabled = param.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> {
                    viewModel.isSettlementAnnounceFollowEnabled = param.isFollowEnabled
                    viewModel.isSettlementAnnouncePushEnabled = param.isPushEnabled
                }
                FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> {
                    viewModel.isInvestmentTrustDividendFollowEnabled = param.isFollowEnabled
                    viewModel.isInvestmentTrustDividendPushEnabled = param.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_CROSS -> {
                    viewModel.isStockCrossFollowEnabled = param.isFollowEnabled
                    viewModel.isStockCrossPushEnabled = param.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> {
                    viewModel.isSettlementPointFollowEnabled = param.isFollowEnabled
                    viewModel.isSettlementPointPushEnabled = param.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> {
                    viewModel.isGalroTixFollowEnabled = param.isFollowEnabled
                    viewModel.isGalroTixPushEnabled = param.isPushEnabled
                }
                FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> {
                    // This branch stores into the trade decision fields.
                    viewModel.isTradeDecisionArticleFollowEnabled = param.isFollowEnabled
                    viewModel.isTradeDecisionArticlePushEnabled = param.isPushEnabled
                }
                else -> Unit
            }
        }
        // This is outside both the post block and the error handler, so the event is reported with
        // the requested values whatever the save result.
        trackingUtil.trackEventWhenReady(TrackingEvent.changeIsFollowSettingEnabled(param.isFollowEnabled, param.isPushEnabled, param.followType.getLocalizedName(context)))
    }

    /**
     * Starts a one-time load effect (its dependency list is empty) that fetches the follow
     * settings and, for the price-change type only, the price-alert threshold, with both fetches
     * launched side by side. If loading fails, the view model re-emits its current states so the
     * screen still shows values.
     */
    fun onLoad(type: FollowType?) {
        lifecycle.useEffect({
            apiHandler.withLoading(true, userErrorHandler = {
                viewModel.emitCurrentStates()
                false
            })  {
                launch {
                    viewModel.applyFollowSettings(getFollowSettingsUseCase.execute(), type)
                }
                launch {
                    // The second launch always starts, but for any other type, including null, it
                    // finishes without doing any work.
                    if (type == FollowType.DOMESTIC_STOCK_PRICE_CHANGE) {
                        viewModel.applyPriceAlertThresholdSetting(getPriceAlertThresholdSettingsUseCase.execute())
                    }
                }
            }
            // Returned as the effect's disposable. It is empty because the work above runs through
            // apiHandler and leaves nothing here to dispose of.
            CompositeDisposable()
        }, emptyList())
    }

    fun onChangeFollowSetting(param: FollowSettingParam) {
        registerFollowSetting(param)
    }

    fun onChangePriceAlertThresholdSetting(param: PriceAlertThresholdSettingParam){
        registerPriceAlertThresholdSetting(param)
    }

    /**
     * Follows the same save-then-confirm pattern as registerFollowSetting. On failure the last
     * confirmed threshold type is re-emitted, wrapped in RxOptional so a missing value can still
     * be passed through the subject.
     */
    fun registerPriceAlertThresholdSetting(param: PriceAlertThresholdSettingParam) {
        apiHandler.withPost(true, userErrorHandler = {
            viewModel.priceAlertThresholdSubject.onNext(RxOptional(viewModel.priceAlertThresholdType))
            false
        }) {
            followRepository.updatePriceAlertThresholdSetting(param)
            viewModel.priceAlertThresholdType = param.priceAlertThresholdType
        }
    }

    /**
     * Read on each access rather than stored, so it always reflects the host's current lifecycle.
     */
    override val lifecycle: Lifecycle get() = lifecycleOwner.lifecycle
}

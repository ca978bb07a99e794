/*
 * Turns the follow and push flags of each follow category into summary strings for display. Each
 * category keeps two private boolean subjects, and combineFollowSummary joins them with
 * combineLatest through FollowSummaryCombiner, so a summary emits only after both flags have
 * emitted and again on every later change of either one. The flags change in only two ways:
 * resetToDefaults restores their creation values, and applyFollowSettings copies values from a
 * list of FollowSetting records. Callers observe only the summary observables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import android.content.Context
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.models.FollowSetting
import jp.ne.alravel.sasanqua.view.screen.menu.ScreenViewModel
import simplex.laguna.core.rx.createBooleanSubject
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class FollowSettingSummaryViewModel(context: Context) : ScreenViewModel() {
    /**
     * Maps a (follow, push) pair to a string resource. Both inputs must be Boolean at runtime and
     * R must accept a String, because the code casts in both directions, and a wrong type fails
     * with ClassCastException when apply runs.
     */
    class FollowSummaryCombiner<T1 : Any, T2 : Any, R : Any>(private val context: Context) :
            BiFunction<T1, T2, R> {
        override fun apply(t1: T1, t2: T2): R {
            return when {
                // `as` binds tighter than `==`, so t1 is cast before the comparison; the later
                // branches compare with `==` and need no cast. Only follow on with push off picks
                // the follow-only text, and (false, true) falls through to the follow-and-push
                // text, the same as (true, true).
                t1 as Boolean == false && t2 as Boolean == false -> context.getString(jp.ne.alravel.sasanqua.R.string.follow_setting_follow_nothing)
                t1 == true && t2 == false -> context.getString(jp.ne.alravel.sasanqua.R.string.follow_setting_follow_only)
                else -> context.getString(jp.ne.alravel.sasanqua.R.string.follow_setting_follow_and_push)
            } as R
        }
    }

    val summaryEnabledSubject = createBooleanSubject(true)

    private val stockPriceChangeFollowed = createBooleanSubject(true)
    private val indexPriceChangeFollowed = createBooleanSubject(true)
    private val settlementAnnounceFollowed = createBooleanSubject(true)
    private val investmentTrustDividendFollowed = createBooleanSubject(true)
    private val stockCrossFollowed = createBooleanSubject(true)
    private val settlementPointFollowed = createBooleanSubject(true)
    private val galroTixFollowed = createBooleanSubject(true)
    private val tradeDecisionArticleFollowed = createBooleanSubject(true)

    private val stockPriceChangePushed = createBooleanSubject(true)
    /**
     * Index price-change push is the only flag created false; resetToDefaults repeats this so that
     * a reset matches the initial state.
     */
    private val indexPriceChangePushed = createBooleanSubject(false)
    private val settlementAnnouncePushed = createBooleanSubject(true)
    private val investmentTrustDividendPushed = createBooleanSubject(true)
    private val stockCrossPushed = createBooleanSubject(true)
    private val settlementPointPushed = createBooleanSubject(true)
    private val galroTixPushed = createBooleanSubject(true)
    private val tradeDecisionArticlePushed = createBooleanSubject(true)

    val stockPriceChangeSummary = combineFollowSummary(context, stockPriceChangeFollowed, stockPriceChangePushed)
    val indexPriceChangeSummary = combineFollowSummary(context, indexPriceChangeFollowed, indexPriceChangePushed)
    val settlementAnnounceSummary = combineFollowSummary(context, settlementAnnounceFollowed, settlementAnnouncePushed)
    val investmentTrustDividendSummary = combineFollowSummary(context, investmentTrustDividendFollowed, investmentTrustDividendPushed)
    val stockCrossSummary = combineFollowSummary(context, stockCrossFollowed, stockCrossPushed)
    val settlementPointSummary = combineFollowSummary(context, settlementPointFollowed, settlementPointPushed)
    val galroTixSummary = combineFollowSummary(context, galroTixFollowed, galroTixPushed)
    val tradeDecisionArticleSummary = combineFollowSummary(context, tradeDecisionArticleFollowed, tradeDecisionArticlePushed)

    private fun combineFollowSummary(context: Context,
                                     isFollowEnabled: Observable<Boolean>,
                                     isPushEnabled: Observable<Boolean>): Observable<String> {
        return Observable.combineLatest(
                isFollowEnabled,
                isPushEnabled,
                FollowSummaryCombiner<Boolean, Boolean, String>(context)
        )
    }

    /**
     * Emits every flag again with its creation value, so every summary recomputes. All follow
     * flags go back to true, and all push flags go back to true except index price change.
     */
    fun resetToDefaults() {
        stockPriceChangeFollowed.onNext(true)
        indexPriceChangeFollowed.onNext(true)
        settlementAnnounceFollowed.onNext(true)
        investmentTrustDividendFollowed.onNext(true)
        stockCrossFollowed.onNext(true)
        settlementPointFollowed.onNext(true)
        galroTixFollowed.onNext(true)
        tradeDecisionArticleFollowed.onNext(true)

        stockPriceChangePushed.onNext(true)
        indexPriceChangePushed.onNext(false)
        settlementAnnouncePushed.onNext(true)
        investmentTrustDividendPushed.onNext(true)
        stockCrossPushed.onNext(true)
        settlementPointPushed.onNext(true)
        galroTixPushed.onNext(true)
        tradeDecisionArticlePushed.onNext(true)
    }

    /**
     * Each setting is routed by followType to its category pair. Types not listed are ignored, an
     * empty list changes nothing, and when a type appears more than once the last entry's values
     * remain. Because follow is emitted before push, a summary can emit twice per entry: a
     * category at (true, true) given (false, false) first sees (false, true) and shows the
     * follow-and-push text, then sees (false, false) and shows the follow-nothing text.
     */
    fun applyFollowSettings(followSettings: List<FollowSetting>) {
        for (followSetting in followSettings) {
            when (followSetting.followType) {
                FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> {
                    stockPriceChangeFollowed.onNext(followSetting.isFollowEnabled)
                    stockPriceChangePushed.onNext(followSetting.isPushEnabled)
                }
                FollowType.DOMESTIC_INDEX_PRICE_CHANGE -> {
                    indexPriceChangeFollowed.onNext(followSetting.isFollowEnabled)
                    indexPriceChangePushed.onNext(followSetting.isPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> {
                    settlementAnnounceFollowed.onNext(followSetting.isFollowEnabled)
                    settlementAnnouncePushed.onNext(followSetting.isPushEnabled)
                }
                FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND -> {
                    investmentTrustDividendFollowed.onNext(followSetting.isFollowEnabled)
                    investmentTrustDividendPushed.onNext(followSetting.isPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_CROSS -> {
                    stockCrossFollowed.onNext(followSetting.isFollowEnabled)
                    stockCrossPushed.onNext(followSetting.isPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT -> {
                    settlementPointFollowed.onNext(followSetting.isFollowEnabled)
                    settlementPointPushed.onNext(followSetting.isPushEnabled)
                }
                // The analyst-report type feeds the galroTix pair.
                FollowType.DOMESTIC_STOCK_ANALYST_REPORT -> {
                    galroTixFollowed.onNext(followSetting.isFollowEnabled)
                    galroTixPushed.onNext(followSetting.isPushEnabled)
                }
                FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE -> {
                    tradeDecisionArticleFollowed.onNext(followSetting.isFollowEnabled)
                    tradeDecisionArticlePushed.onNext(followSetting.isPushEnabled)
                }
                else -> {
                }
            }
        }
    }
}

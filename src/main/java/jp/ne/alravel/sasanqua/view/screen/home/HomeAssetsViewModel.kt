/*
 * Holds the home screen's asset, wrap, ESOP and buying-power data in subjects and derives the
 * screen's label texts, colors and visibility flags from them as Rx streams. New data arrives
 * through onNext on the optional subjects. Most text and color streams pair one of those subjects
 * with showAssetSubject via combineLatest and pass both to an imported lambda, so toggling the
 * mask flag re-emits every amount built that way. Section flags such as showWrapSection and
 * showNisaSection are read once from ApplicationPropertyRepository at construction, while each
 * context-taking method builds a fresh stream per call. Properties initialize in declaration
 * order, so the repository must be resolvable from kodein when the object is created.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.view.screen.home.AdvanceDepositRatioBarLambda as AdvanceDepositRatioBar
import jp.ne.alravel.sasanqua.view.screen.home.AccumulatedInvestmentPossibleAmountNextYearTitleLambda as DisplayAccumulatedInvestmentPossibleAmountNextYearTitle
import jp.ne.alravel.sasanqua.view.screen.home.AccumulatedInvestmentPossibleAmountTitleLambda as DisplayAccumulatedInvestmentPossibleAmountTitle
import jp.ne.alravel.sasanqua.view.screen.home.AdvanceDepositRatioLambda as DisplayAdvanceDepositRatio
import jp.ne.alravel.sasanqua.view.screen.home.AdvanceDepositRatioColorLambda as DisplayAdvanceDepositRatioColor
import jp.ne.alravel.sasanqua.view.screen.home.AssetLambda as DisplayAsset
import jp.ne.alravel.sasanqua.view.screen.home.EsopCurrentValueLambda as DisplayEsopCurrentValue
import jp.ne.alravel.sasanqua.view.screen.home.EsopProfitLossLambda as DisplayEsopProfitLoss
import jp.ne.alravel.sasanqua.view.screen.home.EsopProfitLossColorLambda as DisplayEsopProfitLossColor
import jp.ne.alravel.sasanqua.view.screen.home.GrowthInvestmentPossibleAmountNextYearTitleLambda as DisplayGrowthInvestmentPossibleAmountNextYearTitle
import jp.ne.alravel.sasanqua.view.screen.home.GrowthInvestmentPossibleAmountTitleLambda as DisplayGrowthInvestmentPossibleAmountTitle
import jp.ne.alravel.sasanqua.view.screen.home.JpyPurchasableAmountLambda as DisplayJpyPurchasableAmount
import jp.ne.alravel.sasanqua.view.screen.home.JpyPurchasableAmountColorLambda as DisplayJpyPurchasableAmountColor
import jp.ne.alravel.sasanqua.view.screen.home.MarginPurchasableAmountLambda as DisplayMarginPurchasableAmount
import jp.ne.alravel.sasanqua.view.screen.home.OldNisaAccountLambda as DisplayOldNisaAccount
import jp.ne.alravel.sasanqua.view.screen.home.RequiredDepositAmountLambda as DisplayRequiredDepositAmount
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelDisplayTotalProfitLossLambda as DisplayTotalProfitLoss
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelDisplayTotalProfitLossColorLambda as DisplayTotalProfitLossColor
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelDisplayUsdPurchasableAmountLambda as DisplayUsdPurchasableAmount
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelDisplayUsdPurchasableAmountColorLambda as DisplayUsdPurchasableAmountColor
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelDisplayWrapCurrentValueLambda as DisplayWrapCurrentValue
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelDisplayWrapTotalProfitLossLambda as DisplayWrapTotalProfitLoss
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelDisplayWrapTotalProfitLossColorLambda as DisplayWrapTotalProfitLossColor
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelEsopDateTextLambda as EsopDateText
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelShowNisaBalanceLambda as ShowNisaBalance
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelShowNisaBalanceAreaLambda as ShowNisaBalanceArea
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelShowNisaBalanceNextYearLambda as ShowNisaBalanceNextYear
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelShowOldNisaBalanceLambda as ShowOldNisaBalance
import jp.ne.alravel.sasanqua.view.screen.home.HomeAssetsViewModelWrapAssetDateTextLambda as WrapAssetDateText
import android.content.Context
import android.text.Spannable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.BranoVan
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.home.assettransition.AssetTransitionViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createEmptyOptionalSubject
import simplex.laguna.core.rx.createOptionalSubject
import tuple.DecimalFormatter

/**
 * The constructor context is captured only by the property-level streams built during
 * construction; the methods below take their own Context on each call.
 */
@RxStateful
class HomeAssetsViewModel(override val kodein: Kodein, context: Context): ApplicationPropertyProvider {

    /**
     * Kodein resolves this on first access. Several properties below read it during construction,
     * so a binding for ApplicationPropertyRepository must exist before this view model is built.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * 現物資産情報
     */
    @RxState
    val assetResultSubject = createOptionalSubject<CurrentAssetResult>(null)

    /**
     * ラップ対象の現物資産情報
     */
    @RxState
    val wrapAssetResultSubject = createOptionalSubject<WrapCurrentAssetResult>(null)

    /**
     * ESOP残高情報
     */
    @RxState
    val branoVanSubject = createOptionalSubject<BranoVan>(null)

    /**
     * 買付余力情報
     */
    @RxState
    val powerResultSubject = createOptionalSubject<BuyingPowerResult>(null)

    /**
     * 資産情報を表示するかどうかのフラグ
     * true の場合、資産情報は表示される。それ以外の場合、マスク値が表示される。
     */
    @RxState
    var showAssetSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
        /**
         * The setter is private, so outside code can't replace the subject instance that the
         * combined streams below already subscribed to; changes must go through onNext. The
         * default of true means amounts start unmasked.
         */
        private set

    /**
     * 米国株式買付可能額を管理するSubject
     */
    @RxState
    val usdPurchasableSubject = createEmptyOptionalSubject<BuyingPowerOfCurrenciesResult>()

    /**
     * Created once together with this view model; nothing in this class reads from it.
     */
    @RxState
    val assetTransitionViewModel = AssetTransitionViewModel()

    /**
     * combineLatest waits until both assetResultSubject and showAssetSubject have emitted, then
     * calls the DisplayAsset lambda with the latest pair whenever either emits. A mask toggle
     * therefore re-emits using the last known asset.
     */
    val displayAssetText: Observable<Spannable> =
        Observable.combineLatest(
            assetResultSubject, showAssetSubject, DisplayAsset(context)
        )

    /**
     * Uses the same pairing as displayAssetText but on buying power. This stream and the ratio and
     * required-deposit streams below share powerResultSubject, so one onNext updates all three.
     */
    val marginPurchasableAmountText: Observable<String> =
        Observable.combineLatest(
            powerResultSubject, showAssetSubject, DisplayMarginPurchasableAmount(context)
        )

    val advanceDepositRatioText: Observable<String> =
        Observable.combineLatest(
            powerResultSubject, showAssetSubject, DisplayAdvanceDepositRatio(context)
        )

    /**
     * Gets the required-deposit text from the same pair of sources; showAdditionalDeposit parses
     * the same field separately.
     */
    val requiredDepositAmountText: Observable<String> =
        Observable.combineLatest(
            powerResultSubject, showAssetSubject, DisplayRequiredDepositAmount(context)
        )

    /**
     * A snapshot of isMarginOpen taken at construction. Later changes to the repository flag don't
     * reach this value, unlike isMarginAccountOpen(), which reads the flag on every call.
     */
    val showMaskedAmount: Boolean = applicationPropertyRepository.isMarginOpen.value

    /**
     * This stream is not combined with showAssetSubject, so masking doesn't affect it;
     * isMarginAccountOpen() is re-read on each powerResult emission.
     */
    val showDepositTransferRequestView: Observable<Boolean> =
        powerResultSubject.map {
            // Example: an amount of 0, a null ratio and an open margin account give true. If the
            // optional holds null, null == 0L is false, so the request view stays hidden until
            // data arrives.
            it.value?.marginPurchasableAmount == 0L
                    && it.value?.advanceDepositRatio == null
                    && isMarginAccountOpen()
        }

    /**
     * Maps buying power alone and ignores the mask flag, so the bar value does not change when
     * amounts are masked.
     */
    val advanceDepositRatioBar: Observable<BigDecimal> =
        powerResultSubject.map(AdvanceDepositRatioBar)

    /**
     * Read once from isForeignOpen at construction. showNisaSection depends on this value and must
     * be declared after it; otherwise it would read the JVM default of false.
     */
    val nisaLinked: Boolean = applicationPropertyRepository.isForeignOpen.value

    /**
     * NISA関連エリアの表示/非表示
     */
    val showNisaSection = nisaLinked && isNisaAccountAvailable()

    /**
     * ラップアカウント関連エリアの表示/非表示判定
     */
    val showWrapSection = applicationPropertyRepository.isWrapOpen.value

    /**
     * ＜ラップ＞＜総合損益＞のラベル値
     */
    val wrapTotalProfitLossText: Observable<String> =
        Observable.combineLatest(
            wrapAssetResultSubject, showAssetSubject, DisplayWrapTotalProfitLoss(context)
        )

    /**
     * ＜ラップ＞＜現在の評価額＞のラベル値
     */
    val wrapCurrentValueText: Observable<String> =
        Observable.combineLatest(
            wrapAssetResultSubject, showAssetSubject, DisplayWrapCurrentValue(context)
        )

    /**
     * ESOP連携の有無
     */
    val esopLinkedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(
        applicationPropertyRepository.isLinkedWithEsop
    )

    /**
     * ＜ESOP＞＜総合損益＞のラベル値
     */
    val esopProfitLossText: Observable<String> =
        Observable.combineLatest(
            branoVanSubject, showAssetSubject, DisplayEsopProfitLoss(context)
        )

    /**
     * Shares branoVanSubject with esopProfitLossText, so a single ESOP update refreshes both the
     * value label and the profit-loss label.
     */
    val esopCurrentValueText: Observable<String> =
        Observable.combineLatest(
            branoVanSubject, showAssetSubject, DisplayEsopCurrentValue(context)
        )

    /**
     * 免責文言の表示／非表示判定
     * 表示条件：ラップ または　ESOPのどちらかが表示されている場合
     */
    val showDisclaimerText = esopLinkedSubject.map {
        // The result is false only when both sections are hidden. Example: wrap off and ESOP false
        // give false; wrap off and ESOP true give true. showWrapSection is fixed, so only
        // esopLinkedSubject emissions can change the result.
        if (!showWrapSection && !it) {
            false
        } else {
            true
        }
    }

    /**
     * 追加入金額の表示/非表示判定
     * 表示条件
     * ・追証がある場合、かつ
     * ・立替比率が表示できる場合
     */
    val showAdditionalDeposit: Observable<Boolean> = powerResultSubject.map {
        val power = it.value
        // Example: a present ratio and a required amount of "1500" give true. A null, non-numeric
        // or Int-overflowing string becomes 0 and gives false, and so does "-3". power is non-null
        // on the next line because && stops here when it is null.
        power?.advanceDepositRatio != null
                && (power.requiredDepositAmount?.toIntOrNull() ?: 0) > 0
    }

    /**
     * 振替ボタン表示制御
     * 表示条件
     * ・必要入金額が0以下、または取得できない場合、かつ
     * ・マージンが開設されている場合
     */
    val showTransferMarginDepositButton = powerResultSubject.map {
        (it.value?.requiredDepositAmount?.toIntOrNull() ?: 0) <= 0 && isMarginAccountOpen()
    }

    /**
     * 資産状況：総合損益
     * @param context　Context
     * @return 総合損益の表示文字列
     */
    fun displayTotalProfitLoss(context: Context): Observable<String> {
        // Each call builds a new chain that the caller subscribes to, and this call's Context, not
        // the constructor's, goes to the lambda.
        return Observable.combineLatest(
            assetResultSubject,
            showAssetSubject,
            DisplayTotalProfitLoss(context)
        )
    }

    /**
     * 資産状況：総合損益色
     * @param context　Context
     * @return 総合損益の文字色
     */
    fun displayTotalProfitLossColor(context: Context): Observable<Int> {
        // Reads the same two subjects as displayTotalProfitLoss, so the text and its color change
        // together on each asset update or mask toggle.
        return Observable.combineLatest(
            assetResultSubject,
            showAssetSubject,
            DisplayTotalProfitLossColor(context)
        )
    }

    /**
     * 資産状況：米国株式（ドル）買付可能額
     * @param context　Context
     * @return 米国株式（ドル）買付可能額の表示文字列
     */
    fun displayUsdPurchasableAmount(context: Context): Observable<String> {
        // Built on usdPurchasableSubject, which is the only subject created with
        // createEmptyOptionalSubject rather than createOptionalSubject(null). combineLatest emits
        // only after it has emitted at least once.
        return Observable.combineLatest(
            usdPurchasableSubject,
            showAssetSubject,
            DisplayUsdPurchasableAmount(context)
        )
    }

    /**
     * 資産状況：米国株式（ドル）買付可能額色
     * @param context　Context
     * @return 米国株式（ドル）買付可能額の文字色
     */
    fun displayUsdPurchasableAmountColor(context: Context): Observable<Int> {
        // Shares both sources with displayUsdPurchasableAmount, which keeps the dollar text and
        // its color in step.
        return Observable.combineLatest(
            usdPurchasableSubject,
            showAssetSubject,
            DisplayUsdPurchasableAmountColor(context)
        )
    }

    /**
     * ＜ラップ＞評価日
     * @param context　Context
     * @return 評価日の表示文字列
     */
    fun displayWrapAssetDateText(context: Context): Observable<String> {
        // Maps the wrap result alone, so toggling showAssetSubject emits nothing here and the date
        // is never masked.
        return wrapAssetResultSubject.map(WrapAssetDateText(context))
    }

    /**
     * ＜ラップ＞＜総合損益＞色
     * @param context　Context
     * @return ＜ラップ＞＜総合損益＞の文字色
     */
    fun displayWrapTotalProfitLossColor(context: Context): Observable<Int> {
        // The lambda receives the mask flag along with the wrap result, so this stream re-emits
        // whenever masking is toggled.
        return Observable.combineLatest(
            wrapAssetResultSubject,
            showAssetSubject,
            DisplayWrapTotalProfitLossColor(context)
        )
    }

    /**
     * ＜ESOP＞評価日
     * @param context　Context
     * @return 評価日の表示文字列
     */
    fun displayEsopDateText(context: Context): Observable<String> {
        // Like the wrap date, this maps the ESOP result alone and emits once per branoVanSubject
        // update, whatever the mask flag.
        return branoVanSubject.map(EsopDateText(context))
    }

    /**
     * 課税対象外額表示
     * @param context　Context
     * @return showAssetがtrueの場合、nisaPower.taxExemptAmountのフォーマット済み文字列、
     * falseの場合はマスク値が表示される。
     */
    fun displayAlreadyTaxExemptAmount(context: Context): Observable<String> {
        // formatAssetAmount decides between masked and formatted output. A missing result and a
        // missing nisaPower both reach it as a null amount.
        return Observable.combineLatest(
            assetResultSubject, showAssetSubject
        ) { assetResult, showAsset ->
            formatAssetAmount(showAsset, assetResult.value?.nisaPower?.taxExemptAmount, context)
        }
    }

    /**
     * 円グラフの免責文言
     * @param context　Context
     * @return ラップ・ESOPの表示状態に応じた免責文言
     */
    fun disclaimerText(context: Context): Observable<String> {
        // Four cases, checked in this order: wrap and ESOP both shown give the combined text, then
        // wrap only, then ESOP only, and otherwise the common empty string. showWrapSection is
        // fixed at construction, so with wrap on, an ESOP flag change can only switch between the
        // first two texts.
        return esopLinkedSubject.map { showEsopArea ->
            if (showWrapSection && showEsopArea) {
                context.getString(R.string.asset_valuation_pie_chart_disclaimer_wrapAndEsop)
            } else if (showWrapSection) {
                context.getString(R.string.asset_valuation_pie_chart_disclaimer_wrap)
            } else if (showEsopArea) {
                context.getString(R.string.asset_valuation_pie_chart_disclaimer_esop)
            } else {
                context.getString(R.string.common_empty)
            }
        }
    }

    /**
     * つみたて投資枠表示
     * @param context　Context
     * @return showAssetがtrueの場合、フォーマット済みの金額、
     * falseの場合はマスク値が表示される。
     */
    fun displayAccumulatedInvestmentPossibleAmount(context: Context): Observable<String> {
        // Reads the current year's nisaPower; the next-year variant below differs only in reading
        // nextYearNisaPower.
        return Observable.combineLatest(
            assetResultSubject, showAssetSubject
        ) { assetResult, showAsset ->
            formatAssetAmount(showAsset, assetResult.value?.nisaPower?.accumulatedInvestmentPossibleAmount, context)
        }
    }

    /**
     * つみたて投資枠(翌年)表示
     * @param context　Context
     * @return showAssetがtrueの場合、フォーマット済みの金額、
     * falseの場合はマスク値が表示される。
     */
    fun displayAccumulatedInvestmentPossibleAmountNextYear(context: Context): Observable<String> {
        return Observable.combineLatest(
            assetResultSubject, showAssetSubject
        ) { assetResult, showAsset ->
            formatAssetAmount(showAsset, assetResult.value?.nextYearNisaPower?.accumulatedInvestmentPossibleAmount, context)
        }
    }

    /**
     * つみたて投資枠(翌年)ラベル
     * @param context　Context
     * @return 年を含むラベル文字列
     */
    fun displayAccumulatedInvestmentPossibleAmountNextYearTitle(context: Context): Observable<String> {
        // The title stream maps the asset result alone, so the label keeps its value while amounts
        // are masked.
        return assetResultSubject.map(
            DisplayAccumulatedInvestmentPossibleAmountNextYearTitle(context)
        )
    }

    /**
     * つみたて投資枠ラベル
     * @param context　Context
     * @return 年を含むラベル文字列
     */
    fun displayAccumulatedInvestmentPossibleAmountTitle(context: Context): Observable<String> {
        return assetResultSubject.map(
            DisplayAccumulatedInvestmentPossibleAmountTitle(context)
        )
    }


    /**
     * 余力情報：立替比率色
     * @param context　Context
     * @return 立替比率の文字色
     */
    fun displayAdvanceDepositRatioColor(context: Context): Observable<Int> {
        // Uses the same buying-power and mask pair as advanceDepositRatioText, so the ratio text
        // and its color update on the same events.
        return Observable.combineLatest(
            powerResultSubject, showAssetSubject, DisplayAdvanceDepositRatioColor(context)
        )
    }

    /**
     * ＜ESOP＞＜総合損益＞色
     *
     * @param context　Context
     * @return ＜ESOP＞＜総合損益＞の文字色
     */
    fun displayEsopProfitLossColor(context: Context): Observable<Int> {
        // Reads the same sources as esopProfitLossText, keeping the ESOP profit-loss text and its
        // color in step.
        return Observable.combineLatest(
            branoVanSubject, showAssetSubject, DisplayEsopProfitLossColor(context)
        )
    }

    /**
     * 成長投資枠表示
     * @param context　Context
     * @return showAssetがtrueの場合、フォーマット済みの金額、
     * falseの場合はマスク値が表示される。
     */
    fun displayGrowthInvestmentPossibleAmount(context: Context): Observable<String> {
        // The growth-investment amount takes the same null and mask path through formatAssetAmount
        // as the accumulated-investment amount.
        return Observable.combineLatest(
            assetResultSubject, showAssetSubject
        ) { assetResult, showAsset ->
            formatAssetAmount(showAsset, assetResult.value?.nisaPower?.growthInvestmentPossibleAmount, context)
        }
    }

    /**
     * 成長投資枠(翌年)表示
     * @param context　Context
     * @return showAssetがtrueの場合、フォーマット済みの金額、
     * falseの場合はマスク値が表示される。
     */
    fun displayGrowthInvestmentPossibleAmountNextYear(context: Context): Observable<String> {
        return Observable.combineLatest(
            assetResultSubject, showAssetSubject
        ) { assetResult, showAsset ->
            formatAssetAmount(showAsset, assetResult.value?.nextYearNisaPower?.growthInvestmentPossibleAmount, context)
        }
    }

    /**
     * 成長投資枠(翌年)ラベル
     * @param context　Context
     * @return 年を含むラベル文字列
     */
    fun displayGrowthInvestmentPossibleAmountNextYearTitle(context: Context): Observable<String> {
        return assetResultSubject.map(
            DisplayGrowthInvestmentPossibleAmountNextYearTitle(context)
        )
    }

    /**
     * 成長投資枠ラベル
     * @param context　Context
     * @return 年を含むラベル文字列
     */
    fun displayGrowthInvestmentPossibleAmountTitle(context: Context): Observable<String> {
        return assetResultSubject.map(
            DisplayGrowthInvestmentPossibleAmountTitle(context)
        )
    }

    /**
     * 余力情報：日本株式買付可能額
     * @param context　Context
     * @return 日本株式買付可能額の表示文字列
     */
    fun displayJpyPurchasableAmount(context: Context): Observable<String> {
        // The yen amount comes from powerResultSubject, not from the separate currency subject
        // used for dollars.
        return Observable.combineLatest(
            powerResultSubject, showAssetSubject, DisplayJpyPurchasableAmount(context)
        )
    }

    /**
     * 余力情報：日本株式買付可能額色
     * @param context　Context
     * @return 日本株式買付可能額の文字色
     */
    fun displayJpyPurchasableAmountColor(context: Context): Observable<Int> {
        return Observable.combineLatest(
            powerResultSubject, showAssetSubject, DisplayJpyPurchasableAmountColor(context)
        )
    }

    /**
     * 旧NISA枠表示
     * @param context　Context
     * @return 旧NISA枠の表示文字列
     */
    fun displayOldNisaAccount(context: Context): Observable<String> {
        // Maps the asset result alone; the old NISA text does not go through showAssetSubject.
        return assetResultSubject.map(DisplayOldNisaAccount(context))
    }

    /**
     * NISA残高エリアの表示/非表示
     */
    fun showNisaBalanceArea(): Observable<Boolean> {
        // This flag and the two below map the asset result with imported functions, emitting once
        // per result regardless of masking.
        return assetResultSubject.map(ShowNisaBalanceArea)
    }

    /**
     * 翌年のNISA残高の表示/非表示
     */
    fun showNisaBalanceNextYear(): Observable<Boolean> {
        return assetResultSubject.map(ShowNisaBalanceNextYear)
    }

    /**
     * 旧NISA残高の表示/非表示
     */
    fun showOldNisaBalance(): Observable<Boolean> {
        return assetResultSubject.map(ShowOldNisaBalance)
    }

    /**
     * 余力情報ラベルの表示/非表示
     * @return 問い合わせリストが有効、またはNISA残高エリアを表示する場合にtrue
     */
    fun showPowerLabel(): Observable<Boolean> {
        // isInquiryListEnabled() is re-read on each emission. Example: with margin open the result
        // is true even when the NISA area flag is false; with margin closed the output equals the
        // area flag.
        return showNisaBalanceArea().map {
            isInquiryListEnabled() || it
        }
    }


    /**
     * 資産情報の金額を表示用の文字列に変換する
     * @param showAsset 資産情報を表示するかどうか
     * @param value フォーマット対象の金額
     * @param context Context
     * @return showAssetがtrueの場合は、formatされた値（フォーマットできない場合はデフォルト値）。
     *         falseの場合は、defaultのマスク値を返す。
     */
    private fun formatAssetAmount(showAsset: Boolean, value: Long?, context: Context): String {
        // The mask check comes first, so when showAsset is false the amount is never formatted.
        return if (showAsset) {
            // let runs even for a null amount and passes null on to AmountFormat. The default
            // label is used only when the formatter itself returns null.
            value.let { asset ->
                DecimalFormatter.AmountFormat(asset?.toBigDecimal())
            } ?: context.getString(R.string.label_format_default)
        } else {
            context.getString(R.string.masking_default)
        }
    }

    /**
     * NISA残高の表示/非表示（旧NISA残高の表示状態を考慮）
     */
    fun combineShowNisaBalanceWithOldNisa(): Observable<Boolean> {
        // Both sources derive from assetResultSubject, so one onNext causes two emissions. The
        // first pairs the new result with the previous old-NISA flag and the second pairs it with
        // the updated flag, so subscribers see a brief intermediate value.
        return Observable.combineLatest(
            assetResultSubject, showOldNisaBalance(), ShowNisaBalance
        )
    }

    /** Whether the customer has a margin account (stored at start-up with the account status). */
    private fun isMarginAccountOpen(): Boolean = applicationPropertyRepository.isMarginOpen.value

    /**
     * Delegates to isMarginAccountOpen(), so both return the same value.
     */
    private fun isMarginAccountOpened(): Boolean = isMarginAccountOpen()

    /** NISA is held by individual customers; corporations, officers and employees have none. */
    private fun isNisaAccountAvailable(): Boolean = isNotCorporateOrEmployee()

    /** The buying-power list is shown to margin customers. */
    private fun isInquiryListEnabled(): Boolean = isMarginAccountOpen()
}

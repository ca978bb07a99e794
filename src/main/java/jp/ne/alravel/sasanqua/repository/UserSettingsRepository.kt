/*
 * Holds the app's persisted settings as properties, each bound to one storage key in the injected
 * ApplicationPropertyAccessor. Properties declared with by read and write as plain values through
 * their delegate, while those assigned with = expose the pref object itself, so callers go through
 * its read() and write(). Per-account agreement flags live in JSON maps keyed by the stored branch
 * code and account id, and the agreement methods act only once both are stored. The tail adds
 * alternate names that return the same pref objects or values, plus an in-memory slot for the last
 * order result that is never persisted.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.AppThemeType
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.enums.MarketOverviewType
import jp.ne.alravel.sasanqua.enums.MarketReportViewType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.service.TradePasswordInfo
import jp.ne.alravel.sasanqua.utils.AccountTypePref
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyAccessor
import jp.ne.alravel.sasanqua.utils.BooleanPref
import jp.ne.alravel.sasanqua.utils.ConvertedPref
import jp.ne.alravel.sasanqua.utils.DatePref
import jp.ne.alravel.sasanqua.utils.InvestorRankProperty
import jp.ne.alravel.sasanqua.utils.JsonMapProperty
import jp.ne.alravel.sasanqua.utils.ListPref
import jp.ne.alravel.sasanqua.utils.StringPref
import jp.ne.alravel.sasanqua.utils.StringProperty
import jp.ne.alravel.sasanqua.utils.withDefault
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import com.google.gson.reflect.TypeToken

/**
 * One instance serves as the single view of these settings; every property here reaches storage
 * through the same accessor.
 */
class UserSettingsRepository(override val kodein: Kodein) : KodeinAware {

    /**
     * Resolved through Kodein. The property initializers below read it while the repository is
     * being constructed, so the container must already bind an ApplicationPropertyAccessor at that
     * point.
     */
    private val accessor: ApplicationPropertyAccessor by instance()

    /**
     * These three are delegated, so assigning loginBranchCode writes the key directly; they are
     * separate keys from branchCode and accountId below, which the agreement methods use.
     */
    var loginBranchCode by StringPref(accessor, "loginInfo:branchCode")
    var loginAccountId by StringPref(accessor, "loginInfo:accountId")
    var loginLoginId by StringPref(accessor, "loginInfo:loginId")

    /**
     * 取引暗証番号リスト
     */
    var tradePasswordList by ListPref(accessor, "tradePasswordList", object : TypeToken<List<TradePasswordInfo>>() {}).withDefault(emptyList())

    /**
     * Declared var with =, so reassigning it swaps the property object rather than the stored
     * date; the stored value changes only through that object's write.
     */
    var tradePasswordDate = StringProperty(accessor, "tradePasswordDate")

    /**
     * Each Boolean flag falls back to the value given to withDefault when its key has never been
     * written.
     */
    var isBiometricAuthenticationEnabled by BooleanPref(accessor, "isBiometricAuthenticationEnabled").withDefault(false)

    var isAutoAuthenticationEnabled by BooleanPref(accessor, "isAutoAuthenticationEnabled").withDefault(false)

    var autoLoginDialogHasDisplayed by BooleanPref(accessor, "autoLoginDialogHasDisplayed").withDefault(false)

    var skipBioAuth by BooleanPref(accessor, "skipBioAuth").withDefault(false)

    /**
     * These are exposed as objects with encrypted set in apply right after construction, so the
     * flag is in place before any caller reads or writes through them.
     */
    val userName = StringProperty(accessor, "ユーザー名").apply { encrypted = true }
    val branchCode = StringProperty(accessor, "branchCode").apply { encrypted = true }
    val accountId = StringProperty(accessor, "accountId").apply { encrypted = true }
    val lastLoginDate = StringProperty(accessor, "lastLoginDate").apply { encrypted = true }
    /**
     * apply acts on the object that withDefault returns, so the encrypted flag is set on that
     * object.
     */
    val isMarginOpen = BooleanPref(accessor, "isMarginOpen").withDefault(false).apply { encrypted = true }
    val weeklyLetterCheckedIssueDate = StringProperty(accessor, "weeklyLetterCheckedIssueDate")
    val lastCheckedFollowCreatedTime = StringProperty(accessor, "lastCheckedFollowCreatedTime")

    // アセット表示／非表示
    val showAsset = BooleanPref(accessor, "showAsset").withDefault(true)

    /**
     * The sort orders are stored per screen: marginSortType and marginSummarySortType share a type
     * but use separate keys, so each list keeps its own order.
     */
    val assetSortType = ConvertedPref(accessor, "assetSortType", AssetSortType).withDefault(AssetSortType.VALUE_ORDER_DESC)
    val investmentSortType = ConvertedPref(accessor, "investmentSortType", InvestmentSortType).withDefault(InvestmentSortType.VALUE_ORDER_DESC)
    val marginSortType = ConvertedPref(accessor, "marginSortType", MarginSortType).withDefault(MarginSortType.VALUE_ORDER_DESC)
    val marginSummarySortType = ConvertedPref(accessor, "marginSummarySortType", MarginSortType).withDefault(MarginSortType.VALUE_ORDER_DESC)

    /**
     * Primary and secondary keys form a pair for one list. Each pair defaults to ASC_LIMITED_DATE
     * first and DESC_PROFIT second, and the delivery and settlement pairs below repeat those
     * defaults under their own keys.
     */
    val marginPrimarySortType = ConvertedPref(accessor, "marginPrimarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.ASC_LIMITED_DATE)

    val marginSecondarySortType = ConvertedPref(accessor, "marginSecondarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.DESC_PROFIT)

    val deliveryMarginPrimarySortType = ConvertedPref(accessor, "delivery_marginPrimarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.ASC_LIMITED_DATE)
    val deliveryMarginSecondarySortType = ConvertedPref(accessor, "delivery_marginSecondarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.DESC_PROFIT)

    /** 買（決済） */
    val settlementBuyMarginPrimarySortType = ConvertedPref(accessor, "settlement_buy_marginPrimarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.ASC_LIMITED_DATE)
    val settlementBuyMarginSecondarySortType = ConvertedPref(accessor, "settlement_buy_marginSecondarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.DESC_PROFIT)

    /** 売（決済） */
    val settlementSellMarginPrimarySortType = ConvertedPref(accessor, "settlement_sell_marginPrimarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.ASC_LIMITED_DATE)
    val settlementSellMarginSecondarySortType = ConvertedPref(accessor, "settlement_sell_marginSecondarySortType", MarginOrderSortKey).withDefault(MarginOrderSortKey.DESC_PROFIT)

    /**
     * Stock, investment and bond transfer lists each keep an independent order, all starting at
     * VALUE_ORDER_DESC.
     */
    val transferSecuritiesStockSortType = ConvertedPref(accessor, "transferSecuritiesStockSortType", TransferableSecuritiesSortType).withDefault(TransferableSecuritiesSortType.VALUE_ORDER_DESC)
    val transferSecuritiesInvestmentSortType = ConvertedPref(accessor, "transferSecuritiesInvestmentSortType", TransferableSecuritiesSortType).withDefault(TransferableSecuritiesSortType.VALUE_ORDER_DESC)
    val transferSecuritiesBondSortType = ConvertedPref(accessor, "transferSecuritiesBondSortType", TransferableSecuritiesSortType).withDefault(TransferableSecuritiesSortType.VALUE_ORDER_DESC)
    /**
     * These are var with =, so like tradePasswordDate the stored choice changes through the
     * object, not by reassignment.
     */
    var priceAlertSortType = ConvertedPref(accessor, "priceAlertSortType", PriceAlertSortType).withDefault(PriceAlertSortType.STATUS)
    var orderInquiryDomesticStockSortType = ConvertedPref(accessor, "orderInquiryDomesticStockSortType", OrderInquiryDomesticStockSortType).withDefault(OrderInquiryDomesticStockSortType.ORDER_DATE_DESC)
    var orderInquiryMarginStockSortType = ConvertedPref(accessor, "orderInquiryMarginStockSortType", OrderInquiryMarginStockSortType).withDefault(OrderInquiryMarginStockSortType.ORDER_DATE_DESC)
    var orderInquiryForeignStockSortType = ConvertedPref(accessor, "orderInquiryForeignStockSortType", OrderInquiryForeignStockSortType).withDefault(OrderInquiryForeignStockSortType.ORDER_DATE_DESC)
    var orderInquiryDomesticInvestmentSortType = ConvertedPref(accessor, "orderInquiryDomesticInvestmentSortType", OrderInquiryDomesticInvestmentSortType).withDefault(OrderInquiryDomesticInvestmentSortType.ORDER_DATE_DESC)
    val investorRank = InvestorRankProperty(accessor, "investorRank").apply { encrypted = true }
    val brokerageAccountType = AccountTypePref(accessor, "brokerageAccountType").apply { encrypted = true }

    /**
     * Unlike userName and the others above, these use by, so cdKey and hashKey read and write as
     * plain values while still being flagged encrypted.
     */
    var cdKey by StringProperty(accessor, "cdKey").apply { encrypted = true }
    var hashKey by StringProperty(accessor, "hashKey").apply { encrypted = true }

    var oneTimePasswordInfoList by ListPref(accessor, "oneTimePasswordInfo", object : TypeToken<List<OneTimePasswordInfo>>() {}).withDefault(emptyList())

    /**
     * Maps a string key to a list of strings; the default is an empty mutable map, so callers can
     * put into it without a null check.
     */
    var searchedStocks by JsonMapProperty<List<String>>(accessor, "searchedStocks").withDefault(mutableMapOf<String, List<String>>())

    var refreshToken by StringPref(accessor, "refreshToken")

    var nomuraInfoRead by JsonMapProperty<String>(accessor, "nomuraInfoRead").withDefault(mutableMapOf<String, String>())

    /**
     * メルマガのアニメーションを既読フラグを管理するKey-Value
     */
    var weeklyLetterAnimationFlags by JsonMapProperty<String>(accessor, "weeklyLetterAnimationFlags").withDefault(mutableMapOf<String, String>())

    /**
     * Private: reached only through setAgreementForApplication and isAgreedForApplication, which
     * key it by account.
     */
    private var agreementForApplicationList by JsonMapProperty<String>(accessor, "agreementForApplicationList").withDefault(mutableMapOf<String, String>())

    val preLoginAnimationCompleted = BooleanPref(accessor, "preLoginAnimationCompleted").apply { encrypted = true }

    /**
     * Private and written only by setHasAgreedOnce; nothing shown here reads it back.
     */
    private var hasAgreedOnceList by JsonMapProperty<String>(accessor, "hasAgreedOnceList").withDefault(mutableMapOf<String, String>())

    var isLineChartMode by BooleanPref(accessor, "isLineChartMode").withDefault(true)

    private var hasClosedRankingCoachMark by BooleanPref(accessor, "hasClosedRankingCoachMark").withDefault(false)

    private var hasClosedDetailChartCoachMark by BooleanPref(accessor, "hasClosedDetailChartCoachMark").withDefault(false)

    var lastHomeDataUpdated by DatePref(accessor, "lastHomeDataUpdated").apply { encrypted = true }

    /**
     * Delegated, so it reads as a ChartType, whereas chartDetailIntervalType just below exposes
     * its pref object.
     */
    var chartDetailChartType by ConvertedPref(accessor, "chartDetailChartType", ChartType).withDefault(ChartType.CANDLE)

    var chartDetailIntervalType = ConvertedPref(accessor, "chartDetailIntervalType", IntervalType).withDefault(IntervalType.DAY)

    var fixedYAxis by BooleanPref(accessor, "fixedYAxis").withDefault(false)

    // VAP表示の状態を保持する
    var isVapVisible by BooleanPref(accessor, "isVapVisible").withDefault(false)

    // アセットに追加されたmarginの口座を開設後初めて表示したかどうか
    var marginOpenAfterDisplayed by BooleanPref(accessor, "marginOpenAfterDisplayed").withDefault(false)

    // 選択している信用銘柄一覧のソートタイプ
    var selectMarginListSortType by ConvertedPref(accessor, "selectMarginListSortType", MarginSortType).withDefault(MarginSortType.VALUE_ORDER_DESC)

    // 選択している信用銘柄サマリー一覧のソートタイプ
    var selectMarginSummarySortType by ConvertedPref(accessor, "selectMarginSummarySortType", MarginSortType).withDefault(MarginSortType.VALUE_ORDER_DESC)

    // 外貨お預かりの口座開設をしたかどうか
    val isForeignOpen = BooleanPref(accessor, "isForeignOpen").withDefault(false).apply { encrypted = true }

    // ラップの口座開設をしたかどうか
    val isWrapOpen = BooleanPref(accessor, "isWrapOpen").withDefault(false).apply { encrypted = true }

    // 選択しているマーケット概況のTabのタイプ
    var selectMarketOverviewType by ConvertedPref(accessor, "selectMarketOverviewType", MarketOverviewType).withDefault(MarketOverviewType.DOMESTIC_NEWS)

    // アプリのテーマ
    var appTheme by ConvertedPref(accessor, "appTheme", AppThemeType).withDefault(AppThemeType.LIGHT)

    // 選択している外貨建て株式資産残高の一覧のソートタイプ
    var selectForeignStockHoldingSortType by ConvertedPref(accessor, "selectForeignStockHoldingSortType", ForeignStockHoldingSortType).withDefault(ForeignStockHoldingSortType.VALUE_ORDER_DESC)

    // 選択しているMarketReportsの表示タイプ
    var selectMarketReportViewType by ConvertedPref(accessor, "selectMarketReportViewType", MarketReportViewType).withDefault(MarketReportViewType.ALL_REPORTS)

    // ESOP口座と連携しているか
    var isLinkedWithEsop by BooleanPref(accessor, "isLinkedWithEsop").withDefault(false).apply { encrypted = true }

    /**
     * 口座ごとに一度でも同意したかのフラグを保存する
     */
    fun setHasAgreedOnce(value: Boolean) {
        // Both ids come from the encrypted branchCode and accountId objects; if either has never
        // been stored the call returns without writing anything.
        val branchCode = branchCode.read() ?: return
        val accountId = accountId.read() ?: return

        // The map is fetched, changed with put and then assigned back, and that assignment is what
        // goes through the delegate's setter; the put alone changes only the map the getter
        // returned. A repeated call for the same account replaces the earlier value.
        hasAgreedOnceList = hasAgreedOnceList.apply { put(makeAccountKey(branchCode, accountId), value.toString()) }
    }

    /**
     * Stores the flag as the string "true" or "false" under the current account's key, and does
     * nothing when no account ids are stored.
     */
    fun setAgreementForApplication(value: Boolean) {
        val branchCode = branchCode.read() ?: return
        val accountId = accountId.read() ?: return

        agreementForApplicationList = agreementForApplicationList.apply { put(makeAccountKey(branchCode, accountId), value.toString()) }
    }

    /**
     * Returns false when no account ids are stored. Otherwise it looks up the account's entry;
     * parseBoolean yields true only for "true" ignoring case, so a missing entry (null) reads as
     * false.
     */
    fun isAgreedForApplication(): Boolean {
        val branchCode = branchCode.read() ?: return false
        val accountId = accountId.read() ?: return false

        val hasAgreedForApplication = agreementForApplicationList[makeAccountKey(branchCode, accountId)]

        return java.lang.Boolean.parseBoolean(hasAgreedForApplication)
    }

    /**
     * Clearing is left entirely to the accessor's clear2; nothing here resets in-memory state such
     * as lastOrderResult.
     */
    fun clear() {
        accessor.clear2()
    }

    /**
     * Joins the two ids with a hyphen, for example branch "123" and account "4567" give
     * "123-4567".
     */
    private fun makeAccountKey(branchCode: String, accountId: String): String {
        return "$branchCode-$accountId"
    }

    /*
     * The names the screens and initializers use for some of the settings above.
     */
    var isBiometricAuthEnabled: Boolean
        get() = isBiometricAuthenticationEnabled
        set(value) { isBiometricAuthenticationEnabled = value }

    /**
     * Each alias reads and writes the same delegated property, so both names always agree.
     */
    var isAutoAuthEnabled: Boolean
        get() = isAutoAuthenticationEnabled
        set(value) { isAutoAuthenticationEnabled = value }

    var isFixedYAxis: Boolean
        get() = fixedYAxis
        /**
         * The setter needs an explicit JVM name because Kotlin would name it setFixedYAxis, the
         * same JVM signature as the setter of fixedYAxis.
         */
        @JvmName("setIsFixedYAxis") set(value) { fixedYAxis = value }

    /**
     * These return the same pref objects, so reading or writing through an alias touches the same
     * stored key as the original name.
     */
    val foreignOpen get() = isForeignOpen
    val marginOrderEnabled get() = isMarginOpen
    val assetSortTypeStore get() = assetSortType
    val assetSortTypeProperty get() = assetSortType
    val primarySortKeyPref get() = marginPrimarySortType
    val secondarySortKeyPref get() = marginSecondarySortType

    /**
     * Renamed on the JVM because the foreignOpen property's getter already has the signature
     * getForeignOpen().
     */
    @JvmName("getForeignOpenPref") fun getForeignOpen() = isForeignOpen
    fun getIsMarginOpen() = isMarginOpen
    fun transferableStockSortType() = transferSecuritiesStockSortType
    fun transferableInvestmentSortType() = transferSecuritiesInvestmentSortType
    fun transferableBondSortType() = transferSecuritiesBondSortType

    // Further names the screens use for the settings above.
    var foreignStockHoldingSortType: ForeignStockHoldingSortType
        get() = selectForeignStockHoldingSortType
        set(value) { selectForeignStockHoldingSortType = value }

    /** The index chart's line mode doubles as its auto-refresh switch. */
    var autoRefreshEnabled: Boolean
        get() = isLineChartMode
        set(value) { isLineChartMode = value }

    /**
     * Like the aliases above, these hand back the existing isMarginOpen, isForeignOpen and
     * showAsset objects rather than new ones.
     */
    fun marginPositionEnabled() = isMarginOpen
    fun foreignStockEnabled() = isForeignOpen
    val marginOpened get() = isMarginOpen
    val foreignStockOrderEnabled get() = isForeignOpen
    val isLoginOrderEnabled get() = isForeignOpen
    val deviceTokenValidFlag get() = isForeignOpen
    val featureEnabled get() = showAsset
    /** The margin holdings list shows only for an account with margin; the others get the guide to open one. */
    val holdingListVisible get() = isMarginOpen

    /** The follow list's last check time, as the follow screen reads and writes it. */
    val followPreferences = FollowPreferences()

    /**
     * Inner so that it can reach the outer repository's lastCheckedFollowCreatedTime; each
     * repository owns exactly one instance.
     */
    inner class FollowPreferences {
        var lastFintosCheckDate: String?
            get() = lastCheckedFollowCreatedTime.read()
            set(value) { lastCheckedFollowCreatedTime.write(value) }
    }

    /**
     * The result of the last order, kept in memory for the completion screen; the confirm screens
     * clear it with null before posting.
     */
    var lastOrderResult: Any? = null
        /**
         * Only saveOrderResult, and refreshUserProperties through it, can change this from outside
         * the class.
         */
        private set

    /**
     * Keeps whatever object is passed, including null, replacing the previous result.
     */
    fun saveOrderResult(result: Any?) { lastOrderResult = result }
    /**
     * Forwards to saveOrderResult, so calling it also replaces lastOrderResult with the given
     * value.
     */
    fun refreshUserProperties(result: Any?) = saveOrderResult(result)
}

/*
 * Turns one of three kinds of quarterly-journal basic info (individual issue, REIT, ETF or ETN)
 * into a list of titled display rows for a stock detail screen. Callers push a model into
 * basicInfoSubject, reitInfoSubject or etfInfoSubject, push the kind into journalTypeSubject, and
 * then call refreshItems. Each display string is a lazy Observable that maps one of those subjects
 * to a field value or a title. While that subject holds RxOptional(null), the string falls back to
 * the empty_default resource. refreshItems picks the builder for the current kind, reads every
 * needed Observable once, drops rows rejected by hasTitle and publishes the list to itemsSubject,
 * whose emptiness drives showBasicInfoView.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue

/**
 * State lives only in the five BehaviorSubjects, and everything else is derived from them on
 * demand. Each subject starts with a default value, so every mapped Observable below has a value
 * as soon as it is subscribed, and the builders rely on this when they read them one at a time.
 * The rows built by refreshItems are a snapshot: pushing new info later leaves itemsSubject
 * unchanged until refreshItems runs again.
 */
class QuarterlyJournalBasicInfoViewModel(override val kodein: Kodein) : KodeinAware, ContextHolder {
    // region RxSubjects

    // 基本情報
    val basicInfoSubject = BehaviorSubject.createDefault<RxOptional<QuarterlyJournalBasicInfo>>(RxOptional(null))

    // 基本情報(ETF用)
    val etfInfoSubject = BehaviorSubject.createDefault<RxOptional<QuarterlyJournalBasicInfoForETF>>(RxOptional(null))

    // 基本情報(REIT用)
    val reitInfoSubject = BehaviorSubject.createDefault<RxOptional<QuarterlyJournalBasicInfoForREIT>>(RxOptional(null))

    // 季報種類
    val journalTypeSubject = BehaviorSubject.createDefault<RxOptional<QuarterlyJournalType>>(RxOptional(null))

    // Content View に表示する定義リスト
    val itemsSubject = BehaviorSubject.createDefault<List<TitleValidity>>(emptyList())
    // endregion RxSubjects

    // region Observables

    /** 「基本情報」ビュー隠す/出すの切り替え用 */
    val showBasicInfoView by lazy { itemsSubject.map { it.isNotEmpty() } }

    /** 「基本情報」項目群のデータバインド [TitledContentWithUrl.content] */
    val corporationName by lazy { basicInfoSubject.map { it.value?.run { corporationName } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Like corporationName above, each content field is read through run on the unwrapped model.
     * The empty_default string is returned both when the model is absent and when the field itself
     * is null, because run then returns null into the same Elvis, so subscribers receive a String
     * either way.
     */
    val settlement by lazy { basicInfoSubject.map { it.value?.run { settlement } ?: applicationContext.getString(R.string.empty_default) } }
    val establishDate by lazy { basicInfoSubject.map { it.value?.run { establishDate } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * listedDate is passed through toString, so this row shows whatever text form that value's
     * type produces.
     */
    val listedDate by lazy { basicInfoSubject.map { it.value?.run { listedDate.toString() } ?: applicationContext.getString(R.string.empty_default) } }
    val characteristic by lazy { basicInfoSubject.map { it.value?.run { characteristic } ?: applicationContext.getString(R.string.empty_default) } }
    val industryText by lazy { basicInfoSubject.map { it.value?.run { industry } ?: applicationContext.getString(R.string.empty_default) } }
    val marketCapitalizationRank by lazy { basicInfoSubject.map { it.value?.run { marketCapitalizationRank } ?: applicationContext.getString(R.string.empty_default) } }
    val consolidated by lazy { basicInfoSubject.map { it.value?.run { consolidated } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Joins whichever of article1 and article2 are non-null with a line break. For example, A and
     * B give A and B on two lines, and A with a null second article gives just A. With both null
     * the join yields an empty string, not the empty_default fallback, because the run block still
     * returns a value.
     */
    val article by lazy { basicInfoSubject.map { it.value?.run { listOfNotNull(article1, article2).joinToString("\n") } ?: applicationContext.getString(R.string.empty_default) } }
    val employee by lazy { basicInfoSubject.map { it.value?.run { employee } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Reads the same url field as the url Observable below, so the row's visible text is the
     * address itself while url decides whether the row is a link.
     */
    val urlDescription by lazy { basicInfoSubject.map { it.value?.run { url } ?: applicationContext.getString(R.string.empty_default) } }
    val modification by lazy { basicInfoSubject.map { it.value?.run { modification } ?: applicationContext.getString(R.string.empty_default) } }
    val mainOfficeAddress by lazy { basicInfoSubject.map { it.value?.run { mainOfficeAddress } ?: applicationContext.getString(R.string.empty_default) } }
    val phoneNumber by lazy { basicInfoSubject.map { it.value?.run { phoneNumber } ?: applicationContext.getString(R.string.empty_default) } }
    val branchOfficeInformation by lazy { basicInfoSubject.map { it.value?.run { branchOfficeInformation } ?: applicationContext.getString(R.string.empty_default) } }
    val securities by lazy { basicInfoSubject.map { it.value?.run { securities } ?: applicationContext.getString(R.string.empty_default) } }
    val bank by lazy { basicInfoSubject.map { it.value?.run { bank } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Joins stock and marketCapitalization with one space and skips whichever is null. For
     * example, stock X with a null marketCapitalization gives just X.
     */
    val stockWithMarketCapitalization by lazy { basicInfoSubject.map { it.value?.run { listOfNotNull(stock, marketCapitalization).joinToString(" ") } ?: applicationContext.getString(R.string.empty_default) } }
    val foreignHoldings by lazy { basicInfoSubject.map { it.value?.run { foreignHoldings } ?: applicationContext.getString(R.string.empty_default) } }
    val rating by lazy { basicInfoSubject.map { it.value?.run { rating } ?: applicationContext.getString(R.string.empty_default) } }
    val supplier by lazy { basicInfoSubject.map { it.value?.run { supplier } ?: applicationContext.getString(R.string.empty_default) } }
    val buyer by lazy { basicInfoSubject.map { it.value?.run { buyer } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Feeds both the link check in buildIndividualIssueItems and, when that check passes, the link
     * target itself.
     */
    val url by lazy { basicInfoSubject.map { it.value?.run { url } ?: applicationContext.getString(R.string.empty_default) } }

    /** ローカライズ */
    val corporationNameTitle by lazy { basicInfoSubject.map { it.value?.run { translate(applicationContext.getString(R.string.stock_detail_label_stockName)) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Inside run the model is the innermost receiver, so settlementTitle here names the model's
     * own title text, not this Observable, and translate is then applied to it.
     */
    val settlementTitle by lazy { basicInfoSubject.map { it.value?.run { translate(settlementTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val establishDateTitle by lazy { basicInfoSubject.map { it.value?.run { translate(establishDateTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val listedDateTitle by lazy { basicInfoSubject.map { it.value?.run { translate(listedDateTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val characteristicTitle by lazy { basicInfoSubject.map { it.value?.run { translate(characteristicTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * This title text comes from a string resource instead of the model, yet it is still produced
     * only while basic info is present. With no model it falls back to empty_default like every
     * other row.
     */
    val industryTextTitle by lazy { basicInfoSubject.map { it.value?.run { translate(applicationContext.getString(R.string.stock_detail_label_industryTitle)) } ?: applicationContext.getString(R.string.empty_default) } }
    val marketCapitalizationRankTitle by lazy { basicInfoSubject.map { it.value?.run { translate(marketCapitalizationRankTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val consolidatedTitle by lazy { basicInfoSubject.map { it.value?.run { translate(consolidatedTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Uses article1Title when the model supplies it, otherwise the quarterly_journal_article
     * resource, and translates either one.
     */
    val articleTitle by lazy { basicInfoSubject.map { it.value?.run { translate(article1Title ?: applicationContext.getString(R.string.quarterly_journal_article)) } ?: applicationContext.getString(R.string.empty_default) } }
    val employeeTitle by lazy { basicInfoSubject.map { it.value?.run { translate(employeeTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val urlTitle by lazy { basicInfoSubject.map { it.value?.run { translate(urlTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val modificationTitle by lazy { basicInfoSubject.map { it.value?.run { translate(modificationTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val mainOfficeTitle by lazy { basicInfoSubject.map { it.value?.run { translate(mainOfficeTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val securitiesTitle by lazy { basicInfoSubject.map { it.value?.run { translate(securitiesTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val bankTitle by lazy { basicInfoSubject.map { it.value?.run { translate(bankTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val foreignHoldingsTitle by lazy { basicInfoSubject.map { it.value?.run { translate(foreignHoldingsTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val supplierTitle by lazy { basicInfoSubject.map { it.value?.run { translate(supplierTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val stockTitle by lazy { basicInfoSubject.map { it.value?.run { translate(stockTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val ratingTitle by lazy { basicInfoSubject.map { it.value?.run { translate(ratingTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val buyerTitle by lazy { basicInfoSubject.map { it.value?.run { translate(buyerTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * The phone row also carries branchOfficeInformation as sub content, but its title comes from
     * the phone number resource alone.
     */
    val phoneNumberWithBranchOfficeInformationTitle by lazy { basicInfoSubject.map { it.value?.run { translate(applicationContext.getString(R.string.stock_detail_label_phoneNumber)) } ?: applicationContext.getString(R.string.empty_default) } }

    /**
     * The REIT Observables repeat the same pattern over reitInfoSubject, so they emit fallback
     * strings whenever REIT info is absent, even if basicInfoSubject holds a model.
     */
    val characteristicForREIT by lazy { reitInfoSubject.map { it.value?.run { characteristic } ?: applicationContext.getString(R.string.empty_default) } }
    // 「発行主体」（基本情報(REIT用)部分）
    val publisher by lazy { reitInfoSubject.map { it.value?.run { publisher } ?: applicationContext.getString(R.string.empty_default) } }
    // 「本店所在地」（基本情報(REIT用)部分）
    val mainOfficeAddressForREIT by lazy { reitInfoSubject.map { it.value?.run { mainOfficeAddress } ?: applicationContext.getString(R.string.empty_default) } }
    // 「電話番号」（基本情報(REIT用)部分）
    val phoneNumberForREIT by lazy { reitInfoSubject.map { it.value?.run { phoneNumber } ?: applicationContext.getString(R.string.empty_default) } }

    // 「設立年月日」（基本情報(REIT用)部分）
    val establishDateForREIT by lazy { reitInfoSubject.map { it.value?.run { establishDate } ?: applicationContext.getString(R.string.empty_default) } }
    // 「発行済投資口の数」（基本情報(REIT用)部分）
    val numberOfUnitsForREIT by lazy { reitInfoSubject.map { it.value?.run { numberOfUnits } ?: applicationContext.getString(R.string.empty_default) } }
    // 「決算」（基本情報(REIT用)部分）
    val settlementForREIT by lazy { reitInfoSubject.map { it.value?.run { settlement } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Reads the securities field from the REIT model. Individual-issue and REIT rows never share
     * an Observable, so each kind is filled only from its own subject.
     */
    val securitiesForREIT by lazy { reitInfoSubject.map { it.value?.run { securities } ?: applicationContext.getString(R.string.empty_default) } }

    // URL（基本情報(REIT用)部分）
    val urlForREIT by lazy { reitInfoSubject.map { it.value?.run { url } ?: applicationContext.getString(R.string.empty_default) } }
    // URL説明（基本情報(REIT用)部分）
    val urlDescriptionForREIT by lazy { reitInfoSubject.map { it.value?.run { url } ?: applicationContext.getString(R.string.empty_default) } }

    // 基本情報(REIT用)のローカライズ
    val characteristicTitleForREIT by lazy { reitInfoSubject.map { it.value?.run { translate(characteristicTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * publisherTitle, like most REIT titles, is taken from the REIT model. The office address and
     * phone titles just below come from string resources instead.
     */
    val publisherTitle by lazy { reitInfoSubject.map { it.value?.run { translate(publisherTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val mainOfficeAddressForREITTitle by lazy { reitInfoSubject.map { it.value?.run { translate(applicationContext.getString(R.string.stock_detail_label_mainOfficeTitle)) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Shares the phone number resource with phoneNumberWithBranchOfficeInformationTitle, but emits
     * it only while REIT info is present.
     */
    val phoneNumberForREITTitle by lazy { reitInfoSubject.map { it.value?.run { translate(applicationContext.getString(R.string.stock_detail_label_phoneNumber)) } ?: applicationContext.getString(R.string.empty_default) } }
    val establishDateTitleForREIT by lazy { reitInfoSubject.map { it.value?.run { translate(establishDateTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val numberOfUnitsTitleForREIT by lazy { reitInfoSubject.map { it.value?.run { translate(numberOfUnitsTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val settlementTitleForREIT by lazy { reitInfoSubject.map { it.value?.run { translate(settlementTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val securitiesTitleForREIT by lazy { reitInfoSubject.map { it.value?.run { translate(securitiesTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * As for individual issues, the REIT URL row uses the same url field for both its text and its
     * link.
     */
    val urlTitleForREIT by lazy { reitInfoSubject.map { it.value?.run { translate(urlTitle) } ?: applicationContext.getString(R.string.empty_default) } }

    // 基本情報(ETF or ETN用)
    val name by lazy { etfInfoSubject.map { it.value?.run { name } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Each ETF or ETN field is read from etfInfoSubject only and stays at empty_default until a
     * model is pushed there.
     */
    val managementCompanyForETF by lazy { etfInfoSubject.map { it.value?.run { managementCompany } ?: applicationContext.getString(R.string.empty_default) } }
    val dividendMoney by lazy { etfInfoSubject.map { it.value?.run { dividendMoney } ?: applicationContext.getString(R.string.empty_default) } }
    val latestPayDate by lazy { etfInfoSubject.map { it.value?.run { latestPayDate } ?: applicationContext.getString(R.string.empty_default) } }
    val payDate by lazy { etfInfoSubject.map { it.value?.run { payDate } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * Unlike the plain fields around it, tradePrice is formatted by DecimalFormatter.format before
     * display.
     */
    val tradePrice by lazy { etfInfoSubject.map { it.value?.run { DecimalFormatter.format(tradePrice) } ?: applicationContext.getString(R.string.empty_default) } }

    /** ローカライズ */
    val nameTitle by lazy { etfInfoSubject.map { it.value?.run { translate(nameTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    /**
     * The ETF titles all come from the model's title fields through translate, and none of them
     * uses a string resource.
     */
    val managementCompanyTitleForETF by lazy { etfInfoSubject.map { it.value?.run { translate(managementCompanyTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val dividendMoneyTitle by lazy { etfInfoSubject.map { it.value?.run { translate(dividendMoneyTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val latestPayDateTitle by lazy { etfInfoSubject.map { it.value?.run { translate(latestPayDateTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val payDateTitle by lazy { etfInfoSubject.map { it.value?.run { translate(payDateTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    val tradePriceTitle by lazy { etfInfoSubject.map { it.value?.run { translate(tradePriceTitle) } ?: applicationContext.getString(R.string.empty_default) } }
    // endregion Observables

    fun refreshItems() {
        // Without a journal type, nothing is rebuilt and itemsSubject keeps its previous list,
        // which is empty until the first successful refresh.
        val currentItems = journalTypeSubject.currentOptionalValue ?: return

        // The when has no else branch, so it covers every QuarterlyJournalType constant, and a new
        // constant fails to compile here until it gets a builder. Filtering runs after building,
        // so every row is constructed even if it is then dropped.
        val newItems = when (currentItems) {
            // Reads only Observables built on basicInfoSubject. If the type says individual issue
            // but only REIT info was pushed, every row gets empty_default text.
            QuarterlyJournalType.INDIVIDUAL_ISSUES -> buildIndividualIssueItems()
            QuarterlyJournalType.REIT -> buildReitItems()
            QuarterlyJournalType.ETF_OR_ETN -> buildEtfOrEtnItems()
        }.filter { it.hasTitle() }

        // Publishing the filtered list also updates showBasicInfoView, which emits true when at
        // least one row survived the filter.
        itemsSubject.onNext(newItems)
    }

    /** Items の生成 - 個別銘柄 の場合 */
    private fun buildIndividualIssueItems(): List<TitleValidity> = listOf(
        TitledContentWithUrl(
            applicationContext,
            title = corporationNameTitle.blockingLatestNonNull(),
            content = corporationName.blockingLatestNonNull()
        ),
        BasicInfoThreeColumnItem(
            applicationContext,
            // titles
            settlementTitle.blockingLatestNonNull(),
            establishDateTitle.blockingLatestNonNull(),
            listedDateTitle.blockingLatestNonNull(),
            // contents
            settlement.blockingLatestNonNull(),
            establishDate.blockingLatestNonNull(),
            listedDate.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = characteristicTitle.blockingLatestNonNull(),
            content = characteristic.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = industryTextTitle.blockingLatestNonNull(),
            content = industryText.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = marketCapitalizationRankTitle.blockingLatestNonNull(),
            content = marketCapitalizationRank.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = consolidatedTitle.blockingLatestNonNull(),
            content = consolidated.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = articleTitle.blockingLatestNonNull(),
            content = article.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = employeeTitle.blockingLatestNonNull(),
            content = employee.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = urlTitle.blockingLatestNonNull(),
            content = urlDescription.blockingLatestNonNull(),
            // 未設定の場合はリンクなし
            url = if (url.blockingLatestNonNull() != applicationContext.getString(R.string.empty_default)) {
                // The url Observable is read a second time here to use as the link. When no basic
                // info is present it gives empty_default, the check above fails and this branch is
                // skipped.
                url.blockingLatestNonNull()
            } else {
                // A null url makes the row plain text. This also happens when the model's url
                // equals the empty_default string itself, since the check compares text only.
                null
            }
        ),
        TitledContentWithUrl(
            applicationContext,
            title = modificationTitle.blockingLatestNonNull(),
            content = modification.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = mainOfficeTitle.blockingLatestNonNull(),
            content = mainOfficeAddress.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = phoneNumberWithBranchOfficeInformationTitle.blockingLatestNonNull(),
            content = phoneNumber.blockingLatestNonNull(),
            subContent = branchOfficeInformation.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = securitiesTitle.blockingLatestNonNull(),
            content = securities.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = bankTitle.blockingLatestNonNull(),
            content = bank.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = stockTitle.blockingLatestNonNull(),
            content = stockWithMarketCapitalization.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = foreignHoldingsTitle.blockingLatestNonNull(),
            content = foreignHoldings.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = ratingTitle.blockingLatestNonNull(),
            content = rating.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = supplierTitle.blockingLatestNonNull(),
            content = supplier.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = buyerTitle.blockingLatestNonNull(),
            content = buyer.blockingLatestNonNull()
        )
    )

    /** Items の生成 - REIT の場合 */
    private fun buildReitItems(): List<TitleValidity> = listOf(
        TitledContentWithUrl(
            applicationContext,
            title = characteristicTitleForREIT.blockingLatestNonNull(),
            content = characteristicForREIT.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = publisherTitle.blockingLatestNonNull(),
            content = publisher.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = mainOfficeAddressForREITTitle.blockingLatestNonNull(),
            content = mainOfficeAddressForREIT.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = phoneNumberForREITTitle.blockingLatestNonNull(),
            content = phoneNumberForREIT.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = establishDateTitleForREIT.blockingLatestNonNull(),
            content = establishDateForREIT.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = numberOfUnitsTitleForREIT.blockingLatestNonNull(),
            content = numberOfUnitsForREIT.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = settlementTitleForREIT.blockingLatestNonNull(),
            content = settlementForREIT.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = securitiesTitleForREIT.blockingLatestNonNull(),
            content = securitiesForREIT.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = urlTitleForREIT.blockingLatestNonNull(),
            content = urlDescriptionForREIT.blockingLatestNonNull(),
            // 未設定の場合はリンクなし
            url = if (urlForREIT.blockingLatestNonNull() != applicationContext.getString(R.string.empty_default)) {
                // Applies the same link rule as the individual-issue URL row, this time to the
                // REIT url field.
                urlForREIT.blockingLatestNonNull()
            } else {
                // Null when REIT info or its url is absent, which leaves the row without a link.
                null
            }
        )
    )

    /** Items の生成 - ETF or ETN の場合 */
    private fun buildEtfOrEtnItems(): List<TitleValidity> = listOf(
        TitledContentWithUrl(
            applicationContext,
            title = nameTitle.blockingLatestNonNull(),
            content = name.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = managementCompanyTitleForETF.blockingLatestNonNull(),
            content = managementCompanyForETF.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = dividendMoneyTitle.blockingLatestNonNull(),
            content = dividendMoney.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = latestPayDateTitle.blockingLatestNonNull(),
            content = latestPayDate.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = payDateTitle.blockingLatestNonNull(),
            content = payDate.blockingLatestNonNull()
        ),
        TitledContentWithUrl(
            applicationContext,
            title = tradePriceTitle.blockingLatestNonNull(),
            content = tradePrice.blockingLatestNonNull()
        )
    )

    /**
     * Supplied through the Kodein container passed to the constructor. Every fallback string and
     * every row built above reads resources through it, so the container must be able to provide a
     * Context before any Observable here is first used.
     */
    override val applicationContext : Context by instance()
}

/*
 * Turns one QuarterlyJournalIndexInfo, held in indexInfoSubject, into display text for a BPS
 * section and an index section. Each lazily created Observable maps the subject's current
 * RxOptional and substitutes the empty_default string where a value is missing. updateIndexRows
 * reads the latest value of the index observables, builds seven row items and publishes the ones
 * whose title is not the placeholder to rowsSubject, which drives showIndexInfoView. Rows are
 * rebuilt only when updateIndexRows is called, so callers push new info into indexInfoSubject
 * first and then call it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import android.text.SpannableStringBuilder
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.QuarterlyJournalIndexInfo
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import org.kodein.di.KodeinAware
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DecimalFormatter

class QuarterlyJournalIndexInfoViewModel(
        override val kodein: Kodein
) : KodeinAware, ContextHolder {

    /**
     * Resolved from the Kodein container on first access rather than in the constructor.
     */
    override val applicationContext: Context by instance<Context>()

    /**
     * Starts as an empty RxOptional, so every derived observable emits placeholder text right
     * away, before real data arrives.
     */
    val indexInfoSubject = BehaviorSubject.createDefault(RxOptional<QuarterlyJournalIndexInfo>(null))

    /** describes each line for display */
    val rowsSubject = BehaviorSubject.createDefault(emptyList<TitledItem>())

    //Bps Section
    val showBpsInfoView: Observable<Boolean> by lazy {
        indexInfoSubject.map {
            // A null info or a null or empty bpsTitle gives false and hides the BPS view.
            it.value?.bpsTitle.isNullOrEmpty().not()
        }
    }

    val bpsTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.bpsTitle) }
    }

    val bps: Observable<String> by lazy {
        // The formatter's result may be null, for example when bps is null, and the placeholder is
        // shown instead.
        indexInfoSubject.map { DecimalFormatter.AmountFormat.format(it.value?.bps) ?: applicationContext.getString(R.string.empty_default) }
    }
    /**
     * The context passed in supplies the theme colours, while the label text comes from
     * applicationContext.
     */
    fun previousFiscalYearBps(context: Context): Observable<SpannableStringBuilder> {
        return indexInfoSubject.map {
            SpannableStringBuilder().apply {
                val unit = it.value?.previousFiscalYearBps ?: context.getString(R.string.empty_default)
                // The line above handles a null value and this line handles an empty string, so
                // bps "" is also shown as the placeholder.
                val previousFiscalYearBps = if(!unit.isEmpty()) unit else context.getString(R.string.empty_default)
                val throughText = applicationContext.getString(R.string.quarterly_journal_label_previous_fiscal_year)

                // The nested apply blocks append to the same builder in order: label, a space,
                // then the value. The outer apply returns that builder as the emitted item.
                appendPrimaryStyledText(
                        throughText,
                        getColorFromTheme(context, R.attr.lg_color_dark_gray),
                        0.9f
                ).apply {
                    appendSecondaryStyledText(
                            context.getString(R.string.common_whiteSpace),
                            getColorFromTheme(context, R.attr.lg_color_text)
                    ).apply {
                        appendSecondaryStyledText(previousFiscalYearBps, getColorFromTheme(context, R.attr.lg_color_text))
                    }
                }
            }
        }
    }

    //Index Section
    val showIndexInfoView: Observable<Boolean> by lazy {
        // Visibility follows rowsSubject, not the info itself, so it stays false until
        // updateIndexRows publishes a non-empty list.
        rowsSubject.map {
            it.isNotEmpty()
        }
    }

    val indexSectionTitle: Observable<String> by lazy {
        indexInfoSubject.map {
            val sectionTitle   = it.value?.indexSectionTitle
            val sectionTerm = it.value?.indexSectionTerm
            // Branch order matters: a missing title gives the placeholder even when a term exists.
            // Title "A" with term "B" gives "AB", and title "A" with a null term gives "A".
            when {
                sectionTitle.isNullOrEmpty() -> {
                    applicationContext.getString(R.string.empty_default)
                }
                sectionTerm.isNullOrEmpty() -> {
                    sectionTitle
                }
                else -> {
                    sectionTitle.plus(sectionTerm)
                }
            }
        }
    }

    val roeTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.roeTitle) }
    }

    val roe: Observable<String> by lazy {
        // The formatted value and the placeholder fallback both go through putUnitPercent, because
        // the unit is applied to the whole mapped stream.
        val unit = indexInfoSubject.map { FixedFractionDecimal.formatDecimal(it.value?.roe) ?: applicationContext.getString(R.string.empty_default) }
        unit.putUnitPercent(applicationContext)
    }

    val expectedRoe: Observable<String> by lazy {
        indexInfoSubject.map {
            val expected = it.value?.expectedRoe
            // A non-empty expected value is used exactly as received. Only the placeholder gets
            // unit_percent appended by hand, so it matches the unit shown by the roe stream.
            if (expected.isNullOrEmpty()) {
                applicationContext.getString(R.string.empty_default) + applicationContext.getString(R.string.unit_percent)
            } else {
                expected
            }
        }
    }

    val roaTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.roaTitle) }
    }

    val roa: Observable<String> by lazy {
        val unit = indexInfoSubject.map { FixedFractionDecimal.formatDecimal(it.value?.roa) ?: applicationContext.getString(R.string.empty_default) }
        unit.putUnitPercent(applicationContext)
    }

    val expectedRoa: Observable<String> by lazy {
        indexInfoSubject.map {
            val expected = it.value?.expectedRoa
            // The fallback mirrors expectedRoe: placeholder plus unit_percent, otherwise the raw
            // string.
            if (expected.isNullOrEmpty()) {
                applicationContext.getString(R.string.empty_default) + applicationContext.getString(R.string.unit_percent)
            } else {
                expected
            }
        }
    }

    val adjustedEpsTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.adjustedEpsTitle) }
    }

    val adjustedEps: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.adjustedEps) }
    }

    val highestNetProfitTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.highestNetProfitTitle) }
    }

    val highestNetProfit: Observable<String> by lazy {
        // Same fallback as bps: a null formatter result becomes the placeholder.
        indexInfoSubject.map { DecimalFormatter.AmountFormat.format(it.value?.highestNetProfit) ?: applicationContext.getString(R.string.empty_default)  }
    }

    val capitalInvestmentTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.capitalInvestmentTitle) }
    }

    val capitalInvestment: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.capitalInvestment) }
    }

    val expectedCapitalInvestment: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.expectedCapitalInvestment) }
    }

    val depreciationTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.depreciationTitle) }
    }

    val depreciation: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.depreciation) }
    }

    val expectedDepreciation: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.expectedDepreciation) }
    }

    val rndTitle: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.rndTitle) }
    }

    val rnd: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.rnd) }
    }

    val expectedRnd: Observable<String> by lazy {
        indexInfoSubject.map { formatText(it.value?.expectedRnd) }
    }

    /**
     * Builds a fixed order: ROE, ROA, adjusted EPS, highest net profit, capital investment,
     * depreciation and R&D. Rows with an expected figure use TitledDoubleContentItem, and EPS and
     * net profit use ContextTitledContent with a single content. Every field is read synchronously
     * with blockingLatestNonNull from streams derived from indexInfoSubject, so the rows reflect
     * whatever info that subject holds at call time.
     */
    private fun buildIndexRows(): List<TitledItem> {
        return listOf(
                TitledDoubleContentItem(
                        applicationContext,
                        title = roeTitle.blockingLatestNonNull(),
                        firstContent = roe.blockingLatestNonNull(),
                        secondContent = expectedRoe.blockingLatestNonNull()
                ),
                TitledDoubleContentItem(
                        applicationContext,
                        title = roaTitle.blockingLatestNonNull(),
                        firstContent = roa.blockingLatestNonNull(),
                        secondContent = expectedRoa.blockingLatestNonNull()
                ),
                ContextTitledContent(
                        applicationContext,
                        title = adjustedEpsTitle.blockingLatestNonNull(),
                        content = adjustedEps.blockingLatestNonNull()
                ),
                ContextTitledContent(
                        applicationContext,
                        title = highestNetProfitTitle.blockingLatestNonNull(),
                        content = highestNetProfit.blockingLatestNonNull()
                ),
                TitledDoubleContentItem(
                        applicationContext,
                        title = capitalInvestmentTitle.blockingLatestNonNull(),
                        firstContent = capitalInvestment.blockingLatestNonNull(),
                        secondContent = expectedCapitalInvestment.blockingLatestNonNull()
                ),
                TitledDoubleContentItem(
                        applicationContext,
                        title = depreciationTitle.blockingLatestNonNull(),
                        firstContent = depreciation.blockingLatestNonNull(),
                        secondContent = expectedDepreciation.blockingLatestNonNull()
                ),
                TitledDoubleContentItem(
                        applicationContext,
                        title = rndTitle.blockingLatestNonNull(),
                        firstContent = rnd.blockingLatestNonNull(),
                        secondContent = expectedRnd.blockingLatestNonNull()
                )
        )
    }

    fun updateIndexRows() {
        // rows whose title is the empty placeholder are left out
        val allItems = buildIndexRows()
        // The match is by string equality with empty_default. Any title whose text equals that
        // placeholder is dropped. For example, if only roaTitle resolves to the placeholder, six
        // rows are published.
        val notEmptyItems = allItems.filter { it.title != applicationContext.getString(R.string.empty_default) }
        // Each call replaces the whole list. If every title is the placeholder, an empty list is
        // emitted and showIndexInfoView turns false.
        rowsSubject.onNext(notEmptyItems)
    }
}

/*
 * Turns the report preview held in reportPreviewSubject into display values: each observe method
 * maps the subject's optional value to a string or flag, with an empty or default text when the
 * preview or a field is missing. The two button-visibility streams combine the page-count flag and
 * the viewable flag, so when the page count is nonzero exactly one button is shown.
 * observeRelatedStockCodes reads the current value once instead of returning a stream.
 * isPreviewEnabled is computed from the application properties when the object is built.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report

import android.content.Context
import tuple.DateFormatter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.GalroTixPreview
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockSheetViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue

class ValvoBexPreviewViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Starts empty, and every observe stream below maps this subject, so each one re-evaluates
     * when the subject emits.
     */
    val reportPreviewSubject = createOptionalSubject<GalroTixPreview>(null)
    val relatedStockSheetViewModel = RelatedStockSheetViewModel()

    /**
     * Evaluated once at construction; later property changes do not update it.
     */
    val isPreviewEnabled: Boolean =
        !isSo() && !isCorporateOrRsOrEmployee()

    fun observePublishDateTimeText(context: Context): Observable<String> =
        reportPreviewSubject
            .map { value ->
                value.value?.let {
                    // Parses with the hyphenated full-timestamp pattern resource; if parsing
                    // yields null, the default empty text is returned instead of a formatted date.
                    val date = DateFormatter.parseDate(
                        it.publishDateTime,
                        context.getString(R.string.date_pattern_yyyymmddhhmmss_hyphen)
                    )
                    return@map date?.let { date ->
                        DateFormatter.formatDate(
                            date,
                            context.getString(R.string.date_pattern_mdhmm)
                        )
                    } ?: context.getString(R.string.empty_default)
                }
                // Reached only when there is no preview at all.
                return@map context.getString(R.string.empty_default)
            }

    fun observeTitle(): Observable<String> {
        return reportPreviewSubject.map { value ->
            value.value?.title?.let { return@map it }
            // A missing preview or a null title gives an empty string, unlike the publish date,
            // which falls back to the default text resource.
            return@map ""
        }
    }

    fun observeSubtitle(): Observable<String> {
        return reportPreviewSubject.map { value ->
            value.value?.subtitle?.let { return@map it }
            return@map ""
        }
    }

    /**
     * True when pages exist but the report is not viewable; combineLatest emits only after both
     * sources have emitted at least once.
     */
    fun observeShowConditionAndStatusButtonVisible(): Observable<Boolean> {
        return Observable.combineLatest(
            observeTotalPageViewable(),
            observeViewable(),
            BiFunction<Boolean, Boolean, Boolean> { hasTotalPageData, viewable ->
                if (hasTotalPageData && !viewable) {
                    return@BiFunction true
                }
                return@BiFunction false
            })
    }

    /**
     * Shown only for a viewable report with a nonzero page count, so it never shows at the same
     * time as the button above.
     */
    fun observeNextButtonVisible(): Observable<Boolean> {
        return Observable.combineLatest(
            observeTotalPageViewable(),
            observeViewable(),
            BiFunction<Boolean, Boolean, Boolean> { hasTotalPageData, viewable ->
                if (hasTotalPageData && viewable) {
                    return@BiFunction true
                }
                return@BiFunction false
            })
    }

    fun observeTotalPageText(context: Context): Observable<String> {
        return reportPreviewSubject.map { value ->
            value.value?.totalPage?.let {
                // The count is passed to the format resource as an Int; a missing preview or count
                // gives an empty string.
                context.getString(
                    R.string.fintos_report_preview_pdf_page,
                    it.toInt()
                )
            } ?: ""
        }
    }

    fun observeTotalPageViewable(): Observable<Boolean> {
        return reportPreviewSubject.map { value ->
            return@map value.value?.totalPage?.toInt()?.let {
                it != 0
            } ?: false
        }
    }

    fun observeViewable(): Observable<Boolean> {
        // A missing preview counts as not viewable.
        return reportPreviewSubject.map { value ->
            return@map value.value?.isViewable ?: false
        }
    }

    fun observeRelatedStockCodes(): List<String> {
        // Returns a snapshot of the current value rather than a stream, and null codes are
        // dropped.
        val codes = reportPreviewSubject.currentOptionalValue()?.relatedStocks?.map { it.code }
            ?.filterNotNull()?.toMutableList() ?: mutableListOf()
        // Always yields exactly 23 entries: truncated, or padded with empty strings
        val padding = 23 - codes.size
        if (codes.size > 23) {
            return codes.take(23)
        }
        // For 20 codes the padding is 3, so three empty strings are appended to reach 23.
        for (i in 0 until padding) {
            codes.add("")
        }
        return codes
    }

    fun observeBody(): Observable<String> {
        // A null preview or a null body becomes an empty string.
        return reportPreviewSubject.map { value ->
            return@map value.value?.body?.let { it }
                ?: ""
        }
    }
}

/*
 * Holds one BehaviorSubject with an optional BenefitResult, and builds every displayed value from
 * it, so each value pushed into benefitResult updates all the derived observables at once. The
 * context is injected through Kodein and is used inside the mapping lambdas. The empty state
 * depends both on whether a result with a code is present and on a separate flag that starts as
 * false.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.benefit

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.BenefitResult
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapStringOrNull
import io.reactivex.Observable

class ShareholderPerksViewModel(override val kodein: Kodein) : KodeinAware {
    val context: Context by instance()

    val benefitResult: BehaviorSubject<RxOptional<BenefitResult>> = createOptionalSubject()

    /**
     * The info counts as present only when the wrapped result has a non-null code, so an empty
     * optional gives false.
     */
    val showShareholderInfo: Observable<Boolean> = benefitResult.map { it.value?.code != null }

    var enableEmptyView: BehaviorSubject<Boolean> = createSubject(false)
        private set

    /**
     * The empty state is true only when there is no code and the flag is true. For example, with
     * no code and the flag true the result is true, and with a code present or the flag false it
     * is false. combineLatest emits nothing until both sources have emitted.
     */
    var showEmptyState: Observable<Boolean> = Observable.combineLatest(showShareholderInfo, enableEmptyView) {
        showShareholderInfo: Boolean, enableEmptyView: Boolean -> !showShareholderInfo && enableEmptyView
    }
        private set

    /**
     * Each text stream maps a missing result or a missing field through mapStringOrNull.
     */
    val shareholderPerksCategory: Observable<String> = benefitResult.mapOptional {
        it?.formatCategories(context)
    }.mapStringOrNull()

    val recordMonth: Observable<String> = benefitResult.mapOptional {
        it?.recordTiming
    }.mapStringOrNull()

    val cashRequirements: Observable<String> = benefitResult.mapOptional {
        it?.formatRequiredPrice(context)
    }.mapStringOrNull()

    val perksImageUrl: Observable<String> = benefitResult.mapOptional {
        it?.firstImageUrl(context)
    }.mapStringOrNull()

    // Wraps the content in a minimal HTML document; empty or missing content yields "".
    val headline: Observable<String> = benefitResult.mapOptional {
        if(it?.content.isNullOrEmpty())
        { "" }
        else
        {
            // The markup sets a device-width viewport and a white background, and places the
            // content inside a small font element.
            val content : String = "<!DOCTYPE html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />\n<body bgcolor=\"#ffffff\" style=\"font-family: HiraKakuProN-W3;\"><font size='2pt'>" + it?.content.orEmpty() + "</font></body>"
            content
        }
    }.mapStringOrDefault("")
}

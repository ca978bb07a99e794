/*
 * Holds an optional GalroTix status and derives a label and a colour from it for display. Both
 * outputs are maps of statusSubject, so a new status pushed into the subject updates the label and
 * colour together. With no status, the label falls back to a default string and the colour to dark
 * gray.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.status

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.GalroTixStatus
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.ui.extensions.getColorFromTheme
import io.reactivex.Observable

@RxStateful
class GalroTixViewingConditionAndStatusViewModel {

    /**
     * Starts holding an empty optional, so subscribers get the fallback label and colour at once.
     */
    val statusSubject: BehaviorSubject<RxOptional<GalroTixStatus>> = createOptionalSubject(null)

    /**
     * isViewable selects the enabled or disabled string, and an empty status gives empty_default.
     */
    fun viewingStatus(context: Context): Observable<String> =
        statusSubject.map {
            it.value?.let {
                if (it.isViewable) {
                    context.getString(R.string.analyst_report_status_enable)
                } else {
                    context.getString(R.string.analyst_report_status_disable)
                }
            } ?: context.getString(R.string.empty_default)
        }

    /**
     * Empty and non-viewable statuses both give dark gray, so only a viewable status gets the
     * primary colour.
     */
    fun viewingStatusColor(context: Context): Observable<Int> =
        statusSubject.map {
            it.value?.let {
                if (it.isViewable) {
                    context.getColorFromTheme(R.attr.lg_color_primary)
                } else {
                    context.getColorFromTheme(R.attr.lg_color_dark_gray)
                }
            }
                    ?: context.getColorFromTheme(R.attr.lg_color_dark_gray)
        }
}

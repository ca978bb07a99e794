/*
 * Builds the body of the next-week weekly letter from a report. It turns the report into native
 * HTML and either shows only an empty-state message or mounts a content view inside a full-width
 * container styled with the "p-md" class. In the content case, the content view's errorOccurred
 * stream drives both the container's visibility and the empty-state view added after it. The
 * content view is stored on the shared UI object, and the subscriptions made here are added to
 * ui.disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.models.extensions.contentHtmlForNative
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.emptyStateView
import jp.ne.alravel.sasanqua.view.components.fintosContentView
import kc.LgView
import kc.yogaNode as styleOf
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClass

internal class LayoutEventDynamicLayout(private val lgView: LgView, private val ui: WeeklyLetterNextWeekFragmentUI) : (ViewManager, RxOptional<ReportResult>, CompositeDisposable) -> Unit{
    override fun invoke(viewManager: ViewManager, report: RxOptional<ReportResult>, disposable: CompositeDisposable) {
        // A missing report and a report with no HTML both collapse to an empty string, so both
        // reach the empty-state branch below.
        val reportHtml = report.value?.contentHtmlForNative() ?: ""
        if(reportHtml.isEmpty()) {
            // The visibility subject is fixed at true because there is no content here whose
            // errors could change it.
            viewManager.emptyStateView(StringResources.formatMessage(lgView.context, R.string.M0031), true.createBooleanSubject(), ui.disposables)
        }
        else {
            // The container is built with the view manager's context, so the theme colour lookup
            // below resolves against the screen's context.
            val container = LgView(ViewBuilder.getContext(viewManager))
            container.styleOf.fillWidth = true
            container.applyStyle(null)
            container.applyStyleClass("p-md")
            // This must be assigned before the next lines, which read ui.contentView for its
            // background colour and its error stream.
            ui.contentView = container.fintosContentView(reportHtml, ui.urlOpenable, ui.proxyCredentialProvider, ui.presenter)
            ui.contentView.setBackgroundColor(container.context.getColorFromTheme(R.attr.lg_color_background_weekly_letter))
            // The container is added before the empty-state view, so it comes first among the view
            // manager's children.
            ViewBuilder.addView(viewManager, container)
            // The content is only visible while the web view has no error
            ui.contentView.errorOccurred.map(InvertBoolean).subscribe(container.yogaVisibility()).addTo(ui.disposables)
            // This shows the same message as the empty branch, but it is tied to errorOccurred so
            // it follows the content view's error state instead of a fixed value.
            viewManager.emptyStateView(StringResources.formatMessage(lgView.context, R.string.M0031), ui.contentView.errorOccurred, ui.disposables)
        }
    }
}

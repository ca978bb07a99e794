/*
 * Builds one fixed-height list row for a related report, with a report icon and a column holding a
 * two-line title and a single-line date-and-author line. Both texts come from
 * RelatedReportViewModel and are bound through Rx string bindings, and their subscriptions are
 * collected in disposables. The icon is not loaded from a URL; its resource id is resolved from
 * the current theme. Each child is configured before it is added, the icon container goes into the
 * row before the column, and the row is attached to the themed root last.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedreport

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.extensions.lgViewWithAppTheme
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.rxkotlin.addTo as disposedBy
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper

class FintosRelatedReportCell<T>(
    private val viewModel: RelatedReportViewModel
) : AnkoComponent<T> {

    /**
     * Holds the title and date-and-author subscriptions made in createView; disposing it ends both
     * bindings.
     */
    val disposables = CompositeDisposable()

    override fun createView(ui: AnkoContext<T>) = ui.lgViewWithAppTheme(R.style.VRWhiteTheme) {
        // Row: report icon on the left, title and date/author line stacked on the right
        val row = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("py-sm p-md pr-lg bg-default border-b-0.5 border-light")
        // Fixes the row at 88dp whatever the text length, so the 40dp icon, the 42dp title block,
        // the author line and the padding are all laid out inside that height.
        row.setViewHeight(row.context.dip(88))

        val iconContainer = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(iconContainer).setEnabled(true)
        iconContainer.setStyleRule(null)
        iconContainer.setStyleClasses("mt-sm mr-md")
        // The container is a fixed 40dp square; the image inside grows to fill it, and FIT_CENTER
        // scales the icon to fit without cropping.
        iconContainer.mergeStyle {
            setHeight(iconContainer.context.dip(40))
            setWidth(iconContainer.context.dip(40))
        }
        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageView = ImageViewWrapper(AnkoInternals.getContext(iconContainer), imageViewModel, scaleType)
        ViewStyler.of(imageView).setEnabled(true)
        imageView.setStyleRule(null)
        imageView.setStyleClasses("flex-grow flex-basis-0")
        // Resolves the lg_report attribute against the current theme and pushes the resulting
        // resource id into the image view model's imageResource, so the icon follows the active
        // theme.
        onNextOptional(imageView.vm.imageResource, imageView.context.getResIdFromTheme(R.attr.lg_report))
        AnkoInternals.addView(iconContainer, imageView)
        AnkoInternals.addView(row, iconContainer)

        val column = ColumnView(AnkoInternals.getContext(row))
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)

        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(column))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setViewHeight(titleLabel.context.dip(42))
        rxString(viewModel.getTitle(titleLabel.context)).subscribe(titleLabel.textWithLayout()).disposedBy(disposables)
        // Adds 5dp of extra spacing between lines with a multiplier of 1.0, spreading the two
        // title lines within the 42dp height set above.
        titleLabel.setLineSpacing(titleLabel.context.dip(5).toFloat(), 1.0f)
        titleLabel.maxLines = 2
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        AnkoInternals.addView(column, titleLabel)

        val authorRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val authorLabel = AppCompatTextView(AnkoInternals.getContext(column))
        ViewStyler.of(authorLabel).setEnabled(true)
        authorLabel.setStyleRule(authorRule)
        authorLabel.isHorizontalScrollBarEnabled = false
        authorLabel.isVerticalScrollBarEnabled = false
        authorLabel.setStyleClasses("text-dark-gray")
        authorLabel.mergeStyle {
            setMarginTop(it.dip(5))
            authorLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        }
        rxString(viewModel.getDateAndAuthor(authorLabel.context)).subscribe(authorLabel.textWithLayout()).disposedBy(disposables)
        // Kept to one line with end ellipsizing, so a long joined author list is cut off instead
        // of wrapping.
        authorLabel.maxLines = 1
        authorLabel.ellipsize = TextUtils.TruncateAt.END
        AnkoInternals.addView(column, authorLabel)

        AnkoInternals.addView(row, column)
        AnkoInternals.addView(this, row)
    }

    companion object
}

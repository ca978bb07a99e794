/*
 * Builds one list row for a related article, with a thumbnail image and a column holding a
 * two-line title and an author-and-date line. The text and the thumbnail URL all come from
 * RelatedArticleViewModel. The title is pushed through an Rx string binding whose subscription is
 * kept in disposables, while the author line is assigned once as plain text. Each child is
 * configured before it is added to its parent, labels into the column, the column into the row,
 * and the finished row into the themed root last.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedarticle

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.thumbnail
import jp.ne.alravel.sasanqua.view.extensions.lgViewWithAppTheme
import kc.ViewStyler
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.rxkotlin.addTo as disposedBy
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView

class FintosRelatedArticleCell<T>(
    private val viewModel: RelatedArticleViewModel,
    private val picasso: Picasso
) : AnkoComponent<T> {

    /**
     * Holds the title subscription made in createView; disposing it ends that binding.
     */
    val disposables = CompositeDisposable()

    override fun createView(ui: AnkoContext<T>) = ui.lgViewWithAppTheme(R.style.VRWhiteTheme) {
        // Row: thumbnail on the left, title and author line stacked on the right
        val row = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("p-md bg-default border-b-0.5 border-light")
        // The URL is never null here, because the view model turns a missing one into an empty
        // string.
        row.thumbnail(row.context, picasso, viewModel.getThumbnailUrl())

        val column = ColumnView(AnkoInternals.getContext(row))
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)
        column.setStyleClasses("ml-md flex-grow flex-basis-0")

        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(column))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        // The fixed 42dp height, together with maxLines 2 and end ellipsizing, gives every row's
        // title block the same size; a title longer than two lines is cut with an ellipsis at the
        // end of the second line.
        titleLabel.setViewHeight(titleLabel.context.dip(42))
        rxString(viewModel.getTitle(titleLabel.context)).subscribe(titleLabel.textWithLayout()).disposedBy(disposables)
        titleLabel.maxLines = 2
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        AnkoInternals.addView(column, titleLabel)

        // Computed once from the view model before the label exists; unlike the title, it is not
        // bound through Rx, so it is set directly as plain text.
        val authorLine = viewModel.getAuthorLine(column.context)
        val authorRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val authorLabel = AppCompatTextView(AnkoInternals.getContext(column))
        ViewStyler.of(authorLabel).setEnabled(true)
        authorLabel.setStyleRule(authorRule)
        authorLabel.isHorizontalScrollBarEnabled = false
        authorLabel.isVerticalScrollBarEnabled = false
        authorLabel.text = authorLine
        authorLabel.setStyleClasses("mt-xs text-dark-gray")
        authorLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        AnkoInternals.addView(column, authorLabel)

        AnkoInternals.addView(row, column)
        AnkoInternals.addView(this, row)
    }
}

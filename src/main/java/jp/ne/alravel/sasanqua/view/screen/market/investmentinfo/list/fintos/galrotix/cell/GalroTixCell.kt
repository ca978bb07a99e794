/*
 * Builds in code a list row for one report item: a 40dp report icon beside a column holding a
 * title of up to two lines and a one-line author and date subtitle. The row sits inside a ripple
 * layer, which sits inside a root frame. Title and subtitle text come from the bound model through
 * cellModel, and each subscription is added to the cell's disposable. Each child view is added to
 * its parent once it is built, and the outer layers are joined last. Tapping the row calls
 * notifySelected.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style2
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

class GalroTixCell(context: Context) :
  BindingListCell<GalroTixCellModel>(context),
  DelegateOwner {

  override var delegate: CellEventDelegate? = null

  /**
   * Maps the bound model stream unchanged, so the text bindings below update whenever a new model
   * is bound.
   */
  private val cellModel = vm.asRxOptionalMapped { it }

  override fun createContentView(uiCtx: UiContext<out View>): StyledFrameLayout {
    val rootRule = ViewStyle.base()
    val container = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(rootRule)

    val ripple = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
    ViewStyler.of(ripple).setEnabled(true)
    ripple.applyStyle(null)

    val row = FlexRowView(ViewBuilder.getContext(ripple))
    ViewStyler.of(row).setEnabled(true)
    row.applyStyle(null)
    row.style2("py-sm ml-md pr-lg border-b-0.5 border-light")
    // The row height is fixed at 88dp and is set after the style string.
    row.setHeight2(row.context.dip(88))

    val lgView = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(lgView).setEnabled(true)
    lgView.applyStyle(null)
    lgView.style2("mt-sm mr-md")
    // The icon box is fixed at 40dp square.
    lgView.mergeStyle {
      width(lgView.context.dip(40))
      height(lgView.context.dip(40))
    }

    val imageViewModel = ImageViewModel()
    val scaleType = ImageView.ScaleType.FIT_CENTER
    val imageView = ImageViewWrapper(ViewBuilder.getContext(lgView), imageViewModel, scaleType)
    ViewStyler.of(imageView).setEnabled(true)
    imageView.applyStyle(null)
    imageView.style2("flex-grow flex-basis-0")
    // The icon comes from the theme attribute lg_report and is resolved once, when the view is
    // built, not from each model.
    imageView.vm.imageResource.onNextOptional(imageView.context.getResIdFromTheme2(R.attr.lg_report))
    ViewBuilder.addView(lgView, imageView)
    ViewBuilder.addView(row, lgView)

    val column = ColumnView(ViewBuilder.getContext(row))
    ViewStyler.of(column).setEnabled(true)
    column.applyStyle(null)

    val titleSizeRule = combineStyleRules(LabelStyle.xxs(), null)
    val titleRule =
      combineStyleRules(LabelStyle.font(), LabelStyle.textSize(), LabelStyle.textColor(), titleSizeRule)
    val title = AppCompatTextView(ViewBuilder.getContext(column))
    ViewStyler.of(title).setEnabled(true)
    title.applyStyle(titleRule)
    title.isHorizontalScrollBarEnabled = false
    title.isVerticalScrollBarEnabled = false
    // The title height is fixed at 42dp with 5dp of extra line spacing and two lines at most;
    // longer text ends in an ellipsis.
    title.setHeight2(title.context.dip(42))
    // Adding the subscription to disposable ties its lifetime to the cell's disposable.
    cellModel.galroTixTitle().subscribe(title.textWithLayout()).addTo(disposable)
    title.setLineSpacing(title.context.dip(5).toFloat(), 1f)
    title.maxLines = 2
    title.ellipsize = TextUtils.TruncateAt.END
    ViewBuilder.addView(column, title)

    val subtitleSizeRule = combineStyleRules(LabelStyle.xxs(), null)
    val subtitleRule =
      combineStyleRules(LabelStyle.font(), LabelStyle.textSize(), LabelStyle.textColor(), subtitleSizeRule)
    val subtitle = AppCompatTextView(ViewBuilder.getContext(column))
    ViewStyler.of(subtitle).setEnabled(true)
    subtitle.applyStyle(subtitleRule)
    subtitle.isHorizontalScrollBarEnabled = false
    subtitle.isVerticalScrollBarEnabled = false
    subtitle.style2("text-dark-gray")
    // Besides the 5dp top margin, this block also sets the text alignment to start.
    subtitle.mergeStyle {
      mt(it.dip(5))
      subtitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    }
    // This is the only binding here that takes a context, the subtitle's own.
    cellModel.authorAndPublishedDate(subtitle.context)
      .subscribe(subtitle.textWithLayout())
      .addTo(disposable)
    subtitle.maxLines = 1
    subtitle.ellipsize = TextUtils.TruncateAt.END
    ViewBuilder.addView(column, subtitle)
    ViewBuilder.addView(row, column)

    // Only taps on the row report selection.
    row.setExclusiveOnClick { notifySelected() }

    ViewBuilder.addView(ripple, row)
    ViewBuilder.addView(container, ripple)
    // The container is attached to uiCtx last and is also the returned view.
    ViewBuilder.addView(uiCtx, container)
    return container
  }

  companion object
}

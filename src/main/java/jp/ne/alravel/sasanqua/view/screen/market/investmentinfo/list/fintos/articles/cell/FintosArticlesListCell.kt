/*
 * Builds one row of the article list: a 70 dp thumbnail with rounded corners on the left, and a
 * column on the right with a two-line title and a one-line subtitle, all inside a ripple frame
 * with a thin bottom border. The view tree is built once in createContentView. Each piece of
 * content comes from a subscription to cellModelObservable, so new values emitted by vm update the
 * image and texts without rebuilding views. Every subscription is added to disposable. A tap on
 * the ripple reports the selection through notifySelected.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.view.components.RoundedCornersTransformation
import jp.ne.alravel.sasanqua.view.components.createDefaultThumbnail
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import io.reactivex.Observable

class FintosArticlesListCell(context: Context) : BindingListCell<FintosArticlesListCellModel>(context), DelegateOwner {
    /**
     * Event receiver set by the list owner; notifySelected is expected to reach the owner through
     * it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Shared source for all bindings below; the identity mapping only wraps vm's values as
     * optionals of the model.
     */
    private val cellModelObservable: Observable<RxOptional<FintosArticlesListCellModel>> = vm.asRxOptionalMapped { it }

    @Suppress("LongMethod")
    override fun createContentView(uiCtx: UiContext<out View>): StyledFrameLayout {
        // Root frame, then the ripple layer, then a flex row holding the image and the text
        // column.
        val rootStyle = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(frame).setEnabled(true)
        frame.setStyleRule(rootStyle)

        val ripple = MaskedRippleFrameLayout(ViewBuilder.getContext(frame))
        ViewStyler.of(ripple).setEnabled(true)
        ripple.setStyleRule(null)
        ripple.setStyleClasses("border-b-0.5 border-light")

        val row = FlexRowView(ViewBuilder.getContext(ripple))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("p-md")

        val imageView = ImageView(ViewBuilder.getContext(row))
        ViewStyler.of(imageView).setEnabled(true)
        imageView.setStyleRule(null)
        // The 10 dp radius is used both for the loaded image transform and for the placeholder and
        // error thumbnails, so loading, failed and loaded states all have the same corners.
        val imageCornerRadius = imageView.context.dpToPx(10).toFloat()
        val imageSize = imageView.context.dpToPx(70)
        imageView.mergeStyle {
            width = imageSize
            height = imageSize
        }
        cellModelObservable.notNullOrEmptyUrl().subscribe { urlOptional ->
            val url = urlOptional.value
            // Each emission starts a new Picasso load into the same ImageView. centerCrop with fit
            // scales the image to the 70 dp square set above.
            Picasso.get()
                    .load(url)
                    .transform(RoundedCornersTransformation(imageView.context.dpToPx(10).toFloat()))
                    .placeholder(createDefaultThumbnail(imageView.context, imageSize, imageSize, imageCornerRadius))
                    .error(createDefaultThumbnail(imageView.context, imageSize, imageSize, imageCornerRadius))
                    .centerCrop()
                    .fit()
                    .into(imageView)
        }.addTo(disposable)
        ViewBuilder.addView(row, imageView)

        val textColumn = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(textColumn).setEnabled(true)
        textColumn.setStyleRule(null)
        // flex-grow with a zero basis lets the text column take all width left after the image, so
        // long titles wrap instead of pushing the image out.
        textColumn.setStyleClasses("ml-md flex-grow flex-basis-0")

        val titleRule = combine(LabelStyle.size8, null)
        val titleStyle = combine(LabelStyle.defaultFontSize, LabelStyle.defaultTextColor, LabelStyle.defaultTypeface, titleRule)
        val titleView = AppCompatTextView(ViewBuilder.getContext(textColumn))
        ViewStyler.of(titleView).setEnabled(true)
        titleView.setStyleRule(titleStyle)
        titleView.setHorizontalScrollBarEnabled(false)
        titleView.setVerticalScrollBarEnabled(false)
        // A fixed 42 dp height with at most two lines and 6 dp of extra line spacing keeps the
        // subtitle in the same place whether the title has one or two lines.
        titleView.setLayoutHeight(titleView.context.dpToPx(42))
        cellModelObservable.articleTitle().subscribe(titleView.textWithLayout()).addTo(disposable)
        titleView.setLineSpacing(titleView.context.dpToPx(6).toFloat(), 1.0f)
        titleView.maxLines = 2
        titleView.ellipsize = TextUtils.TruncateAt.END
        ViewBuilder.addView(textColumn, titleView)

        val subtitleRule = combine(LabelStyle.size8, null)
        val subtitleStyle = combine(LabelStyle.defaultFontSize, LabelStyle.defaultTextColor, LabelStyle.defaultTypeface, subtitleRule)
        val subtitleView = AppCompatTextView(ViewBuilder.getContext(textColumn))
        ViewStyler.of(subtitleView).setEnabled(true)
        subtitleView.setStyleRule(subtitleStyle)
        subtitleView.setHorizontalScrollBarEnabled(false)
        subtitleView.setVerticalScrollBarEnabled(false)
        subtitleView.setStyleClasses("mt-xs text-dark-gray")
        subtitleView.maxLines = 1
        subtitleView.ellipsize = TextUtils.TruncateAt.END
        // The subtitle text is derived with the view's context, so its formatting is resolved when
        // the cell is built.
        cellModelObservable.authorAndPublishedDate(subtitleView.context).subscribe(subtitleView.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(textColumn, subtitleView)

        ViewBuilder.addView(row, textColumn)
        ViewBuilder.addView(ripple, row)
        // The click listener sits on the ripple layer so the touch feedback and the selection come
        // from the same view.
        ripple.setExclusiveOnClick {
            notifySelected()
        }
        ViewBuilder.addView(frame, ripple)
        // The frame is attached to the UI context and also returned, as the base cell's content
        // view.
        ViewBuilder.addView(uiCtx, frame)
        return frame
    }

    companion object
}

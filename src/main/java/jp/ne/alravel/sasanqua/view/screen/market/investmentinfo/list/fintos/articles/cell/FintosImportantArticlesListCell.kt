/*
 * Renders one "important" article as a list cell: a thumbnail on top with title and author/date
 * text below. The vm stream from BindingListCell is mapped into cellModel, and the Important-model
 * extensions from the same package turn it into a URL, a title and a combined author/date string.
 * Each subscription is added to the inherited disposable, so its lifetime follows that container.
 * Tapping anywhere on the root calls notifyClicked for the delegate.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import io.reactivex.rxkotlin.addTo as addToDisposables
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import kc.StyledFrameLayout
import kc.LgView as StyledVerticalLayout
import kc.yogaNode as lgState
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyClicked

class FintosImportantArticlesListCell : BindingListCell<FintosImportantArticlesListCellModel>, DelegateOwner {

    override var delegate: CellEventDelegate? = null

    /**
     * The identity lambda only fixes the element type to FintosImportantArticlesListCellModel, so
     * that the extensions declared for that type resolve on cellModel.
     */
    private val cellModel = vm.asRxOptionalMapped { it: FintosImportantArticlesListCellModel -> it }

    companion object {}

    constructor(context: Context) : super(context)

    override fun createContentView(uiCtx: UiContext<out View>): StyledFrameLayout {
        val rootRule = ViewStyle.base
        val root = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        lgState(root).setCreated(true)
        root.applyStyleRule(rootRule)

        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        lgState(rippleLayout).setCreated(true)
        rippleLayout.applyStyleRule(null)
        // dip converts density-independent units to pixels, so at density 2 the ripple layout is
        // 504 px tall. The thumbnail at 126 takes half of the 252 height, and the 72-high title
        // sits below it.
        rippleLayout.setHeight2(rippleLayout.context.dip(252))
        rippleLayout.applyStyleClasses("border-b-0.5 border-light")

        val thumbnail = ImageView(ViewBuilder.getContext(rippleLayout))
        lgState(thumbnail).setCreated(true)
        thumbnail.applyStyleRule(null)
        thumbnail.setHeight2(thumbnail.context.dip(126))
        // Thumbnail from the article URL, using the theme's default thumbnail resource
        cellModel.notNullOrEmptyUrl().subscribe { optional ->
            val value = optional.value
            // The same theme attribute, lg_default_important_thumbnail, supplies both the
            // placeholder and the error image. centerCrop with fit scales the picture to the
            // view's measured size and crops any overflow.
            thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            Picasso.get().load(value)
                .placeholder(thumbnail.context.getResIdFromTheme(R.attr.lg_default_important_thumbnail))
                .error(thumbnail.context.getResIdFromTheme(R.attr.lg_default_important_thumbnail))
                .centerCrop()
                .fit()
                .into(thumbnail)
        }.addToDisposables(disposable)
        // The thumbnail is added before textLayout, so it comes first within the ripple layout.
        ViewBuilder.addView(rippleLayout, thumbnail)

        val textLayout = StyledVerticalLayout(ViewBuilder.getContext(rippleLayout))
        lgState(textLayout).setCreated(true)
        textLayout.applyStyleRule(null)
        textLayout.applyStyleClasses("px-md pt-md")

        val titleSizeRule = combineRules(LabelStyle.size7, null)
        val titleStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, titleSizeRule)
        val title = AppCompatTextView(ViewBuilder.getContext(textLayout))
        lgState(title).setCreated(true)
        title.applyStyleRule(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setHeight2(title.context.dip(72))
        cellModel.articleTitle().subscribe(title.textWithLayout()).addToDisposables(disposable)
        // The title gets 6 units of extra line spacing with multiplier 1, and its fixed 72 height
        // holds at most 3 lines. Longer titles are cut with an ellipsis at the end.
        title.setLineSpacing(title.context.dip(6).toFloat(), 1f)
        title.maxLines = 3
        title.ellipsize = TextUtils.TruncateAt.END
        ViewBuilder.addView(textLayout, title)

        val subSizeRule = combineRules(LabelStyle.size8, null)
        val subStyle = combineRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, subSizeRule)
        val subLabel = AppCompatTextView(ViewBuilder.getContext(textLayout))
        lgState(subLabel).setCreated(true)
        subLabel.applyStyleRule(subStyle)
        subLabel.isHorizontalScrollBarEnabled = false
        subLabel.isVerticalScrollBarEnabled = false
        // Unlike the sizes above, 16 is passed as given, without going through dip.
        subLabel.setMarginBottom(16)
        subLabel.maxLines = 1
        subLabel.ellipsize = TextUtils.TruncateAt.END
        subLabel.applyStyleClasses("mt-2xs text-dark-gray")
        // This text comes from combineLatest of the author and date streams, so nothing shows
        // until both have emitted.
        cellModel.authorAndPublishedDate(subLabel.context).subscribe(subLabel.textWithLayout())
            .addToDisposables(disposable)
        ViewBuilder.addView(textLayout, subLabel)

        ViewBuilder.addView(rippleLayout, textLayout)
        ViewBuilder.addView(root, rippleLayout)
        // Here the click handler is on the root, so the whole cell area reports the tap.
        root.setExclusiveOnClick { notifyClicked() }
        ViewBuilder.addView(uiCtx, root)
        return root
    }
}

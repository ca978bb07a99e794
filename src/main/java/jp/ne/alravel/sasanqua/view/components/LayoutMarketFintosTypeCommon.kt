/*
 * Builds a horizontally scrolling row of tab buttons and adds it to the receiving ViewManager.
 * There is one button for each non-null ArticleType in the select view model's item list. Clicking
 * a button calls select on the view model. A subscription to selectedItem then sets that button's
 * selected state and typeface, and these subscriptions go into the disposable handed to the
 * builder block. The outer container is added to the receiver only after its scroll view content
 * is built.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Typeface
import android.view.ViewManager
import android.widget.Button
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClass
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.ViewStyler

/**
 * The caller owns onDestroyViewDisposable; it is only passed on to horizontalCardScrollView here,
 * and nothing in this function disposes it.
 */
fun ViewManager.layoutMarketFintosTypeCommon(
    selectVm: EnumSelectViewModel<ArticleType>,
    onDestroyViewDisposable: CompositeDisposable
) {
    val container = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setFlexibleHeight(true)
    container.setStyleRule(null)
    container.setStyleClass("bg-secondary")
    container.horizontalCardScrollView<List<ArticleType?>>(
        selectVm.itemList,
        {
            mergeStyle {
                paddingHorizontal = DimensionUtils.dip(this@horizontalCardScrollView.context, 16)
            }
            id = R.id.fintos_component_top_tab
        },
        onDestroyViewDisposable
    ) { indexList, disposable ->
        // One tab button per article type; the selected one is shown in bold
        for (item in indexList) {
            // Null entries in the item list are skipped and get no tab.
            if (item != null) {
                val cardContainer = FlexRowView(ViewBuilder.getContext(this))
                ViewStyler.of(cardContainer).setFlexibleHeight(true)
                cardContainer.setStyleRule(null)
                // The button label comes from the view model's convertItem, using the card
                // container's context.
                val content = selectVm.convertItem(cardContainer.context, item)
                val rule = ProjectButtonStyle.selectTabStyle

                val button = Button(ViewBuilder.getContext(cardContainer))
                ViewStyler.of(button).setFlexibleHeight(true)
                button.setStyleRule(null)
                button.setPadding(0, 0, 0, 0)

                button.applyStyleRule(
                    mergeRules(
                        ButtonStyle.defaultButton,
                        ButtonStyle.sizeMedium,
                        rule
                    )
                )

                // Clearing transformationMethod lets the label show as convertItem returned it,
                // instead of being transformed (for example to all caps) by the theme.
                button.transformationMethod = null
                button.text = content

                // Each tab gets a fixed 72 by 30 dp size with 12 dp vertical margin, whatever the
                // label length.
                button.mergeStyle {
                    cornerRadius = DimensionUtils.dip(it, 8).toFloat()
                    fontSize = DimensionUtils.dimen(it, R.dimen.lg_font_size_8)
                    marginVertical = DimensionUtils.dip(it, 12)
                    setWidth(DimensionUtils.dip(it, 72))
                    setHeight(DimensionUtils.dip(it, 30))
                    setBorderWidth(0)
                }
                button.setExclusiveOnClick {
                    selectVm.select(item)
                }
                // The equality check makes each emission true only for the button whose item
                // equals the selected item; the false passed to mapBooleanOrDefault is the
                // default.
                selectVm.selectedItem.mapOptional {
                    it == item
                }.mapBooleanOrDefault(false).subscribe { selected ->
                    button.isSelected = selected
                    // The typeface is reset on every emission, so a tab that loses the selection
                    // returns to the normal weight.
                    button.mergeStyle {
                        setTypeFace(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                    }
                }.addTo(disposable)
                // The button goes into its card container, which is then added to the scroll
                // view's content.
                ViewBuilder.addView(cardContainer, button)
                ViewBuilder.addView(this, cardContainer)
            }
        }
    }.id = R.id.asset_container_fragment_horizontal_view
    // The finished container is attached to this ViewManager last.
    ViewBuilder.addView(this, container)
}

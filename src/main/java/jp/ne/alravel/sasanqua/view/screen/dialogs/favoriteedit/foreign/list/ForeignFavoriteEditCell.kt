/*
 * Builds one row of the foreign favorite edit list in code. Along the row sit a delete button, a
 * text area with the stock name and its ticker/code/region line, and a sort handle, with a thin
 * separator below. The two labels subscribe to the cell's item stream through the name and
 * tickerWithRegion extensions, and each subscription is added to the cell's disposable. A tap on
 * the delete button raises the "FavoriteEdit_delete" cell event. The sort handle has no click
 * handler and is marked only by its "FavoriteEdit_sort" tag.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

class ForeignFavoriteEditCell(context: Context) : BindingListCell<ForeignFavoriteEditItem>(context), DelegateOwner {
    /**
     * Starts as null and is assigned from outside through DelegateOwner; the cell events raised
     * below are aimed at it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * The view tree is built once per cell and holds no item data itself: the labels get their
     * text later from the vm streams, so the same views can show whatever item is bound.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(rootRule)
            val row = FlexRowView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                applyStyle(null)
                // The row grows to fill the root and centers its children vertically; pr-md keeps
                // the sort handle off the right edge.
                applyClasses("pr-md flex-grow items-center")
                // Delete button
                val deleteButton = MaskedRippleFrameLayout(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    applyStyle(null)
                    applyClasses("px-md justify-center")
                    // The 47dp height matches the text area below, so the tap target covers the
                    // row's full height, not just the icon.
                    setLayoutHeight(context.dip(47))
                    setExclusiveOnClick {
                        // Any handler for deletion must match this exact event string.
                        this@ForeignFavoriteEditCell.notifyCellEvent("FavoriteEdit_delete")
                    }
                    val deleteIconRule = combineRules(LabelStyle.normal, LabelStyle.size5, LabelStyle.defaultText, null)
                    val deleteIcon = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        applyStyle(deleteIconRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("text-primary text-md")
                    }
                    AnkoInternals.addView(this, deleteIcon)
                    // The glyph is set by placeholder name through setIconicsText once the icon
                    // label has been added to the button.
                    deleteIcon.setIconicsText("{SS_NAVIBAR_DELETE}")
                }
                AnkoInternals.addView(this, deleteButton)
                val infoArea = FlexRowView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    applyStyle(null)
                    // flex-grow lets this area take the width left between the delete button and
                    // the sort handle.
                    applyClasses("flex-grow items-center")
                    val textArea = FlexRowView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        applyStyle(null)
                        // A zero flex basis with flex-grow sizes the area from the leftover space
                        // rather than from the text, so a long name does not push the sort handle
                        // out of the row.
                        applyClasses("flex-grow flex-basis-0 items-center")
                        setLayoutHeight(context.dip(47))
                        val nameRule = combineRules(LabelStyle.normal, LabelStyle.size5, LabelStyle.defaultText, null)
                        val nameLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            applyStyle(nameRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            // Only the name label carries flex-shrink, so when space runs short
                            // the name gives up width and the ticker label keeps its full text.
                            applyClasses("text-xs font-text-bold flex-shrink items-center")
                            mergeStyle {
                                this.gravity = Gravity.CENTER_VERTICAL
                            }
                            // The font (14dp at most) shrinks to fit first. Only text that still doesn't
                            // fit is cut with a trailing ellipsis.
                            applyAutoResize(true, minSize = context.dip(14))
                            ellipsize = TextUtils.TruncateAt.END
                            // When the item has no name, the label shows the label_format_default
                            // string.
                            vm.name(context).subscribe(textWithLayout()).addTo(disposable)
                        }
                        AnkoInternals.addView(this, nameLabel)
                        val tickerRule = combineRules(LabelStyle.normal, LabelStyle.size5, LabelStyle.defaultText, null)
                        val tickerLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            applyStyle(tickerRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            // The ticker line sits beside the name in a smaller dark gray font,
                            // with a small horizontal margin.
                            applyClasses("mx-xs text-3xs text-dark-gray")
                            // With ticker "ABC", code "123" and a region, this shows "ABC/123"
                            // followed by a space and the region's short localized name.
                            vm.tickerWithRegion(context).subscribe(textWithLayout()).addTo(disposable)
                        }
                        AnkoInternals.addView(this, tickerLabel)
                    }
                    AnkoInternals.addView(this, textArea)
                }
                AnkoInternals.addView(this, infoArea)
                // Sort handle
                val sortHandle = LgView(AnkoInternals.getContext(this)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    applyStyle(null)
                    applyClasses("pr-sm")
                    // The tag is the handle's only link to sorting: no listener is set on it here.
                    tag = "FavoriteEdit_sort"
                    val sortIconRule = combineRules(LabelStyle.normal, LabelStyle.size5, LabelStyle.defaultText, null)
                    val sortIcon = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        applyStyle(sortIconRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("text-dark-gray text-md")
                    }
                    AnkoInternals.addView(this, sortIcon)
                    sortIcon.setIconicsText("{SS_SORT}")
                }
                AnkoInternals.addView(this, sortHandle)
            }
            AnkoInternals.addView(this, row)
            val separator: View = LgView(AnkoInternals.getContext(this)).apply {
                ViewStyler.of(this).setEnabled(true)
                applyStyle(null)
                // ml-2xl indents the bottom border from the left, so the line does not run the
                // full width of the row.
                applyClasses("border-b-0.5 border-light ml-2xl")
                // The separator is 0.5dp tall, just enough to show the bottom border.
                setLayoutHeight(context.dip(0.5f))
            }
            AnkoInternals.addView(this, separator)
        }
        // The root is attached to the Anko context and also returned as the cell's content view.
        AnkoInternals.addView(uiCtx, root)
        return root
    }

    companion object
}

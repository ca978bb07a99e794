/*
 * Builds a list cell that shows a 40dp-tall horizontal bar split into two equal, tappable halves
 * with a 1dp vertical divider between them. The left half shows a refinement icon and a one-line
 * refinement text, and the right half shows the localized sort type name and a fixed sort icon.
 * Each half reports a tap by passing a distinct event string to notifyCellEvent. The labels, and
 * the left icon, are refreshed from observables on vm, and each subscription is added to
 * disposable so it is tied to that container rather than to the view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as viewConfigOf
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.inflateStyleClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

/**
 * A list cell bound to TransferableSecuritiesSortFilterItem; as a DelegateOwner it exposes the
 * delegate slot that cell events are meant for.
 */
class TransferableSecuritiesSortFilterCell(context: Context) : BindingListCell<TransferableSecuritiesSortFilterItem>(context), DelegateOwner {
    /**
     * Starts null and is never assigned in this class, so something outside it must set the
     * delegate.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Builds the whole view tree in one pass. Children are added to the flex-row root in this
     * order: refinement button, divider, sort button, so they lay out left to right in that order.
     */
    override fun createContentView(uiCtx: UiContext<View>): StyledFrameLayout {
        val dialogContainerStyle =  with(ViewStyle) { fragmentContainer }
        val this_ = with(ViewBuilder) { StyledFrameLayout(contextOf(uiCtx)) }.apply {
            viewConfigOf(this).setEnabledState(true)
            setStyleRule(this, dialogContainerStyle)
            // Fixed bar height of 40dp, converted to pixels for the current display density.
            setHeight(dpToPx(context, 40))
            inflateStyleClasses(this, "flex-row")
            mergeStyle {
                setBackgroundColorAttr(R.attr.lg_color_filter_background)
            }

            // flex-grow with flex-basis-0 is also used on the sort button, so both halves split
            // the leftover width evenly whatever their content. For example, a 361px-wide bar with
            // a 1px divider gives each half 180px.
            val refinementButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(this)).apply {
                viewConfigOf(this).setEnabledState(true)
                setStyleRule(this, null)
                inflateStyleClasses(this, "flex-grow flex-basis-0 flex-row items-center justify-center px-lg")
                setExclusiveOnClick {
                    // This string is the event identifier passed upward, and any handler that
                    // reacts to it has to match it exactly.
                    this@TransferableSecuritiesSortFilterCell.notifyCellEvent("TransferableSecuritiesSortFilterCell::onTapRefinement")
                }

                val refinementRow = FlexRowView(ViewBuilder.contextOf(this)).apply {
                    viewConfigOf(this).setEnabledState(true)
                    setStyleRule(this, null)
                    inflateStyleClasses(this, "flex-shrink")
                    mergeStyle {
                        // Copies pressed and enabled state from the ripple button. The icon and
                        // label below do the same, so the parent's state reaches them through this
                        // row.
                        this@apply.isDuplicateParentStateEnabled = true
                    }

                    val labelTextStyle = with(LabelStyle) {
                        combineStyleRules(fontNormal, size5, defaultText, null)
                    }

                    val refinementIcon = AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                        viewConfigOf(this).setEnabledState(true)
                        setStyleRule(this, labelTextStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        inflateStyleClasses(this, "text-primary")
                        mergeStyle {
                            // Text color follows the enabled state
                            val stateStyles = StateStyleList()
                            stateStyles.add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                                setTextColorAttr(R.attr.lg_color_primary_disable)
                            })
                            stateStyles.add(intArrayOf(android.R.attr.state_enabled), styleOf {
                                setTextColorAttr(R.attr.lg_color_primary_text)
                            })
                            setStateStyleList(stateStyles)
                            this@apply.isDuplicateParentStateEnabled = true
                        }

                        // Each emitted icon name is wrapped in braces before being passed to
                        // setIconicsText. For example, an emission of ABC becomes the text {ABC}.
                        vm.observeRefinementIcon().subscribe {
                            setIconicsText("{$it}")
                        }.addTo(disposable)
                    }
                    ViewBuilder.addView(this, refinementIcon)
                    // Sets the refinement icon string directly after the view is added; emissions
                    // from observeRefinementIcon also set this icon.
                    refinementIcon.setIconicsText("{SS_REFINEMENT}")

                    val size8textStyle = combineStyleRules(with(LabelStyle) { size8 }, null)
                    val refinementTextStyle = with(LabelStyle) {
                        combineStyleRules(fontNormal, size5, defaultText, size8textStyle)
                    }

                    // Uses the same enabled and disabled colour pair as the icon, so both parts of
                    // the refinement button change colour together.
                    val refinementLabel = AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                        viewConfigOf(this).setEnabledState(true)
                        setStyleRule(this, refinementTextStyle)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        inflateStyleClasses(this, "flex-shrink")
                        mergeStyle {
                            val stateStyles = StateStyleList()
                            stateStyles.add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                                setTextColorAttr(R.attr.lg_color_primary_disable)
                            })
                            stateStyles.add(intArrayOf(android.R.attr.state_enabled), styleOf {
                                setTextColorAttr(R.attr.lg_color_primary_text)
                            })
                            setStateStyleList(stateStyles)
                            this@apply.isDuplicateParentStateEnabled = true
                        }
                        // Limited to one line with an end ellipsis, together with flex-shrink. A
                        // long refinement text therefore shrinks and truncates inside its half
                        // instead of widening the row.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END

                        // The refinement text needs the context, so the stream is built from it;
                        // textWithLayout is the subscriber that applies each value.
                        vm.observeRefinementText(context).subscribe(textWithLayout()).addTo(disposable)
                    }
                    ViewBuilder.addView(this, refinementLabel)
                }
                ViewBuilder.addView(this, refinementRow)
            }
            ViewBuilder.addView(this, refinementButton)

            val divider = LgView(ViewBuilder.contextOf(this)).apply {
                viewConfigOf(this).setEnabledState(true)
                setStyleRule(this, null)
                // The border-l class draws the visible line, and setWidth below keeps the view
                // itself 1dp wide.
                inflateStyleClasses(this, "border-l border-light my-sm")
                setWidth(dpToPx(context, 1))
                mergeStyle {
                    setMarginVertical(dpToPx(this@apply.context, 6))
                }
            }
            ViewBuilder.addView(this, divider)

            val sortButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(this)).apply {
                viewConfigOf(this).setEnabledState(true)
                setStyleRule(this, null)
                inflateStyleClasses(this, "flex-grow flex-basis-0 flex-row items-center justify-center px-lg")
                setExclusiveOnClick {
                    this@TransferableSecuritiesSortFilterCell.notifyCellEvent("TransferableSecuritiesSortFilterCell::onTapSortType")
                }

                // The style rules are rebuilt locally here and are not shared with the refinement
                // side, although the combination is the same.
                val size8textStyle = combineStyleRules(with(LabelStyle) { size8 }, null)
                val sizeAndColorStyle = with(LabelStyle) {
                    combineStyleRules(fontNormal, size5, defaultText, size8textStyle)
                }

                val sortTypeLabel = AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                    viewConfigOf(this).setEnabledState(true)
                    setStyleRule(this, sizeAndColorStyle)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    inflateStyleClasses(this, "text-primary flex-shrink")
                    // Auto-resize is turned on here, where the refinement label uses one line with
                    // an ellipsis instead, so a long sort name is handled differently from
                    // refinement text.
                    applyAutoResize(true)

                    // Maps each bound item to its sortType's localized name using this view's
                    // context, so binding a new item updates the label.
                    vm.map {
                        with(context) {
                            it.sortType.getLocalizedName(this)
                        }
                    }.subscribe(textWithLayout()).addTo(disposable)
                }
                ViewBuilder.addView(this, sortTypeLabel)

                val fontOnlyStyle = with(LabelStyle) {
                    combineStyleRules(fontNormal, size5, defaultText, null)
                }

                val sortIcon = AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                    viewConfigOf(this).setEnabledState(true)
                    setStyleRule(this, fontOnlyStyle)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    inflateStyleClasses(this, "text-primary")
                    mergeStyle {
                        // Unlike the other labels, the font size and end gravity are merged on top
                        // of the class styles.
                        setFontSize(dpToPx(it, 24))
                        setGravity(Gravity.END)
                    }
                }
                ViewBuilder.addView(this, sortIcon)
                // The sort icon is set only once, here, and is not bound to vm, so it stays the
                // same across items.
                sortIcon.setIconicsText("{SS_SORT_BAR}")
            }
            ViewBuilder.addView(this, sortButton)
        }

        // The root is added to the Anko context and also returned, and it is the single view this
        // cell creates.
        ViewBuilder.addView(uiCtx, this_)
        return this_
    }

    /**
     * An empty companion object with no members.
     */
    companion object
}

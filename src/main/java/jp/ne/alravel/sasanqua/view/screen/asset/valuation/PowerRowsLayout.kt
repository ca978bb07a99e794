/*
 * Builds one horizontal row into a ViewManager for each AssetValuationItem whose detail has data,
 * or adds a single fixed-height placeholder when the list is empty. Each row holds three columns
 * with ui spacers between them: a name column with a dot glyph and the item label, a detail column
 * with valueText, and a total column with profitLossText. Views are built inside-out: each child
 * is configured and added before its parent is added, and the outer row is added to vm last.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.lgApplyForChildrenWithoutLast
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * rowHeight sets the height of each outer row, its name column and the label text. ui supplies the
 * spacer views. lgView is the view whose children get the border style at the end.
 */
internal class PowerRowsLayout(
    private val lgView: LgView,
    private val rowHeight: Int,
    private val ui: AssetValuationUI
) : (ViewManager, List<AssetValuationItem>, CompositeDisposable) -> Unit {

    override fun invoke(vm: ViewManager, items: List<AssetValuationItem>, disposables: CompositeDisposable) {
        // Only an empty list takes this path. A non-empty list in which every item is skipped
        // below adds nothing at all, not even the placeholder.
        if (items.isEmpty()) {
            // Placeholder shown when there are no rows
            LgView(ViewBuilder.contextFor(vm)).apply {
                // Every view built here first enables styling and applies a null rule before its
                // own classes, rules or merged styles; each nested view repeats the same sequence.
                ViewStyler.of(this).setStyleEnabled(true)
                applyRule(null)
                // The placeholder has a fixed height of 64 that does not follow rowHeight.
                setLayoutHeight(64)
                ViewBuilder.addTo(vm, this)
            }
            // Returning early also skips the lgView styling at the end.
            return
        }

        val height = rowHeight
        for (item in items) {
            // Items with a null detail, or whose existData is false or null, produce no row;
            // comparing the safe-call result with true makes null count as absent.
            if (item.detail?.existData != true) continue
            // The row@, column@ and innerRow@ labels let the nested blocks name the right parent
            // when each finished child adds itself.
            FlexRowView(ViewBuilder.contextFor(vm)).apply row@{
                ViewStyler.of(this).setStyleEnabled(true)
                applyRule(null)
                applyClasses("items-center pl-md pr-md")
                setLayoutHeight(height)

                ColumnView(ViewBuilder.contextFor(this)).apply column@{
                    ViewStyler.of(this).setStyleEnabled(true)
                    applyRule(null)
                    setLayoutHeight(height)
                    mergeStyle(PowerRowColumnStyle)

                    FlexRowView(ViewBuilder.contextFor(this)).apply innerRow@{
                        ViewStyler.of(this).setStyleEnabled(true)
                        applyRule(null)
                        mergeStyle(PowerRowInnerRowStyle)

                        // The dot gets the fontNormal, size5 and defaultText rules with null as
                        // the last argument, where the label texts below pass valueRule.
                        val dotRule = combineRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            null
                        )
                        AppCompatTextView(ViewBuilder.contextFor(this)).apply {
                            ViewStyler.of(this).setStyleEnabled(true)
                            applyRule(dotRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            mergeStyle(PowerRowNameTextStyle(this, item))
                            ViewBuilder.addTo(this@innerRow, this)
                            // The dot glyph is set after the view is already in innerRow, while
                            // the other texts get their text before being added.
                            setIconicsText("{SS_DOT}")
                        }

                        // Spacers of 4, 6 and 14 separate the dot from the label, the name column
                        // from the detail column, and the detail column from the total column.
                        ui.addSpacerFor(this, 4)

                        // label, valueText and profitLossText are each read once per item, using
                        // the context of the view being built.
                        val value = item.label(context)
                        val valueRule = combineRules(LabelStyle.valueStyle, null)
                        val labelRule = combineRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            valueRule
                        )
                        AppCompatTextView(ViewBuilder.contextFor(this)).apply {
                            ViewStyler.of(this).setStyleEnabled(true)
                            applyRule(labelRule)
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            text = value
                            setLayoutHeight(height)
                            // Only this label passes 2 as the second applyAutoResize argument and
                            // gets a flex basis; the detail and total texts call
                            // applyAutoResize(true) alone.
                            applyAutoResize(true, 2)
                            setFlexBasis()
                            mergeStyle(PowerRowValueTextStyle)
                            ViewBuilder.addTo(this@innerRow, this)
                        }

                        // innerRow joins the column only after both texts and the spacer are
                        // inside it, and the column then joins the row.
                        ViewBuilder.addTo(this@column, this)
                    }

                    ViewBuilder.addTo(this@row, this)
                }

                ui.addSpacerFor(this, 6)

                ColumnView(ViewBuilder.contextFor(this)).apply detailColumn@{
                    ViewStyler.of(this).setStyleEnabled(true)
                    applyRule(null)
                    mergeStyle(PowerRowDetailColumnStyle)

                    val value = item.valueText(context)
                    val valueRule = combineRules(LabelStyle.valueStyle, null)
                    val labelRule = combineRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        valueRule
                    )
                    AppCompatTextView(ViewBuilder.contextFor(this)).apply {
                        ViewStyler.of(this).setStyleEnabled(true)
                        applyRule(labelRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = value
                        applyAutoResize(true)
                        mergeStyle(PowerRowDetailTextStyle)
                        ViewBuilder.addTo(this@detailColumn, this)
                    }

                    ViewBuilder.addTo(this@row, this)
                }

                ui.addSpacerFor(this, 14)

                ColumnView(ViewBuilder.contextFor(this)).apply totalColumn@{
                    ViewStyler.of(this).setStyleEnabled(true)
                    applyRule(null)
                    mergeStyle(PowerRowTotalColumnStyle)

                    // The total column mirrors the detail column and differs only in its column
                    // and text styles and the profitLossText source.
                    val value = item.profitLossText(context)
                    val valueRule = combineRules(LabelStyle.valueStyle, null)
                    val labelRule = combineRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        valueRule
                    )
                    AppCompatTextView(ViewBuilder.contextFor(this)).apply {
                        ViewStyler.of(this).setStyleEnabled(true)
                        applyRule(labelRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        text = value
                        applyAutoResize(true)
                        mergeStyle(PowerRowTotalTextStyle)
                        ViewBuilder.addTo(this@totalColumn, this)
                    }

                    ViewBuilder.addTo(this@row, this)
                }

                // Each row is added to vm after all three of its columns, so vm receives the rows
                // in the order of the kept items.
                ViewBuilder.addTo(vm, this)
            }
        }

        // Runs once after all rows, on lgView rather than vm, and merges PowerRowContainerStyle
        // into the children that lgApplyForChildrenWithoutLast selects.
        lgView.lgApplyForChildrenWithoutLast(PowerRowContainerStyle)
    }
}

// The row styles under the names the rows above give them.
internal typealias PowerRowNameTextStyle = PowerRowLabelStyle
/**
 * These are getters, so each access reads the aliased style again instead of storing it in a
 * field.
 */
internal val PowerRowColumnStyle get() = PowerRowFlexGrow88Style
internal val PowerRowInnerRowStyle get() = PowerRowAlignCenterStyle
internal val PowerRowValueTextStyle get() = PowerRowWeightStyle
internal val PowerRowDetailColumnStyle get() = PowerRowFlexGrow78JustifyEndStyle
internal val PowerRowDetailTextStyle get() = PowerRowGravityEndStyle
internal val PowerRowTotalColumnStyle get() = PowerRowFlexGrow90JustifyEndStyle
internal val PowerRowTotalTextStyle get() = PowerRowGravityEndAltStyle

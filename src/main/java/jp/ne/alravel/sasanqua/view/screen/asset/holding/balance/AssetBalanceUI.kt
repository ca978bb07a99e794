package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.addStyleClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable

/**
 * Named function-object classes for building buying-power rows. Each one binds a BuyingPowerItem
 * (or a label) so it can be passed wherever a style or layout lambda is expected.
 */
class AssetBalanceUI<T> {

    /**
     * The colour is taken from assetQuantityColorAttr for this item. The context argument plays no
     * part.
     */
    class QuantityColorStyle(private val power: BuyingPowerItem)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(power.assetQuantityColorAttr())
        }
    }

    /**
     * Colours the yen unit label in the centre column with assetQuantityColorAttr. The amount
     * beside it is styled separately through PowerAmountStyle.
     */
    class QuantityUnitLayout(private val power: BuyingPowerItem)
        : (TextView) -> Unit {

        override fun invoke(view: TextView) {
            view.mergeStyle(QuantityColorStyle(power))
        }
    }

    /**
     * Applied to the right-column amount. ValuationColorStyle2 sets the same valuationColorAttr,
     * so the amount and its unit always share one colour.
     */
    class ValuationColorStyle(private val power: BuyingPowerItem)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(power.valuationColorAttr())
        }
    }

    /**
     * Left margin 1 and bottom margin 4, both resolved against the context that is passed in.
     */
    object UnitStyle : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setMarginLeft(
                DimensionUtils.dip(context, 1))
            mergeStyle.setMarginBottom(
                DimensionUtils.dip(context, 4))
        }
    }

    class ValuationColorStyle2(private val power: BuyingPowerItem)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(power.valuationColorAttr())
        }
    }

    /**
     * Colours the yen unit label in the right column to match the valuation amount.
     */
    class ValuationUnitLayout(private val power: BuyingPowerItem)
        : (TextView) -> Unit {

        override fun invoke(view: TextView) {
            view.mergeStyle(ValuationColorStyle2(power))
        }
    }

    /**
     * Margin 18 on every side, resolved through the label's own context rather than the context
     * argument.
     */
    class UnauthorizedTitleStyle(private val label: TextView)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setMarginAll(
                DimensionUtils.dip(label.context, 18))
        }
    }

    /**
     * Passes each boolean on to the subject unchanged.
     */
    class PowerSubjectConsumer(private val subject: BehaviorSubject<Boolean>)
        : (Boolean) -> Unit {

        override fun invoke(value: Boolean) {
            subject.onNext(value)
        }
    }

    /**
     * Builds one row per item, each exactly rowHeight tall. Every row has a date column, a centre
     * amount column and a right valuation column.
     */
    class PowerRowsLayout(private val rowHeight: Int,
                          private val ui: AssetBalanceUI<*>)
        : (ViewManager, List<BuyingPowerItem>, CompositeDisposable) -> Unit {

        override fun invoke(container: ViewManager,
                            powerItems: List<BuyingPowerItem>,
                            onDispose: CompositeDisposable) {

            // @formatter:off

            if (powerItems.isEmpty()) {
                // When the list is empty, a single placeholder of the same height is added, so the
                // area still takes up one row's height.
                AnkoInternals.addView(container, kc.c_2(AnkoInternals.getContext(container)).apply {
                    kc.e_2.a(this).g(true)
                    setStyleRule(null)
                    setLayoutHeight(rowHeight)
                })
            }

            powerItems.forEachIndexed { index, power ->

                AnkoInternals.addView(container,
                    FlexRowView(AnkoInternals.getContext(container)).apply {
                        kc.e_2.a(this).g(true)
                        setStyleRule(null)
                        addStyleClasses(
                            "items-center ml-md pr-md")

                        // Only rows after the first get a top border, so n items give n-1 dividers
                        // (three rows give two borders).
                        if (index > 0) {
                            addStyleClasses("border-t-0.5 border-light")
                        }

                        setLayoutHeight(rowHeight)

                        // left column

                        AnkoInternals.addView(this, ColumnView(AnkoInternals.getContext(this)).apply {
                            kc.e_2.a(this).g(true)
                            setStyleRule(null)
                            // All three columns grow from a zero basis, so they split the row
                            // width equally whatever text they hold.
                            addStyleClasses("flex-grow flex-basis-0 my-sm")

                            val dateText = power.formatDate(context)
                            val dateRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, null)
                            AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                kc.e_2.a(this).g(true)
                                setStyleRule(dateRule)
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                                text = dateText
                                addStyleClasses("text-2xs")
                                mergeStyle(LeftLabelStyle(this))
                                applyAutoResize(true)
                            })

                            // Second line under the date: the T+ label for this item.
                            val tPlusText = power.marginPowerTPlusLabelForAsset(context)
                            val tPlusRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, null)
                            AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                kc.e_2.a(this).g(true)
                                setStyleRule(tPlusRule)
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                                text = tPlusText
                                addStyleClasses("text-2xs")
                                mergeStyle(RightLabelStyle(this))
                                applyAutoResize(true)
                            })
                        })

                        // center column

                        AnkoInternals.addView(this, ColumnView(AnkoInternals.getContext(this)).apply {
                            kc.e_2.a(this).g(true)
                            setStyleRule(null)
                            addStyleClasses("flex-grow flex-basis-0")

                            AnkoInternals.addView(this, FlexRowView(AnkoInternals.getContext(this)).apply {
                                kc.e_2.a(this).g(true)
                                setStyleRule(null)
                                addStyleClasses("items-end")

                                // Layers the number text style on top of the base label rule used
                                // for plain labels.
                                val numberRule = LabelStyle.numberText.extend(null)
                                val amountRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, numberRule)
                                AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                    kc.e_2.a(this).g(true)
                                    setStyleRule(amountRule)
                                    isHorizontalScrollBarEnabled = false
                                    isVerticalScrollBarEnabled = false
                                    addStyleClasses("flex-grow flex-basis-0 text-xs")
                                    mergeStyle(PowerAmountStyle(power))
                                    applyAutoResize(true)
                                    // The centre column shows formatQuantity, while the right
                                    // column shows formatAssetQuantity for the same item.
                                    text = power.formatQuantity(context)
                                })

                                val unit = context.getString(R.string.unit_yen)
                                // layoutUnit is a member extension of AssetBalanceUI, so it needs
                                // ui as the receiver. this@apply places the unit in this row,
                                // after the amount.
                                with(ui) { this@apply.layoutUnit(unit, QuantityUnitLayout(power)) }
                            })
                        })

                        // right column

                        AnkoInternals.addView(this, ColumnView(AnkoInternals.getContext(this)).apply {
                            kc.e_2.a(this).g(true)
                            setStyleRule(null)
                            addStyleClasses("flex-grow flex-basis-0")

                            AnkoInternals.addView(this, FlexRowView(AnkoInternals.getContext(this)).apply {
                                kc.e_2.a(this).g(true)
                                setStyleRule(null)
                                addStyleClasses("items-end")

                                val numberRule = LabelStyle.numberText.extend(null)
                                val amountRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, numberRule)
                                AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                    kc.e_2.a(this).g(true)
                                    setStyleRule(amountRule)
                                    isHorizontalScrollBarEnabled = false
                                    isVerticalScrollBarEnabled = false
                                    addStyleClasses("flex-grow flex-basis-0 text-xs")
                                    mergeStyle(ValuationColorStyle(power))
                                    applyAutoResize(true)
                                    text = power.formatWithdrawalAmount(context)
                                })

                                val unit = context.getString(R.string.unit_yen)
                                with(ui) { this@apply.layoutUnit(unit, ValuationUnitLayout(power)) }
                            })
                        })
                    })
            }

            // @formatter:on
        }
    }
}

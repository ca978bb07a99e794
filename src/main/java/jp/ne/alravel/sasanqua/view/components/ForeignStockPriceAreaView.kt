/*
 * Builds a two-tier price block for a foreign stock: a bold name label on top, then a fixed-height
 * flex row split into a ticker/country/regulation column, a growing price column and a
 * time/change/ratio column. Each label is created, styled through a combined StyleRule plus class
 * strings, subscribed to an Observable and only then added to its parent, so children appear in
 * the order their addView calls run. Every subscription goes into the caller's
 * CompositeDisposable, which owns their lifetime. The two builders produce the same tree and
 * differ only in where the name, ticker and location texts come from, so layout changes must be
 * made in both.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import kc.LgView
import kc.yogaNode as appliedStyle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResult
import jp.ne.alravel.sasanqua.models.extensions.currentPriceDateTime
import jp.ne.alravel.sasanqua.models.extensions.currentPriceFormat
import jp.ne.alravel.sasanqua.models.extensions.formattedName
import jp.ne.alravel.sasanqua.models.extensions.priceChangeColor
import jp.ne.alravel.sasanqua.models.extensions.priceChangeFormat
import jp.ne.alravel.sasanqua.models.extensions.priceChangeRatioColor
import jp.ne.alravel.sasanqua.models.extensions.priceChangeRatioFormat
import jp.ne.alravel.sasanqua.models.extensions.regionWithExchangeName
import jp.ne.alravel.sasanqua.models.extensions.tickerWithCode
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxbinding2.widget.RxTextView
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.extensions.height2
import simplex.laguna.ui.extensions.singleLine
import simplex.laguna.ui.extensions.width2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx

/**
 * Adds a price area: the name on top, then a row with ticker / country / regulation,
 * the current price, and the price time with change and change ratio.
 */
fun ViewManager.foreignStockPriceArea(
    name: Observable<String>,
    tickerWithCode: Observable<String>,
    country: Observable<String>,
    priceInfo: Observable<RxOptional<ForeignStockPriceResult>>,
    showRegulation: Boolean = false,
    isRegulated: Observable<Boolean> = createBooleanSubject(false),
    onTapRegulation: (() -> Unit)? = null,
    rule: StyleRule? = ForeignStockPriceAreaViewStyle.default,
    dispose: CompositeDisposable
) {
    // The outer view stacks the name label above the row; the rule argument (by default
    // ForeignStockPriceAreaViewStyle.default, or null to skip a style) is applied only here, so
    // callers can restyle the whole block without touching the inner labels.
    val root = LgView(ViewBuilder.getContext(this)).apply {
        appliedStyle(this).enabled(true)
        applyStyle(rule)

        // The title rule is passed last to combineRules, after the three shared label rules, so
        // the title rule comes after them in the combined list.
        val titleRule = combineRules(LabelStyle.title, null)
        val nameRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, titleRule)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
            appliedStyle(this).enabled(true)
            applyStyle(nameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("font-text-bold")
            // Unlike the other labels, the name label gets no fixed height and no singleLine call,
            // so its height follows its text instead of the 18 dp slots used below, and it is
            // bound through textWithLayout rather than RxTextView.text.
            name.subscribe(textWithLayout(this)).addTo(dispose)
        }
        ViewBuilder.addView(this, nameLabel)

        // Shared slot height for every small line in the side columns; dip converts by screen
        // density, so 18 dp becomes 36 px at density 2.0 and 54 px at 3.0.
        val closingTopLayoutHeight = context.dpToPx(18)

        val row = FlexRowView(ViewBuilder.getContext(this)).apply {
            appliedStyle(this).enabled(true)
            applyStyle(null)
            // Row height is sized to fit the side columns: 6 dp top padding + three 18 dp lines +
            // 14 dp bottom padding = 74 dp, leaving 1 dp of the 75 dp.
            height2 = context.dpToPx(75)

            val leftColumn = LgView(ViewBuilder.getContext(this)).apply {
                appliedStyle(this).enabled(true)
                applyStyle(null)
                applyClasses("justify-start")
                // Fixed 115 dp width; together with the right column's 88 dp, 203 dp of the row is
                // fixed and the price column takes what remains.
                width2 = context.dpToPx(115)

                // mergeStyle adds padding on top of the styles already applied instead of
                // replacing them; this@apply names the column so its context is used for the dp
                // conversion.
                mergeStyle {
                    paddingTop = this@apply.context.dpToPx(6)
                    paddingBottom = this@apply.context.dpToPx(14)
                }

                // A null extra rule leaves only the three shared label rules, so the look of this
                // label comes from its class strings.
                val tickerRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, null)
                val tickerLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(tickerRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("text-dark-gray text-2xs")
                    height2 = closingTopLayoutHeight
                    // Single-line mode keeps a long ticker from wrapping past its 18 dp slot.
                    singleLine(true)

                    // RxTextView.text returns a consumer that sets the label text on each
                    // emission; the Disposable is added to dispose so the caller can stop the
                    // binding and release the label.
                    tickerWithCode.subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, tickerLabel)

                val countryRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, null)
                val countryLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(countryRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("text-dark-gray text-2xs")
                    height2 = closingTopLayoutHeight
                    singleLine(true)

                    country.subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, countryLabel)

                // The wrapper gives the regulation view the same 18 dp slot as the labels above,
                // keeping the column at three equal lines.
                val regulationContainer = LgView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(null)
                    height2 = closingTopLayoutHeight

                    // regulationView receives the visibility flag, the regulated stream and the
                    // shared CompositeDisposable; the lambda forwards taps to onTapRegulation and
                    // does nothing when that callback is null.
                    regulationView(showRegulation, isRegulated, dispose) {
                        onTapRegulation?.invoke()
                    }
                }
                ViewBuilder.addView(this, regulationContainer)
            }
            ViewBuilder.addView(this, leftColumn)

            val priceColumn = LgView(ViewBuilder.getContext(this)).apply {
                appliedStyle(this).enabled(true)
                applyStyle(null)
                // flex-grow with flex-basis-0 makes this column take all width left after the two
                // fixed columns, e.g. 360 - 115 - 88 = 157 dp on a 360 dp wide row; justify-center
                // centres the price vertically in the 75 dp row.
                applyClasses("justify-center flex-grow flex-basis-0")

                // The price rule nests twice: number style extended with nothing, merged with the
                // large style, then appended after the shared label rules.
                val priceNumberRule = LabelStyle.number.extend(null)
                val priceLargeRule = combineRules(LabelStyle.large, priceNumberRule)
                val priceRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, priceLargeRule)
                val priceLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(priceRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("flex-basis-0 flex-grow")
                    singleLine(true)

                    // currentPriceFormat maps the optional price result stream to display text;
                    // priceInfo is passed to six such extension calls in this builder, each
                    // subscribed on its own.
                    priceInfo.currentPriceFormat().subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, priceLabel)
            }
            ViewBuilder.addView(this, priceColumn)

            val rightColumn = LgView(ViewBuilder.getContext(this)).apply {
                appliedStyle(this).enabled(true)
                applyStyle(null)
                applyClasses("justify-between")
                // 88 dp wide; with justify-between the three 18 dp lines are spread over the 75 dp
                // height minus 20 dp of padding, leaving 1 dp to distribute between them.
                width2 = context.dpToPx(88)

                mergeStyle {
                    paddingTop = this@apply.context.dpToPx(6)
                    paddingBottom = this@apply.context.dpToPx(14)
                }

                val dateTimeRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, null)
                val dateTimeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(dateTimeRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // Class names such as text-align-right and font-number-default are resolved by
                    // applyClasses, so a typo here is not caught by the compiler.
                    applyClasses("text-dark-gray text-align-right font-number-default text-2xs")
                    height2 = closingTopLayoutHeight
                    singleLine(true)

                    // The date-time and ratio formatters take context while the price and change
                    // formatters do not; all read the same priceInfo stream.
                    priceInfo.currentPriceDateTime(context).subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, dateTimeLabel)

                // The change label sits in its own 18 dp container instead of taking height2
                // itself, so its slot matches the lines above while the label keeps the text-xs
                // size.
                val changeContainer = LgView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(null)
                    height2 = closingTopLayoutHeight

                    val changeNumberRule = LabelStyle.number.extend(null)
                    val changeRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, changeNumberRule)
                    val changeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        appliedStyle(this).enabled(true)
                        applyStyle(changeRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("text-align-right text-xs")
                        singleLine(true)

                        priceInfo.priceChangeFormat().subscribe(RxTextView.text(this)).addTo(dispose)
                        // Text and color are bound from separate subscriptions to priceInfo, so
                        // both update on each emission but as two independent chains.
                        priceInfo.priceChangeColor(context).subscribe(RxTextView.color(this)).addTo(dispose)
                    }
                    ViewBuilder.addView(this, changeLabel)
                }
                ViewBuilder.addView(this, changeContainer)

                val ratioContainer = LgView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(null)
                    height2 = closingTopLayoutHeight

                    val ratioNumberRule = LabelStyle.number.extend(null)
                    val ratioRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, ratioNumberRule)
                    val ratioLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        appliedStyle(this).enabled(true)
                        applyStyle(ratioRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("text-align-right text-xs")
                        singleLine(true)

                        priceInfo.priceChangeRatioFormat(context).subscribe(RxTextView.text(this)).addTo(dispose)
                        // The ratio color uses its own extension rather than priceChangeColor, so
                        // the change and ratio colors are computed separately.
                        priceInfo.priceChangeRatioColor(context).subscribe(RxTextView.color(this)).addTo(dispose)
                    }
                    ViewBuilder.addView(this, ratioLabel)
                }
                ViewBuilder.addView(this, ratioContainer)
            }
            ViewBuilder.addView(this, rightColumn)
        }
        // The row is added after the name label, so it is drawn below it in the root.
        ViewBuilder.addView(this, row)
    }
    // The finished root is attached to the receiving ViewManager last, after all children and
    // subscriptions are in place, so subscriptions may already emit into labels before the block
    // is attached.
    ViewBuilder.addView(this, root)
}

/**
 * Same layout as [foreignStockPriceArea], with every text taken from a single price info stream.
 */
fun ViewManager.foreignStockPriceInfoArea(
    priceInfo: Observable<RxOptional<ForeignStockPriceInfo>>,
    showRegulation: Boolean,
    isRegulated: Observable<Boolean>,
    onTapRegulation: (() -> Unit)?,
    rule: StyleRule?,
    dispose: CompositeDisposable
) {
    // Builds the same tree as foreignStockPriceArea, but every parameter here is required, so
    // callers must pass the regulation flag, stream, callback and rule themselves.
    val root = LgView(ViewBuilder.getContext(this)).apply {
        appliedStyle(this).enabled(true)
        applyStyle(rule)

        val titleRule = combineRules(LabelStyle.title, null)
        val nameRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, titleRule)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
            appliedStyle(this).enabled(true)
            applyStyle(nameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("font-text-bold")
            // formattedName derives the title from the info stream instead of taking a separate
            // name stream.
            priceInfo.formattedName().subscribe(textWithLayout(this)).addTo(dispose)
        }
        ViewBuilder.addView(this, nameLabel)

        val closingTopLayoutHeight = context.dpToPx(18)

        val row = FlexRowView(ViewBuilder.getContext(this)).apply {
            appliedStyle(this).enabled(true)
            applyStyle(null)
            height2 = context.dpToPx(75)

            val leftColumn = LgView(ViewBuilder.getContext(this)).apply {
                appliedStyle(this).enabled(true)
                applyStyle(null)
                applyClasses("justify-start")
                width2 = context.dpToPx(115)

                mergeStyle {
                    paddingTop = this@apply.context.dpToPx(6)
                    paddingBottom = this@apply.context.dpToPx(14)
                }

                val tickerRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, null)
                val tickerLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(tickerRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("text-dark-gray text-2xs")
                    height2 = closingTopLayoutHeight
                    singleLine(true)

                    // Needs context, unlike the String stream used in the other builder, because
                    // the ticker text is built from the info object here.
                    priceInfo.tickerWithCode(context).subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, tickerLabel)

                val regionRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, null)
                val regionLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(regionRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("text-dark-gray text-2xs")
                    height2 = closingTopLayoutHeight
                    singleLine(true)

                    // This label shows region and exchange name where the other builder shows a
                    // caller-supplied country string.
                    priceInfo.regionWithExchangeName(context).subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, regionLabel)

                val regulationContainer = LgView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(null)
                    height2 = closingTopLayoutHeight

                    // Taps are forwarded the same way as in the other builder; a null
                    // onTapRegulation makes the tap a no-op.
                    regulationView(showRegulation, isRegulated, dispose) {
                        onTapRegulation?.invoke()
                    }
                }
                ViewBuilder.addView(this, regulationContainer)
            }
            ViewBuilder.addView(this, leftColumn)

            val priceColumn = LgView(ViewBuilder.getContext(this)).apply {
                appliedStyle(this).enabled(true)
                applyStyle(null)
                applyClasses("justify-center flex-grow flex-basis-0")

                val priceNumberRule = LabelStyle.number.extend(null)
                val priceLargeRule = combineRules(LabelStyle.large, priceNumberRule)
                val priceRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, priceLargeRule)
                val priceLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(priceRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("flex-basis-0 flex-grow")
                    singleLine(true)

                    // From here on the bindings match the other builder's price, time, change and
                    // ratio labels; priceInfo feeds nine subscriptions in this builder, including
                    // the three text labels above.
                    priceInfo.currentPriceFormat().subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, priceLabel)
            }
            ViewBuilder.addView(this, priceColumn)

            val rightColumn = LgView(ViewBuilder.getContext(this)).apply {
                appliedStyle(this).enabled(true)
                applyStyle(null)
                applyClasses("justify-between")
                width2 = context.dpToPx(88)

                mergeStyle {
                    paddingTop = this@apply.context.dpToPx(6)
                    paddingBottom = this@apply.context.dpToPx(14)
                }

                val dateTimeRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, null)
                val dateTimeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(dateTimeRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClasses("text-dark-gray text-align-right font-number-default text-2xs")
                    height2 = closingTopLayoutHeight
                    singleLine(true)

                    // Date-time text comes from the same info stream, so every label in this block
                    // updates from one source.
                    priceInfo.currentPriceDateTime(context).subscribe(RxTextView.text(this)).addTo(dispose)
                }
                ViewBuilder.addView(this, dateTimeLabel)

                val changeContainer = LgView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(null)
                    height2 = closingTopLayoutHeight

                    val changeNumberRule = LabelStyle.number.extend(null)
                    val changeRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, changeNumberRule)
                    val changeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        appliedStyle(this).enabled(true)
                        applyStyle(changeRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("text-align-right text-xs")
                        singleLine(true)

                        priceInfo.priceChangeFormat().subscribe(RxTextView.text(this)).addTo(dispose)
                        // Color is a separate subscription from the text above; both are added to
                        // dispose and end together.
                        priceInfo.priceChangeColor(context).subscribe(RxTextView.color(this)).addTo(dispose)
                    }
                    ViewBuilder.addView(this, changeLabel)
                }
                ViewBuilder.addView(this, changeContainer)

                val ratioContainer = LgView(ViewBuilder.getContext(this)).apply {
                    appliedStyle(this).enabled(true)
                    applyStyle(null)
                    height2 = closingTopLayoutHeight

                    val ratioNumberRule = LabelStyle.number.extend(null)
                    val ratioRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.layoutBase, ratioNumberRule)
                    val ratioLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                        appliedStyle(this).enabled(true)
                        applyStyle(ratioRule)
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        applyClasses("text-align-right text-xs")
                        singleLine(true)

                        priceInfo.priceChangeRatioFormat(context).subscribe(RxTextView.text(this)).addTo(dispose)
                        // As in the other builder, the ratio text and color use context-taking
                        // extensions.
                        priceInfo.priceChangeRatioColor(context).subscribe(RxTextView.color(this)).addTo(dispose)
                    }
                    ViewBuilder.addView(this, ratioLabel)
                }
                ViewBuilder.addView(this, ratioContainer)
            }
            ViewBuilder.addView(this, rightColumn)
        }
        ViewBuilder.addView(this, row)
    }
    // Attaching the root to the ViewManager happens last; until dispose is cleared, the nine
    // subscriptions keep references to these labels.
    ViewBuilder.addView(this, root)
}

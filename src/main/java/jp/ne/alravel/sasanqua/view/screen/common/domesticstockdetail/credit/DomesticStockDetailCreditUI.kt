/*
 * Builds the credit tab of a domestic stock detail screen as a programmatic view tree: a styled
 * frame root holds a pull-to-refresh layout, which holds a scroll view, which holds one content
 * column. `createView` assembles that chain and fills the column with a securities-balance
 * section, then a margin-balance section, then a disclaimer link. The section builders use shared
 * row helpers that lay out four equal-width columns and bind the row models' observables to text
 * views. Every subscription is added to the inherited `disposable`, so the view model's streams
 * keep updating the cells until that container is disposed. Pulling to refresh hands control to
 * the presenter's reload.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.addDisclaimerLinkView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView

/**
 * Holds no view state of its own. It reads row models from `vm`, sends refresh and disclaimer
 * clicks to `presenter`, and takes `disposable` from `LifecycleDisposables`. The private builders
 * are extensions on `ViewManager`, so each one adds its finished subtree to whatever parent it is
 * called on.
 */
class DomesticStockDetailCreditUI(
        private val vm: CreditBalanceViewModels,
        private val presenter: DomesticStockDetailCreditPresenter)
    : LifecycleDisposables() {

    /**
     * Each container is fully configured and filled inside its `apply` block before it is added to
     * its parent. So the leaves are built first and the root is attached last. The same root that
     * is added to `ui` is returned to the caller.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        // The root takes the fragment-container style. The inner swipe, scroll and content views
        // are passed a null rule and rely on style classes and flex settings instead.
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui)).apply {
            yogaNode.setManaged(true)
            setStyleRule(rootRule)
            // Theme attributes for the refresh spinner colors. Each attribute becomes one entry of
            // the color array below, so with the single entry here the spinner gets one color.
            val colorAttrs = listOf(
                    simplex.laguna.ui.R.attr.lg_color_default
            )
            // The swipe layout grows to fill the root through `setFlexGrow`, and it wraps the
            // scroll view so that pulling down at the top of the content triggers a reload.
            val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                // the layout's own spinner views stay out of the flex layout
                for (child in childrenSequence()) {
                    child.yogaNode.setIncludedInLayout(false)
                }
                val themeContext = context
                // Colors are resolved against this view's context, so they follow the active
                // theme. The spread operator passes the array as the vararg that
                // `setColorSchemeColors` expects.
                val colors = IntArray(colorAttrs.size) { index -> themeContext.getColorFromTheme(colorAttrs[index]) }
                setColorSchemeColors(*colors)
                setFlexGrow()
                // The refresh gesture starts `reloadAsync` with this layout as its argument.
                // `onRefreshWithTask` ties the refresh to that task, and the presenter decides
                // what gets reloaded.
                onRefreshWithTask {
                    presenter.reloadAsync(this)
                }
                // The scroll view is the only scrolling container on this screen. All sections and
                // the disclaimer sit in its single content child.
                val scrollView = ObservableScrollView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(null)
                    yogaNode.setManaged(true)
                    setFlexGrow()
                    // A zero base height together with flex grow makes the scroll view's height
                    // come from the space left in its parent rather than from its content. With
                    // scroll overflow, content taller than that space then scrolls instead of
                    // stretching the layout.
                    yogaNode.setHeight(0f)
                    yogaNode.setOverflow(YogaOverflow.SCROLL)
                    // A fixed resource id lets the scroll view be found by id from outside this
                    // builder.
                    id = R.id.stock_detail_scroll_view
                    // Sections are added in this order: securities balance first, then margin
                    // balance, then the disclaimer link. Reordering these calls reorders the
                    // screen. The column uses the secondary background, which also shows between
                    // tables.
                    val content = LgView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        setStyleRule(null)
                        setStyleClasses("bg-secondary")
                        layoutSecuritiesBalance()
                        layoutMarginBalance()
                        // Tapping the disclaimer link goes straight to the presenter's hedge URL
                        // action. No state in this class changes.
                        addDisclaimerLinkView(
                            clickAction = { presenter.openHedgeUrl() }
                        )
                    }
                    AnkoInternals.addView(this, content)
                }
                AnkoInternals.addView(this, scrollView)
            }
            AnkoInternals.addView(this, swipeRefreshLayout)
        }
        // The root is attached to the Anko context before it is returned, so the caller gets a
        // view that is already in place.
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Builds a one-line header with a growing title on the left and a subtitle after it. Both
     * texts are observables, so the header updates whenever either stream emits. The subscriptions
     * join `disposable` together with the table cells.
     */
    private fun ViewManager.addSectionHeader(title: Observable<String>, subTitle: Observable<String>) {
        val header = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            setStyleRule(null)
            setStyleClasses("flex-row px-md bg-secondary pt-xl pb-sm")
            // Title and subtitle share the base label rule. The difference in weight and color
            // comes only from their style classes.
            val titleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val titleView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(titleRule)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setStyleClasses("flex-grow font-text-bold text-2xs")
                // The title view grows to take the free width, which pushes the subtitle to the
                // right end of the row.
                title.subscribe(textWithLayout()).addTo(disposable)
            }
            AnkoInternals.addView(this, titleView)
            val subTitleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val subTitleView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(subTitleRule)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setStyleClasses("flex-row text-dark-gray text-2xs")
                // The subtitle is the date stream from the section's view model, such as the
                // formatted margin-balance date passed in by `layoutMarginBalance`.
                subTitle.subscribe(textWithLayout()).addTo(disposable)
            }
            AnkoInternals.addView(this, subTitleView)
        }
        AnkoInternals.addView(this, header)
    }

    /**
     * Adds the margin-balance section: a header with the section title and the view-model date, a
     * column-header row, then a body of three two-line rows. The rows are total, general and
     * system, in that order.
     */
    private fun ViewManager.layoutMarginBalance() {
        val section = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            setStyleRule(null)
            // The fixed title string is wrapped in a subject so it fits the same observable
            // parameter as the live date.
            addSectionHeader(
                    title = context.getString(R.string.stock_detail_section_header_margin_balance).createStringSubject(),
                    subTitle = vm.marginBalanceViewModel.formattedMarginBalanceDate(context)
            )
            val tableHeader = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                // The header row uses the section-header background color and the body uses the
                // plain background. This gives the column titles a separate band above the data
                // rows.
                mergeStyle { setBackgroundColorAttr(R.attr.lg_color_section_header) }
                // `item1` is left at its null default, so the first column of the header stays
                // empty. It still takes a quarter of the width, which keeps the three titles above
                // the three number columns of each data row.
                addTableRow(
                        item2 = context.getString(R.string.stock_detail_margin_balance_table_unsold),
                        item3 = context.getString(R.string.stock_detail_margin_balance_table_backlog),
                        item4 = context.getString(R.string.stock_detail_margin_balance_table_magnification)
                )
            }
            AnkoInternals.addView(this, tableHeader)

            // Each call adds one row in call order. Only the last row is built without the bottom
            // border, so no divider sits under the table's final row.
            val tableBody = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background) }
                addMarginBalanceRow(vm.marginBalanceViewModel.totalTableRow(context))
                addMarginBalanceRow(vm.marginBalanceViewModel.generalTableRow(context))
                addMarginBalanceRow(vm.marginBalanceViewModel.systemTableRow(context), false)
            }
            AnkoInternals.addView(this, tableBody)
        }
        AnkoInternals.addView(this, section)
    }

    /**
     * Builds one margin-balance entry as two stacked four-column lines. The first line holds a
     * fixed label and three numbers bound to `row1Item2` to `row1Item4`. The second, smaller line
     * holds a grey label, two numbers with bound text colors, and a fixed fourth text.
     * `withDivider` adds a bottom border to the whole entry.
     */
    private fun ViewManager.addMarginBalanceRow(row: MarginBalanceViewModel.MarginBalanceRow, withDivider: Boolean = true) {
        val rowView = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            setStyleRule(null)
            setStyleClasses("py-xs ml-md")
            // Every cell in both lines has flex grow with a zero basis. The free width is
            // therefore split equally among the four cells, whatever their text, so the columns
            // line up with the header row from `addTableRow`.
            val firstLine = FlexRowView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                setStyleClasses("mr-md")
                val label = row.row1Item1
                val labelRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val labelView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(labelRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // The label comes straight from the row model as a fixed value set once. It is
                    // not bound to a stream like the number cells.
                    text = label
                    setStyleClasses("flex-grow flex-basis-0 text-2xs")
                    applyAutoResize(true)
                }
                AnkoInternals.addView(this, labelView)
                // Number cells add the number-text style on top of the base label rule. The label
                // cell passes null, so only number cells get number styling.
                val item2Style = LabelStyle.numberText.merge(null)
                val item2Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item2Style)
                val item2View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item2Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
                    applyAutoResize(true)
                    // Each emission of `row1Item2` replaces this cell's text. The subscription is
                    // kept in `disposable` so it can be disposed together with the other bindings.
                    row.row1Item2.subscribe(text()).addTo(disposable)
                }
                AnkoInternals.addView(this, item2View)
                val item3Style = LabelStyle.numberText.merge(null)
                val item3Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item3Style)
                val item3View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item3Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
                    applyAutoResize(true)
                    row.row1Item3.subscribe(text()).addTo(disposable)
                }
                AnkoInternals.addView(this, item3View)
                val item4Style = LabelStyle.numberText.merge(null)
                val item4Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item4Style)
                val item4View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item4Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
                    applyAutoResize(true)
                    row.row1Item4.subscribe(text()).addTo(disposable)
                }
                AnkoInternals.addView(this, item4View)
            }
            AnkoInternals.addView(this, firstLine)
            // The second line repeats the column layout of the first with smaller text classes.
            // Its label is grey, so the line reads as detail under the first.
            val secondLine = FlexRowView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                setStyleClasses("mr-md")
                val label = row.row2Item1
                val labelRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val labelView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(labelRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = label
                    // The label is set once from `row2Item1`, like the first line's label, and
                    // auto-resizes to fit its quarter of the width.
                    setStyleClasses("flex-grow flex-basis-0 text-3xs text-dark-gray")
                    applyAutoResize(true)
                }
                AnkoInternals.addView(this, labelView)
                val item2Style = LabelStyle.numberText.merge(null)
                val item2Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item2Style)
                val item2View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item2Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-2xs ml-2xs")
                    applyAutoResize(true)
                    row.row2Item2.subscribe(text()).addTo(disposable)
                    // Besides the text, this cell binds a color stream. Each emitted color
                    // replaces the text color, so the view model decides how a value is tinted.
                    row.row2Color2.subscribe(color())?.addTo(disposable)
                }
                AnkoInternals.addView(this, item2View)
                val item3Style = LabelStyle.numberText.merge(null)
                val item3Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item3Style)
                val item3View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item3Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-2xs ml-2xs")
                    applyAutoResize(true)
                    row.row2Item3.subscribe(text()).addTo(disposable)
                    row.row2Color3.subscribe(color())?.addTo(disposable)
                }
                AnkoInternals.addView(this, item3View)
                val item4Style = LabelStyle.numberText.merge(null)
                val item4Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item4Style)
                val item4View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item4Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-2xs ml-2xs")
                    applyAutoResize(true)
                    // Unlike the two cells before it, the fourth cell of the second line gets a
                    // fixed text, set once when the row is built, and no color binding.
                    text = row.row2Item4
                }
                AnkoInternals.addView(this, item4View)
            }
            AnkoInternals.addView(this, secondLine)
            // The border classes are set after both lines are built. Callers pass false only for
            // the last row of a table.
            if (withDivider) setStyleClasses("border-b-0.5 border-light")
        }
        AnkoInternals.addView(this, rowView)
    }

    /**
     * Adds the securities-balance section. A header with the title and date comes first, then a
     * column-header row. Two tables follow: new order, close order, balance and difference rows,
     * then daily premium, turnover and loan ratio rows. A note line closes the section.
     */
    private fun ViewManager.layoutSecuritiesBalance() {
        val section = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            setStyleRule(null)
            addSectionHeader(
                    title = context.getString(R.string.stock_detail_section_header_securities_balance).createStringSubject(),
                    subTitle = vm.securitiesBalanceViewModel.formattedSecuritiesBalanceDate(context)
            )
            val tableHeader = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                mergeStyle { setBackgroundColorAttr(R.attr.lg_color_section_header) }
                addTableRow(
                        item2 = context.getString(R.string.stock_detail_securities_balance_table_stock_lending),
                        item3 = context.getString(R.string.stock_detail_securities_balance_table_loan),
                        item4 = context.getString(R.string.stock_detail_securities_balance_table_deduction)
                )
            }
            AnkoInternals.addView(this, tableHeader)
            // The first table holds four rows. Only the last one, the difference row, passes
            // false, so the table ends without a divider.
            val orderTable = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background) }
                addSecuritiesBalanceRow(vm.securitiesBalanceViewModel.newOrderRow(context))
                addSecuritiesBalanceRow(vm.securitiesBalanceViewModel.closeOrderRow(context))
                addSecuritiesBalanceRow(vm.securitiesBalanceViewModel.balanceRow(context))
                addSecuritiesBalanceRow(vm.securitiesBalanceViewModel.differenceRow(context), false)
            }
            AnkoInternals.addView(this, orderTable)
            // The second table is a separate block with top margin. The gap shows the secondary
            // background of the content column between the two tables.
            val premiumTable = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                setStyleClasses("mt-md")
                mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background) }
                addSecuritiesBalanceRow(vm.securitiesBalanceViewModel.dailyPremiumRow(context))
                addSecuritiesBalanceRow(vm.securitiesBalanceViewModel.turnoverRow(context))
                addSecuritiesBalanceRow(vm.securitiesBalanceViewModel.loanRatioRow(context), false)
            }
            AnkoInternals.addView(this, premiumTable)
            // The note sits under the tables with horizontal margins that match the rows. It is
            // centred along the main axis of its container.
            val note = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                setStyleClasses("mx-md mt-xs justify-center")
                // The message is formatted once when the view is built. It is not bound to a
                // stream, so a reload does not change it.
                val message = StringResources.formatMessage(context, R.string.M0211)
                val messageRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val messageView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(messageRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = message
                    setStyleClasses("text-3xs text-dark-gray flex-grow")
                }
                AnkoInternals.addView(this, messageView)
            }
            AnkoInternals.addView(this, note)
        }
        AnkoInternals.addView(this, section)
    }

    /**
     * Builds a single-line, four-column row: a fixed label followed by three number cells. Any
     * text or color stream may be null. A null stream skips its subscription, so that cell keeps
     * no text from the row, or keeps its default color.
     */
    private fun ViewManager.addSecuritiesBalanceRow(row: SecuritiesBalanceViewModel.SecuritiesBalanceRow, withDivider: Boolean = true) {
        val rowView = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            setStyleRule(null)
            setStyleClasses("py-xs ml-md")
            val line = FlexRowView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                setStyleClasses("mr-md")
                val label = row.item1
                val labelRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val labelView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(labelRule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = label
                    setStyleClasses("flex-grow flex-basis-0 text-2xs")
                    applyAutoResize(true)
                }
                AnkoInternals.addView(this, labelView)
                val item2Style = LabelStyle.numberText.merge(null)
                val item2Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item2Style)
                val item2View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item2Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
                    applyAutoResize(true)
                    // The safe calls mean a row without a value for this column leaves an empty
                    // cell. The cell still takes its quarter of the width, so the next columns
                    // stay aligned.
                    row.item2?.subscribe(text())?.addTo(disposable)
                    row.item2Color?.subscribe(color())?.addTo(disposable)
                }
                AnkoInternals.addView(this, item2View)
                val item3Style = LabelStyle.numberText.merge(null)
                val item3Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item3Style)
                val item3View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item3Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
                    applyAutoResize(true)
                    row.item3?.subscribe(text())?.addTo(disposable)
                    row.item3Color?.subscribe(color())?.addTo(disposable)
                }
                AnkoInternals.addView(this, item3View)
                val item4Style = LabelStyle.numberText.merge(null)
                val item4Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, item4Style)
                val item4View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item4Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
                    applyAutoResize(true)
                    row.item4?.subscribe(text())?.addTo(disposable)
                    row.item4Color?.subscribe(color())?.addTo(disposable)
                }
                AnkoInternals.addView(this, item4View)
            }
            AnkoInternals.addView(this, line)
            // As in the margin rows, the bottom border goes on the whole row. The last row of each
            // table is built with false to leave it off.
            if (withDivider) setStyleClasses("border-b-0.5 border-light")
        }
        AnkoInternals.addView(this, rowView)
    }

    /**
     * Builds a row of up to four fixed strings in equal-width cells and is used for the column
     * headers. Each argument defaults to null, and a null argument leaves its cell empty while
     * keeping its width. For example, the callers pass only `item2` to `item4`, so column one
     * stays blank above the row labels.
     */
    private fun ViewManager.addTableRow(item1: String? = null, item2: String? = null, item3: String? = null, item4: String? = null) {
        val rowView = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            setStyleRule(null)
            setStyleClasses("px-md py-sm")
            val line = FlexRowView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                setStyleRule(null)
                val item1Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                // The first cell is left-aligned like the row labels in the data rows. The other
                // three are right-aligned.
                val item1View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item1Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = item1
                    setStyleClasses("flex-grow flex-basis-0 text-2xs")
                    applyAutoResize(true)
                }
                AnkoInternals.addView(this, item1View)
                val item2Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val item2View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item2Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = item2
                    // Right-aligning the header titles places them over the number cells below,
                    // which use the number-text style.
                    setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right")
                    applyAutoResize(true)
                }
                AnkoInternals.addView(this, item2View)
                val item3Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val item3View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item3Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = item3
                    setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right")
                    applyAutoResize(true)
                }
                AnkoInternals.addView(this, item3View)
                val item4Rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val item4View = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    setStyleRule(item4Rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = item4
                    setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right")
                    applyAutoResize(true)
                }
                AnkoInternals.addView(this, item4View)
            }
            AnkoInternals.addView(this, line)
        }
        // The finished header row is added to the caller's container. That is the table-header
        // view inside a section builder.
        AnkoInternals.addView(this, rowView)
    }

}

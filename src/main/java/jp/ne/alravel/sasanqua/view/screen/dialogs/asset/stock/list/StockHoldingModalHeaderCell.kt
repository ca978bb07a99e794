/*
 * Builds a list-header cell that shows two yen amounts, total profit/loss and purchasable amount,
 * each with its own text, color and visibility. Six subjects link the model to the views. The
 * block given to bindOnAttachedWithCellUpdate receives a model and forwards its streams into the
 * subjects. The views built in createContentView subscribe to those same subjects, so the view
 * tree stays fixed while the bound model changes. createContentView makes the outer container,
 * layoutStockHoldingHeader nests a row and a column inside it, and each
 * layoutDomesticStocksCardRow call adds one label, value and unit line.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleTheme as StyleResources
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import kc.StyledFrameLayout
import kc.yogaNode as styler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

class StockHoldingModalHeaderCell(context: Context) :
        BindingListCell<StockHoldingModalHeaderCellModel>(context),
        DelegateOwner
{
    companion object {}

    // Events
    override var delegate: CellEventDelegate? = null

    // Subjects
    private val formattedTotalProfitLoss = createStringSubject()
    // Holds color ints that are fed to RxTextView.color, so each pushed color tints both the value
    // and the unit label of the profit/loss line.
    private val totalProfitLossColor = createIntSubject()
    // Drives the visibility of the whole profit/loss line, including its label and unit, through
    // yogaVisibility.
    private val showDomesticStockAsset = createBooleanSubject()
    // Drives the visibility of the whole purchasable-amount line in the same way.
    private val showPurchasableAmount = createBooleanSubject()
    private val displayPurchasableAmount = createStringSubject()
    private val displayPurchasableAmountColor = createIntSubject()

    override fun createContentView(uiCtx: UiContext<out View>): View
    {
        // apply returns the CompositeDisposable, so all six forwarding subscriptions for one model
        // are handed back together as one group.
        bindOnAttachedWithCellUpdate { model ->
            CompositeDisposable().apply {
                // The formatting and color methods take the cell's context, while the two Boolean
                // streams are plain model properties.
                model.formattedTotalProfitLoss(context)
                    .subscribe(formattedTotalProfitLoss::onNext)
                    .addTo(this)

                model.totalProfitLossColor(context)
                    .subscribe(totalProfitLossColor::onNext)
                    .addTo(this)

                model.showDomesticStockAsset
                    .subscribe(showDomesticStockAsset::onNext)
                    .addTo(this)

                model.showPurchasableAmount
                    .subscribe(showPurchasableAmount::onNext)
                    .addTo(this)

                model.displayPurchasableAmount(context)
                    .subscribe(displayPurchasableAmount::onNext)
                    .addTo(this)

                model.displayPurchasableAmountColor(context)
                    .subscribe(displayPurchasableAmountColor::onNext)
                    .addTo(this)
            }
        }

        // The container combines the shared container rule, the bg-secondary class and a merged
        // style: at least 84dp high and a bottom border colored from a theme attribute. For
        // example, 84dp is 168px at density 2.0.
        val rule = ViewStyle.container
        val container = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        styler(container).setEnabled(true)
        container.setStyleRule(rule)
        container.setStyleClasses("bg-secondary")
        container.mergeStyle {
            minHeight(it.dip(84))
            borderBottomColor(
                StyleResources.from(it).theme().colors()
                    .attr(R.attr.lg_color_asset_holding_info_border).resolve()
            )
        }

        // The header is built inside the container before the container is added to uiCtx and
        // returned as the cell's content.
        container.layoutStockHoldingHeader()
        ViewBuilder.addView(uiCtx, container)
        return container
    }

    private fun ViewManager.layoutStockHoldingHeader()
    {
        val row = FlexRowView(ViewBuilder.getContext(this))
        styler(row).setEnabled(true)
        // The row has no base rule, so only the classes on the next line style it.
        row.setStyleRule(null)
        row.setStyleClasses("p-sm bg-default items-center")

        val column = ColumnView(ViewBuilder.getContext(row))
        styler(column).setEnabled(true)
        column.setStyleRule(null)
        // Profit/loss comes first. The second line's extra pt-xs class puts vertical space between
        // the two lines.
        column.layoutDomesticStocksCardRow(
            R.string.stock_holding_header_profitLoss,
            formattedTotalProfitLoss,
            totalProfitLossColor,
            R.string.unit_yen,
            showDomesticStockAsset
        ) {
            setStyleClasses("pr-md items-center")
        }
        column.layoutDomesticStocksCardRow(
            R.string.stock_holding_header_purchasableAmount,
            displayPurchasableAmount,
            displayPurchasableAmountColor,
            R.string.unit_yen,
            showPurchasableAmount
        ) {
            setStyleClasses("pt-xs pr-md items-center")
        }
        ViewBuilder.addView(row, column)

        ViewBuilder.addView(this, row)
    }

    // Adds one line of label, value and unit to this ViewManager. Every subscription goes into
    // disposables. A null valueColor leaves both texts in their style colors, and a null
    // shouldShow leaves the line without visibility binding.
    private fun ViewManager.layoutDomesticStocksCardRow(
            @StringRes labelRes: Int,
            number: Observable<String>,
            valueColor: Observable<Int>?,
            @StringRes unitRes: Int,
            shouldShow: Observable<Boolean>?,
            disposables: CompositeDisposable = CompositeDisposable(),
            configure: View.() -> Unit
    ) {
        val row = FlexRowView(ViewBuilder.getContext(this))
        styler(row).setEnabled(true)
        row.setStyleRule(null)
        // configure runs on the row before its children are added, so the caller's classes shape
        // the row itself.
        configure.invoke(row)

        val labelRule = mergeStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewBuilder.getContext(row))
        styler(label).setEnabled(true)
        label.setStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(labelRes)
        label.setStyleClasses("text-xs ml-md")
        ViewBuilder.addView(row, label)

        // The value uses the label's rule with numberText merged on top.
        val valueRule = mergeStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            LabelStyle.numberText.merge(null)
        )
        val value = AppCompatTextView(ViewBuilder.getContext(row))
        styler(value).setEnabled(true)
        value.setStyleRule(valueRule)
        value.isHorizontalScrollBarEnabled = false
        value.isVerticalScrollBarEnabled = false
        // flex-grow with a zero basis lets the value take whatever width the label and unit leave.
        // applyAutoResize lets long numbers shrink to fit that width.
        value.setStyleClasses("flex-grow flex-basis-0 text-sm")
        value.applyAutoResize(true)

        // textWithLayout receives every string from the subject, so each new model value replaces
        // the shown text.
        number.subscribe(value.textWithLayout()).addTo(disposables)

        if (valueColor != null)
        {
            valueColor.subscribe(RxTextView.color(value)).addTo(disposables)
        }
        ViewBuilder.addView(row, value)

        val unitRule = mergeStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(ViewBuilder.getContext(row))
        styler(unitLabel).setEnabled(true)
        unitLabel.setStyleRule(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.setText(unitRes)
        unitLabel.setStyleClasses("text-3xs ml-3xs")

        if (valueColor != null)
        {
            // The unit subscribes to the same color stream as the value, so a single color, such
            // as one for a loss, tints both.
            valueColor.subscribe(RxTextView.color(unitLabel)).addTo(disposables)
        }
        ViewBuilder.addView(row, unitLabel)

        // The visibility binding is on the row, so hiding it removes the label, value and unit
        // together.
        shouldShow?.subscribe(row.yogaVisibility())?.addTo(disposables)

        ViewBuilder.addView(this, row)
    }
}

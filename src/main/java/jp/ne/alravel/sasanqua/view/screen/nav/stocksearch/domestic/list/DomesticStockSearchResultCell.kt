/*
 * Builds one row of the domestic stock search result list and binds it to the cell's view model. A
 * ripple frame wraps a row with three parts: a column with the short name and a code-and-exchange
 * line, a column with the price and the price time, and an add icon. The model stream is wrapped
 * once as an optional stream, and each label subscribes to its own projection of it. Every
 * subscription is added to `disposable`. The enablePrice and enableAddIcon flags of the model show
 * or hide the price column and the icon container.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.extensions.styleWithEnable
import kc.LgView
import kc.ViewStyler
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observeOnMainThread
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

/**
 * A list cell whose content view is built once in createContentView, with every later change
 * pushed in through Rx bindings on vm.
 */
class DomesticStockSearchResultCell(context: Context) : BindingListCell<DomesticStockSearchResultCellModel>(context), DelegateOwner, KodeinAware {
    override val kodein: Kodein by closestKodein()
    /**
     * Stays null until an owner assigns it; the cell itself never sets it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Maps vm with an identity lambda into an optional stream. This is why the label bindings
     * below read fields through `it?.` and mapOptional instead of touching vm directly.
     */
    private val cellModel = vm.asRxOptionalMapped { it }

    // Layout: name, code and exchange on the left, price in the middle, add icon on the right.
    override fun createContentView(uiCtx: UiContext<out View>): View {
        // The frame is the view that is returned and the click target for the whole row.
        val frame = MaskedRippleFrameLayout(ViewBuilder.getContext(uiCtx))
        // Every view below follows the same order: enable styling on the view, merge a base style
        // (null for plain containers), then apply class names.
        ViewStyler.of(frame).setStyleEnabled(true)
        frame.mergeStyle(null)
        frame.setFlexBasis()
        // A tap anywhere on the row calls notifySelected.
        frame.setExclusiveOnClick { notifySelected() }

        val contentRow = FlexRowView(ViewBuilder.getContext(frame))
        ViewStyler.of(contentRow).setStyleEnabled(true)
        contentRow.mergeStyle(null)
        // The mx-md margin sits on this inner row, so the frame's ripple still covers the full
        // cell width.
        contentRow.applyStyleClasses("flex-grow items-center mx-md")

        val infoRow = FlexRowView(ViewBuilder.getContext(contentRow))
        ViewStyler.of(infoRow).setStyleEnabled(true)
        infoRow.mergeStyle(null)
        // With justify-between, the name column is pushed to the left and the price column to the
        // right.
        infoRow.applyStyleClasses("flex-grow justify-between")

        val nameColumn = ColumnView(ViewBuilder.getContext(infoRow))
        ViewStyler.of(nameColumn).setStyleEnabled(true)
        nameColumn.mergeStyle(null)
        nameColumn.applyStyleClasses("items-start justify-center")

        // Combines size7 with a null rule. It is listed last in nameStyle, after the shared base
        // rules.
        val nameTextSize = combineRules(LabelStyle.size7, null)
        val nameStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                nameTextSize
        )
        val shortNameLabel = AppCompatTextView(ViewBuilder.getContext(nameColumn))
        ViewStyler.of(shortNameLabel).setStyleEnabled(true)
        shortNameLabel.mergeStyle(nameStyle)
        shortNameLabel.isHorizontalScrollBarEnabled = false
        shortNameLabel.isVerticalScrollBarEnabled = false
        shortNameLabel.applyStyleClasses("font-text-bold")
        // Yields the short name, or an empty optional when the model is null. Text is set on the
        // main thread.
        cellModel.mapOptional { it?.shortName }
                .observeOnMainThread()
                .subscribe(shortNameLabel.textWithLayout())
                .addTo(disposable)
        // Each emission of styleWithEnable merges another style on top of nameStyle. The label
        // therefore starts with nameStyle and is restyled as the model changes.
        cellModel.styleWithEnable().subscribe(shortNameLabel::mergeStyle).addTo(disposable)
        ViewBuilder.addView(nameColumn, shortNameLabel)

        val codeRow = FlexRowView(ViewBuilder.getContext(nameColumn))
        ViewStyler.of(codeRow).setStyleEnabled(true)
        codeRow.mergeStyle(null)
        codeRow.applyStyleClasses("items-center mt-2xs")

        // The color comes from a theme attribute, so it is resolved against the label's themed
        // context.
        val textColor = styleOf {
            setColorAttr(R.attr.lg_color_dark_gray)
        }
        val textSize = combineRules(
                LabelStyle.size8,
                textColor
        )
        val codeStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                textSize
        )
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
        ViewStyler.of(codeLabel).setStyleEnabled(true)
        codeLabel.mergeStyle(codeStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        // Same binding pattern as the short name, but without a style class, so only codeStyle and
        // the styleWithEnable updates apply.
        cellModel.mapOptional { it?.code }
                .observeOnMainThread()
                .subscribe(codeLabel.textWithLayout())
                .addTo(disposable)
        cellModel.styleWithEnable().subscribe(codeLabel::mergeStyle).addTo(disposable)
        ViewBuilder.addView(codeRow, codeLabel)

        // Builds the same size8 and dark gray combination as textSize, as a separate object, for
        // the exchange label.
        val textSize2 = combineRules(
                LabelStyle.size8,
                styleOf {
                    setColorAttr(R.attr.lg_color_dark_gray)
                }
        )
        val exchangeStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                textSize2
        )
        val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
        ViewStyler.of(exchangeLabel).setStyleEnabled(true)
        exchangeLabel.mergeStyle(exchangeStyle)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        // ml-xs spaces the exchange text from the code inside the shared codeRow.
        exchangeLabel.applyStyleClasses("ml-xs")
        // exchangeWithMarket takes the label's context, so the text it produces can depend on that
        // context.
        cellModel.exchangeWithMarket(exchangeLabel.context)
                .subscribe(exchangeLabel.textWithLayout())
                .addTo(disposable)
        cellModel.styleWithEnable().subscribe(exchangeLabel::mergeStyle).addTo(disposable)
        ViewBuilder.addView(codeRow, exchangeLabel)
        ViewBuilder.addView(nameColumn, codeRow)
        ViewBuilder.addView(infoRow, nameColumn)

        val priceColumn = ColumnView(ViewBuilder.getContext(infoRow))
        ViewStyler.of(priceColumn).setStyleEnabled(true)
        priceColumn.mergeStyle(null)
        priceColumn.applyStyleClasses("items-end justify-center")

        // numberText is applied through withRules(null) and combined with size6 for the price.
        val priceTextSize = combineRules(
                LabelStyle.size6,
                LabelStyle.numberText.withRules(null)
        )
        val priceStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                priceTextSize
        )
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceColumn))
        ViewStyler.of(priceLabel).setStyleEnabled(true)
        priceLabel.mergeStyle(priceStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        // The price label has no styleWithEnable subscription, so it keeps priceStyle whatever the
        // model's state.
        cellModel.currentPrice
                .subscribe(priceLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(priceColumn, priceLabel)

        val priceTimeTextSize = combineRules(
                LabelStyle.size8,
                styleOf {
                    setColorAttr(R.attr.lg_color_dark_gray)
                }
        )
        val priceTimeStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                priceTimeTextSize
        )
        val priceTimeLabel = AppCompatTextView(ViewBuilder.getContext(priceColumn))
        ViewStyler.of(priceTimeLabel).setStyleEnabled(true)
        priceTimeLabel.mergeStyle(priceTimeStyle)
        priceTimeLabel.isHorizontalScrollBarEnabled = false
        priceTimeLabel.isVerticalScrollBarEnabled = false
        // Like exchangeWithMarket, the price time stream is built from the label's context.
        cellModel.currentPriceTime(priceTimeLabel.context)
                .subscribe(priceTimeLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(priceColumn, priceTimeLabel)

        // Reads enablePrice from vm directly, not from cellModel. It shows or hides the whole
        // price column, including the price time.
        vm.map { it.enablePrice }
                .subscribe(priceColumn.yogaVisibility())
                .addTo(disposable)
        ViewBuilder.addView(infoRow, priceColumn)
        ViewBuilder.addView(contentRow, infoRow)

        val addIconContainer = LgView(ViewBuilder.getContext(contentRow))
        ViewStyler.of(addIconContainer).setStyleEnabled(true)
        addIconContainer.mergeStyle(null)
        // Both this container and infoRow carry flex-grow. With flex-basis-0 set here, the
        // container grows from a zero basis and keeps the icon at its right edge.
        addIconContainer.applyStyleClasses("flex-grow flex-basis-0 flex-row justify-end")

        val addIconStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val addIconLabel = AppCompatTextView(ViewBuilder.getContext(addIconContainer))
        ViewStyler.of(addIconLabel).setStyleEnabled(true)
        addIconLabel.mergeStyle(addIconStyle)
        addIconLabel.isHorizontalScrollBarEnabled = false
        addIconLabel.isVerticalScrollBarEnabled = false
        // Primary color and md size come from the classes. addIconStyle only supplies the shared
        // base rules.
        addIconLabel.applyStyleClasses("text-primary text-md")
        cellModel.styleWithEnable().subscribe(addIconLabel::mergeStyle).addTo(disposable)
        ViewBuilder.addView(addIconContainer, addIconLabel)
        // The icon text is set after the label is added to its container, using iconics markup.
        addIconLabel.setIconicsText("{SS_MARK_ADD}")

        // Hides or shows the container, so the icon disappears together with the space it takes.
        vm.map { it.enableAddIcon }
                .subscribe(addIconContainer.yogaVisibility())
                .addTo(disposable)
        // Views are attached from the inside out: each child is added to its parent before the
        // parent is attached to its own parent.
        ViewBuilder.addView(contentRow, addIconContainer)
        ViewBuilder.addView(frame, contentRow)
        // The frame is added to uiCtx and also returned, so the caller gets the same frame as the
        // content view.
        ViewBuilder.addView(uiCtx, frame)
        return frame
    }
}

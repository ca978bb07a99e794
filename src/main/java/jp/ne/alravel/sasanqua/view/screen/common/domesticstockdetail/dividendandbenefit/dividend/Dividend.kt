/*
 * Builds the dividend section of a domestic stock detail screen as a view tree: a section header
 * followed by a row holding two items (per-share dividend with yield, and ex-dividend with interim
 * ex-dividend dates) and a loading view. Each item is a pair of title/value cells whose text comes
 * from Observable streams on the view model. Every subscription is added to the passed
 * CompositeDisposable, so clearing it when the view is destroyed stops the updates. Each builder
 * creates its view, enables styling through ViewStyler and applyRule(null), adds its children, and
 * only then attaches itself to the parent ViewManager.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.dividend

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable as ValueStream
import io.reactivex.rxkotlin.addTo
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * The header is added to the container before the column row, so it comes first in the container's
 * child order.
 */
internal fun ViewManager.layoutDividend(
    ui: UiContext<Any>,
    vm: DomesticStockDetailDividendViewModel,
    onDestroyViewDisposable: CompositeDisposable
) {
    val container = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(container).enable(true)
    container.applyRule(null)

    /* 配当情報 */
    //セクションヘッダー / 配当情報
    val headerText = container.context.getString(R.string.stock_detail_section_header_dividend)
    container.layoutSectionHeader(
        text = headerText
    )

    //カラムロウ
    container.layoutDividendColumnRow(ui, vm, onDestroyViewDisposable)

    // The container joins the parent only after its children are built, so the parent receives a
    // complete subtree.
    ViewBuilder.addView(this, container)
}

/**
 * The first item passes dynamicTop = true, so only its left cell uses the 5:2 grow weights. The
 * second item passes showBorder = true, which matches the default, so both items get bottom
 * borders.
 */
private fun ViewManager.layoutDividendColumnRow(
    ui: UiContext<Any>,
    model: DomesticStockDetailDividendViewModel,
    onDestroyViewDisposable: CompositeDisposable
) {
    val row = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(row).enable(true)
    row.applyRule(null)

    // 背景色
    row.mergeStyle { backgroundColorAttr = R.attr.lg_color_background }

    // 一株あたり配当金・配当利回り
    row.layoutDividendItem(
        top = Triple(
            model.dividendPerShareLabel(row.context),
            model.dividendPerShare,
            null
        ),
        bottom = Triple(
            createStringSubject(row.context.getString(R.string.stock_detail_label_dividendYield)),
            model.dividendYield,
            null
        ),
        dynamicTop = true,
        onDestroyViewDisposable = onDestroyViewDisposable
    )

    // 権利落日・中間配当権利落日
    row.layoutDividendItem(
        top = Triple(
            createStringSubject(row.context.getString(R.string.stock_detail_label_exDividendDate)),
            model.exDividendDate(row.context),
            null
        ),
        bottom = Triple(
            createStringSubject(row.context.getString(R.string.stock_detail_label_exInterimDividendDate)),
            model.exInterimDividendDate(row.context),
            null
        ),
        showBorder = true,
        onDestroyViewDisposable = onDestroyViewDisposable
    )

    // 読み込み中表示
    val loadingView = LoadingView(ViewBuilder.getContext(row), LoadingViewUI())
    ViewStyler.of(loadingView).enable(true)
    loadingView.applyRule(null)
    // If the owner is not an ApiLoadingHost, the loading view is still added but never receives a
    // visibility value.
    val apiMixinAware = ui.owner as? ApiLoadingHost
    if (apiMixinAware != null) {
        // Each emission of this keyed loading stream is pushed straight into loadingVisible. The
        // subscription is owned by onDestroyViewDisposable.
        apiMixinAware.loadingObservable("DomesticStockDetailDividendAndBenefitPresenter:loadingDividendKey")
            .subscribe(loadingView.loadingVisible::onNext)
            .addTo(onDestroyViewDisposable)
    }
    // The loading view is added after both items, so it is the row's last child.
    ViewBuilder.addView(row, loadingView)

    ViewBuilder.addView(this, row)
}

/**
 * Builds a flex row holding one bold label that grows to fill the width. The text is a plain
 * String set once, not a stream.
 */
private fun ViewManager.layoutSectionHeader(
    text: String
) {
    val header = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(header).enable(true)
    header.applyRule(null)
    header.applyClasses("flex-row px-md bg-secondary pt-xl pb-sm")

    val sizeRule = combineStyleRules(LabelStyle.size8, null)
    val labelRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeRule)
    val label = AppCompatTextView(ViewBuilder.getContext(header))
    ViewStyler.of(label).enable(true)
    label.applyRule(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.text = text
    label.applyClasses("flex-grow font-text-bold")
    ViewBuilder.addView(header, label)

    ViewBuilder.addView(this, header)
}

/**
 * Despite the parameter names, top and bottom are laid out side by side: top goes into the left
 * cell and bottom into the right, with a 15dp spacer between them. Each Triple holds a title
 * stream, a value stream and an optional note stream. showBorder applies to both cells.
 */
private fun ViewManager.layoutDividendItem(
    top: Triple<ValueStream<out String?>, ValueStream<out String?>, ValueStream<out String?>?>,
    bottom: Triple<ValueStream<out String?>, ValueStream<out String?>, ValueStream<out String?>?>,
    showBorder: Boolean = true,
    dynamicTop: Boolean = false,
    dynamicBottom: Boolean = false,
    onDestroyViewDisposable: CompositeDisposable
) {
    val row = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(row).enable(true)
    row.applyRule(null)
    row.applyClasses("mx-md")
    // Fixes the item at 40dp tall, so a title and note stacked in one column must fit within that
    // height.
    row.setLayoutHeight(DimensionUtils.dip(row.context, 40))

    // 左列
    row.layoutTwoColumnRow(
        showBorder = showBorder,
        onDestroyViewDisposable = onDestroyViewDisposable,
        data = top,
        isDynamic = dynamicTop
    )

    // 列間スペーサー
    val spacer: View = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(spacer).enable(true)
    spacer.applyRule(null)
    spacer.setLayoutWidth(DimensionUtils.dip(spacer.context, 15))
    ViewBuilder.addView(row, spacer)

    // 右列
    row.layoutTwoColumnRow(
        showBorder = showBorder,
        onDestroyViewDisposable = onDestroyViewDisposable,
        data = bottom,
        isDynamic = dynamicBottom
    )

    ViewBuilder.addView(this, row)
}

/**
 * Builds one cell as cell > flex row > [column of title and optional note, value]. justify-between
 * pushes the column to the start and the value to the end. Borders go on the outer cell, not the
 * inner row.
 */
private fun ViewManager.layoutTwoColumnRow(
    showBorder: Boolean,
    onDestroyViewDisposable: CompositeDisposable,
    data: Triple<ValueStream<out String?>, ValueStream<out String?>, ValueStream<out String?>?>,
    isDynamic: Boolean
) {
    val cell = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(cell).enable(true)
    cell.applyRule(null)
    cell.applyClasses("flex-grow")

    val row = FlexRowView(ViewBuilder.getContext(cell))
    ViewStyler.of(row).enable(true)
    row.applyRule(null)
    row.applyClasses("flex-grow justify-between items-center")

    val column = ColumnView(ViewBuilder.getContext(row))
    ViewStyler.of(column).enable(true)
    column.applyRule(null)
    column.applyClasses("justify-center")
    // With isDynamic, the column grows with weight 5 and the value with weight 2, so free space is
    // shared 5:2. For example, 70dp of free space gives the column 50dp and the value 20dp.
    if (isDynamic) {
        column.mergeStyle { flexGrow = 5f }
    }

    // 項目名
    val titleSizeRule = combineStyleRules(LabelStyle.size8, null)
    val titleRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, titleSizeRule)
    val title = AppCompatTextView(ViewBuilder.getContext(column))
    ViewStyler.of(title).enable(true)
    title.applyRule(titleRule)
    title.isHorizontalScrollBarEnabled = false
    title.isVerticalScrollBarEnabled = false
    title.mergeStyle { gravity = Gravity.CENTER_VERTICAL }
    title.applyAutoResize(true)
    // Each emission replaces the title text. The subscription lasts until onDestroyViewDisposable
    // is cleared.
    data.first.subscribe { text -> title.text = text }.addTo(onDestroyViewDisposable)
    ViewBuilder.addView(column, title)

    // 補足表示（ある場合のみ）
    data.third?.let { third ->
        val noteSizeRule = combineStyleRules(LabelStyle.size8, null)
        // Only reached when a third stream is given. The gray note is stacked under the title in
        // the same column. Both calls in this file pass null here, so no note is built.
        val noteRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, noteSizeRule)
        val note = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(note).enable(true)
        note.applyRule(noteRule)
        note.isHorizontalScrollBarEnabled = false
        note.isVerticalScrollBarEnabled = false
        note.mergeStyle { colorAttr = R.attr.lg_color_dark_gray }
        note.applyAutoResize(true)
        third.subscribe { text -> note.text = text }.addTo(onDestroyViewDisposable)
        ViewBuilder.addView(column, note)
    }
    // The column is added before the value, so the title sits at the start of the row and the
    // value at the end.
    ViewBuilder.addView(row, column)

    // 値
    val valueNumberRule = LabelStyle.numberText.merge(null)
    val valueSizeRule = combineStyleRules(LabelStyle.size8, valueNumberRule)
    val valueRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, valueSizeRule)
    val value = AppCompatTextView(ViewBuilder.getContext(row))
    ViewStyler.of(value).enable(true)
    value.applyRule(valueRule)
    value.isHorizontalScrollBarEnabled = false
    value.isVerticalScrollBarEnabled = false
    // flex-basis-0 makes the value start from zero width, so its width comes only from its share
    // of free space.
    value.applyClasses("flex-grow flex-basis-0")
    if (isDynamic) {
        value.mergeStyle { flexGrow = 2f }
    }
    // End alignment keeps the values flush with the right edge of each cell.
    value.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    value.applyAutoResize(true)
    data.second.subscribe { text -> value.text = text }.addTo(onDestroyViewDisposable)
    ViewBuilder.addView(row, value)

    ViewBuilder.addView(cell, row)

    // The border class goes on the outer cell, so the bottom line spans the whole cell, including
    // the value.
    if (showBorder) {
        cell.applyClasses("border-b-0.5 border-light")
    }

    ViewBuilder.addView(this, cell)
}

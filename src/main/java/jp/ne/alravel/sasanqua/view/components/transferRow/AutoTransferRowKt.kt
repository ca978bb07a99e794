/*
 * Builds a 48dp touchable row and adds it to the receiver: on the left a title with a help button,
 * on the right a fixed-width area holding a status label and a link label. Taps on the row call
 * customAction, and taps on the help area call helpAction. The status text is live: it subscribes
 * to viewModel.autoTransferStatusString, and the subscription goes into viewModel.disposable, so
 * the caller must dispose that container to stop updates. The two Observable extensions turn
 * customer-info results into the opened or not-opened strings that such a status stream can carry.
 */
package jp.ne.alravel.sasanqua.view.components.transferRow

import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CustomerInfoResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.extensions.setEllipsizeEnabled
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsLink
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import io.reactivex.Observable

/**
 * Layout auto transfer row.
 */
fun ViewManager.layoutAutoTransferRow(
    viewModel: TransferRowParams,
    helpAction: () -> Unit,
    customAction: (() -> Unit)?
) {
    // touchable row
    val row = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
    // Each view here follows the same steps before it is attached: enable styling, set a base rule
    // (null for containers, combined label rules for text), then style classes and explicit sizes.
    kc.ViewStyler.of(row).setEnabled(true)
    row.setStyleRule(null)
    row.setStyleClasses("bg-default flex-row pl-md items-center")
    row.setHeight2(DimensionUtils.dip(row.context, 48))

    row.mergeStyle {
        // The bottom border is added only when hasBorderBottom is set; it is thin and light, and
        // inset 16dp from the left so it does not span the full width.
        if (viewModel.hasBorderBottom) {
            border = Border.createBuilder(row.context)
                .withThinWidth()
                .useLightColor()
                .bottomEdge()
                .insetLeft(DimensionUtils.dip(row.context, 16))
                .build()
        }
    }

    // The listener is installed even when customAction is null; a tap then does nothing.
    row.setExclusiveOnClick {
        customAction?.invoke()
    }

    // title and help button
    val titleRow = FlexRowView(AnkoInternals.getContext(row))
    kc.ViewStyler.of(titleRow).setEnabled(true)
    titleRow.setStyleRule(null)
    titleRow.setStyleClasses("flex-grow flex-row flex-shrink")
    // titleRow repeats the row's 48dp height.
    titleRow.setHeight2(DimensionUtils.dip(titleRow.context, 48))

    val titleResId = viewModel.titleResId
    val titleRule = combineStyleRules(LabelStyle.defaultRule, LabelStyle.normalRule, LabelStyle.baseRule, null)
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
    kc.ViewStyler.of(titleLabel).setEnabled(true)
    titleLabel.setStyleRule(titleRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setText(titleResId)
    titleLabel.setStyleClasses("text-xs flex-shrink self-center")
    // Both the label and the help area carry flex-shrink, and ellipsizing lets a long title be cut
    // short in the space that is left.
    titleLabel.setEllipsizeEnabled(true)
    AnkoInternals.addView(titleRow, titleLabel)

    val helpArea = MaskedRippleFrameLayout(AnkoInternals.getContext(titleRow))
    kc.ViewStyler.of(helpArea).setEnabled(true)
    helpArea.setStyleRule(null)
    helpArea.setStyleClasses("items-center justify-center flex-shrink")
    // The 40dp help area centres a 16dp icon through items-center and justify-center.
    helpArea.setWidth2(DimensionUtils.dip(helpArea.context, 40))

    val helpIconModel = ImageViewModel()
    val helpIcon = ImageViewWrapper(AnkoInternals.getContext(helpArea), helpIconModel, ImageView.ScaleType.FIT_CENTER)
    kc.ViewStyler.of(helpIcon).setEnabled(true)
    helpIcon.setStyleRule(null)
    helpIcon.setStyleClasses("flex-shrink")
    helpIcon.mergeStyle {
        width = DimensionUtils.dip(it, 16)
        height = DimensionUtils.dip(it, 16)
    }
    // The icon is resolved from the theme attribute and pushed into the wrapper's view model
    // rather than set on the view directly.
    helpIcon.vm.imageResource.onNextOptional(helpIcon.context.getResIdFromTheme2(R.attr.lg_help_gray))
    AnkoInternals.addView(helpArea, helpIcon)

    // The help area has its own click handler, separate from the row's, so a help tap calls
    // helpAction.
    helpArea.setExclusiveOnClick { helpAction() }
    AnkoInternals.addView(titleRow, helpArea)
    AnkoInternals.addView(row, titleRow)

    // status and link
    val statusArea = FlexRowView(AnkoInternals.getContext(row))
    kc.ViewStyler.of(statusArea).setEnabled(true)
    statusArea.setStyleRule(null)
    statusArea.setStyleClasses("mr-md")
    // The status area has a fixed 80dp width with a right margin, so the title row takes the rest
    // of the width.
    statusArea.setWidth2(DimensionUtils.dip(statusArea.context, 80))

    val statusRule = combineStyleRules(LabelStyle.defaultRule, LabelStyle.normalRule, LabelStyle.baseRule, null)
    val statusLabel = AppCompatTextView(AnkoInternals.getContext(statusArea))
    kc.ViewStyler.of(statusLabel).setEnabled(true)
    statusLabel.setStyleRule(statusRule)
    statusLabel.isHorizontalScrollBarEnabled = false
    statusLabel.isVerticalScrollBarEnabled = false
    statusLabel.setStyleClasses("text-2xs mr-xs flex-grow text-dark-gray text-align-center")
    // Each emitted string is written to the label, and the returned disposable must be kept so the
    // subscription can be ended.
    val statusDisposable = viewModel.autoTransferStatusString.subscribe(statusLabel.textWithLayout())
    statusDisposable.addTo(viewModel.disposable)
    AnkoInternals.addView(statusArea, statusLabel)

    val linkRule = combineStyleRules(LabelStyle.defaultRule, LabelStyle.normalRule, LabelStyle.baseRule, null)
    val linkLabel = AppCompatTextView(AnkoInternals.getContext(statusArea))
    kc.ViewStyler.of(linkLabel).setEnabled(true)
    linkLabel.setStyleRule(linkRule)
    linkLabel.isHorizontalScrollBarEnabled = false
    linkLabel.isVerticalScrollBarEnabled = false
    linkLabel.setStyleClasses("text-primary self-center")
    AnkoInternals.addView(statusArea, linkLabel)
    // The link label gets no text of its own; its content comes only from setIconicsLink, called
    // after it is attached.
    linkLabel.setIconicsLink("{SS_LINK}")

    AnkoInternals.addView(row, statusArea)
    // The row is added to the receiver only after its whole subtree is built.
    AnkoInternals.addView(this, row)
}

/**
 * Maps each customer-info emission to a status string from isOpenedAutoTransferSettlementIncome:
 * true gives the opened string and false the not-opened one. A null result or a null flag makes
 * the lambda yield null, which mapStringOrDefault then handles.
 */
fun Observable<RxOptional<CustomerInfoResult>>.autoTransferSettlementIncomeStatusString(context: Context): Observable<String> {
    return this.mapOptional { result ->
        result?.isOpenedAutoTransferSettlementIncome?.let { opened ->
            context.getString(
                when (opened) {
                    // Inside let the flag is a non-null Boolean, so else covers exactly false.
                    true -> {
                        R.string.deposit_withdrawal_autoTransfer_opened
                    }
                    else -> R.string.deposit_withdrawal_autoTransfer_notOpened
                }
            )
        }
    }.mapStringOrDefault()
}

/**
 * Same mapping as above, but it reads isOpenedAutoTransferSubstitute instead of the
 * settlement-income flag.
 */
fun Observable<RxOptional<CustomerInfoResult>>.autoTransferSubstituteStatusString(context: Context): Observable<String> {
    return this.mapOptional { result ->
        result?.isOpenedAutoTransferSubstitute?.let { opened ->
            context.getString(
                when (opened) {
                    true -> {
                        R.string.deposit_withdrawal_autoTransfer_opened
                    }
                    else -> R.string.deposit_withdrawal_autoTransfer_notOpened
                }
            )
        }
    }.mapStringOrDefault()
}

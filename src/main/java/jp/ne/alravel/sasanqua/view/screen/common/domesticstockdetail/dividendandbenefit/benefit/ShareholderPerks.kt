/*
 * Builds the shareholder perks section of a domestic stock detail screen with Anko-style view
 * builders and binds its parts to Rx streams from ShareholderPerksViewModel.
 * layoutShareholderPerksSection adds a header, a content block and an empty-state block to one
 * bordered root. The content block holds a summary row (labelled values plus a tappable thumbnail)
 * and a detail area that swaps between a "no detail" message and web content as the headline
 * stream changes. Every subscription is added to a disposable the caller owns, and the detail area
 * writes loading state into the caller's isLoadingViewVisible subject.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.benefit

import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView

import com.squareup.picasso.Picasso

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import io.reactivex.rxkotlin.addTo

import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.webContentView as addWebContentView
import jp.ne.alravel.sasanqua.view.components.shareholderPerksImageView
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator

import kc.LgView
import kc.ViewStyler

import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgDynamicLayout as bindDynamicLayout

import io.reactivex.Observable

/**
 * Each child is fully built and added to its parent before that parent is added to the next level,
 * ending with root being added to the receiver. The section's subscriptions go into disposable, so
 * the caller must dispose it to stop these bindings. width is the space the section has to lay out
 * in, in pixels, and is used to size the text column beside the thumbnail.
 */
fun ViewManager.layoutShareholderPerksSection(
        vm: ShareholderPerksViewModel,
        urlOpenable: ExternalUrlOpener,
        proxyCredentialProvider: ProxyAuthenticator,
        picasso: Picasso,
        isLoadingViewVisible: BehaviorSubject<Boolean>,
        disposable: CompositeDisposable,
        width: Int,
        onThumbnailTap: (String) -> Unit,
        isTest: Boolean
) {
    // Each view here follows the same steps: create it with the parent's context, turn on auto
    // styling, then apply a rule and utility classes.
    val root = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(root).setAutoStyled(true)
    root.applyRule(null)
    root.applyClasses("border-t-0.5 border-light")

    val title = root.context.getString(R.string.stock_detail_shareholder_perks)

    root.layoutSectionHeader(title)

    val content = LgView(ViewBuilder.getContext(root))
    ViewStyler.of(content).setAutoStyled(true)
    content.applyRule(null)

    // Call order sets the vertical order: the summary row is added to content before the detail
    // area.
    content.layoutShareHolderPerks(vm, urlOpenable, picasso, width, onThumbnailTap, isTest)

    content.layoutPerksDetail(vm, urlOpenable, proxyCredentialProvider, isLoadingViewVisible)

    // Visibility of content and of emptyState comes from two separate view-model streams, so this
    // function does not keep them mutually exclusive.
    vm.showShareholderInfo.subscribe(content.yogaVisibility()).addTo(disposable)
    ViewBuilder.addView(root, content)

    val emptyState = LgView(ViewBuilder.getContext(root))
    ViewStyler.of(emptyState).setAutoStyled(true)
    emptyState.applyRule(null)

    // The empty state has a fixed height of 60 dp, converted to pixels with the screen density.
    emptyState.setHeight2(emptyState.context.dip(60))
    emptyState.applyClasses("justify-center items-center bg-default")

    val emptyMessage = emptyState.context.getString(R.string.stock_detail_no_shareholder_perks)
    val emptyRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), null)
    val emptyLabel = AppCompatTextView(ViewBuilder.getContext(emptyState))
    ViewStyler.of(emptyLabel).setAutoStyled(true)
    emptyLabel.applyRule(emptyRule)
    emptyLabel.isHorizontalScrollBarEnabled = false
    emptyLabel.isVerticalScrollBarEnabled = false
    emptyLabel.text = emptyMessage
    emptyLabel.applyClasses("text-2xs")
    ViewBuilder.addView(emptyState, emptyLabel)

    vm.showEmptyState.subscribe(emptyState.yogaVisibility()).addTo(disposable)
    ViewBuilder.addView(root, emptyState)
    // root is attached last, after its whole subtree is built.
    ViewBuilder.addView(this, root)
}

/**
 * Adds a row with bg-secondary padding around a single bold section title label that takes up the
 * free width.
 */
private fun ViewManager.layoutSectionHeader(title: String) {
    val header = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(header).setAutoStyled(true)
    header.applyRule(null)

    header.applyClasses("flex-row px-md bg-secondary pt-xl pb-sm")

    // The section-title rule is passed as the last argument of combineRules, so it is combined on
    // top of the default text, font and size rules.
    val titleRule = combineRules(LabelStyle.sectionTitle(), null)
    val labelRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), titleRule)
    val label = AppCompatTextView(ViewBuilder.getContext(header))
    ViewStyler.of(label).setAutoStyled(true)
    label.applyRule(labelRule)

    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false

    label.text = title
    label.applyClasses("flex-grow font-text-bold")
    ViewBuilder.addView(header, label)
    ViewBuilder.addView(this, header)
}

/**
 * Builds a padded container with a bottom border inset 16 dp from the left. Inside is a row with a
 * text column (category, record month, cash requirement with a yen unit, reference-date note) and
 * an image column bound to the thumbnail URL stream.
 */
private fun ViewManager.layoutShareHolderPerks(
        vm: ShareholderPerksViewModel,
        urlOpenable: ExternalUrlOpener,
        picasso: Picasso,
        width: Int,
        onThumbnailTap: (String) -> Unit,
        isTest: Boolean
) {
    val container = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setAutoStyled(true)
    container.applyRule(null)

    container.applyClasses("pb-md")

    // The background and bottom border both come from theme attributes, so they follow the active
    // theme.
    container.mergeStyle {
        setBackgroundColorAttr(R.attr.lg_color_background)
        setBorder(Border.from(it).bottomEdge().withNormalWidth()
                .insetLeft(container.context.dip(16))
                .withColorAttr(R.attr.lg_color_border)
                .build())
    }

    // For example, at density 2 with width 720 px, imageSize is 240 and the text column gets 720 -
    // 240 - 2 × 32 = 416 px. If width is smaller than the thumbnail plus margins, the result can
    // be zero or negative.
    val imageSize = container.context.dip(120)
    // Width left for the text column beside the thumbnail and the horizontal margins
    val textWidth = width - imageSize - container.context.dip(16) * 2

    val row = FlexRowView(ViewBuilder.getContext(container))
    ViewStyler.of(row).setAutoStyled(true)
    row.applyRule(null)

    row.applyClasses("mx-md mt-md flex-grow")

    val textColumn = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(textColumn).setAutoStyled(true)
    textColumn.applyRule(null)

    textColumn.setWidth2(textWidth)
    textColumn.applyClasses("flex-grow")

    val categoryColumn = textColumn.context.getString(R.string.stock_detail_shareholder_perks_category)
    // Each configure block runs on its row before any content is bound. The first two rows get a
    // bottom margin, and the last is centred on the cross axis.
    textColumn.layoutTextRowShareHolderPerks(categoryColumn, vm.shareholderPerksCategory, null) {
        applyClasses("mb-md")
    }
    val recordMonthColumn = textColumn.context.getString(R.string.stock_detail_record_month)
    textColumn.layoutTextRowShareHolderPerks(recordMonthColumn, vm.recordMonth, null) {
        applyClasses("mb-md")
    }
    val cashRequirementColumn = textColumn.context.getString(R.string.stock_detail_cash_requirement)
    // Only this row passes a unit, so it takes the branch in layoutTextRowShareHolderPerks that
    // shows a light auto-resized value followed by the yen label.
    textColumn.layoutTextRowShareHolderPerks(
            cashRequirementColumn,
            vm.cashRequirements,
            textColumn.context.getString(R.string.unit_yen)) {
        applyClasses("items-center")
    }

    val referenceDate = textColumn.context.getString(R.string.stock_detail_reference_date)
    val referenceDateRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), null)
    val referenceDateLabel = AppCompatTextView(ViewBuilder.getContext(textColumn))
    ViewStyler.of(referenceDateLabel).setAutoStyled(true)
    referenceDateLabel.applyRule(referenceDateRule)

    referenceDateLabel.isHorizontalScrollBarEnabled = false
    referenceDateLabel.isVerticalScrollBarEnabled = false

    referenceDateLabel.text = referenceDate
    referenceDateLabel.applyClasses("text-3xs")
    referenceDateLabel.mergeStyle {
        setTextColorAttr(R.attr.lg_color_dark_gray)
    }
    ViewBuilder.addView(textColumn, referenceDateLabel)
    ViewBuilder.addView(row, textColumn)

    val imageColumn = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(imageColumn).setAutoStyled(true)
    imageColumn.applyRule(null)

    // The thumbnail is built from each emitted URL. imageSize is passed for both dimensions, so
    // the image area is square.
    imageColumn.bindDynamicLayout(vm.perksImageUrl) { imageUrl, _ ->
        val imageFrame = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(imageFrame).setAutoStyled(true)
        imageFrame.applyRule(null)

        imageFrame.applyClasses("items-center justify-center flex-grow")

        imageFrame.shareholderPerksImageView(
                imageFrame.context,
                picasso,
                imageUrl,
                imageSize,
                imageSize,
                isTest
        )

        // The tap callback gets the same URL that the thumbnail was loaded from.
        imageFrame.setExclusiveOnClick {
            onThumbnailTap(imageUrl)
        }
        ViewBuilder.addView(this, imageFrame)
    }
    ViewBuilder.addView(row, imageColumn)
    ViewBuilder.addView(container, row)
    ViewBuilder.addView(this, container)
}

/**
 * Shows either a "no detail information" message or web content, depending on the latest headline.
 * The container uses a themed context, so every view built inside it resolves theme attributes
 * against VRWhiteTheme.
 */
private fun ViewManager.layoutPerksDetail(
        model: ShareholderPerksViewModel,
        urlOpenable: ExternalUrlOpener,
        proxyCredentialProvider: ProxyAuthenticator,
        isLoadingViewVisible: BehaviorSubject<Boolean>
) {
    val container = LgView(ContextThemeWrapper(ViewBuilder.getContext(this), R.style.VRWhiteTheme))
    ViewStyler.of(container).setAutoStyled(true)
    container.applyRule(null)

    // distinctUntilChanged stops a repeat of the same headline from building the detail view
    // again.
    val headlines = model.headline.distinctUntilChanged()

    container.bindDynamicLayout(headlines) { headline, disposable ->
        if (headline.isNullOrEmpty()) {
            val emptyView = LgView(ViewBuilder.getContext(this))
            ViewStyler.of(emptyView).setAutoStyled(true)
            emptyView.applyRule(null)
            emptyView.mergeStyle {
                setBackgroundColorAttr(R.attr.lg_color_background)
            }
            emptyView.applyClasses("py-lg items-center justify-center")

            val message = emptyView.context.getString(R.string.stock_detail_shareholder_perks_no_detail_info)
            val messageRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), null)
            val messageLabel = AppCompatTextView(ViewBuilder.getContext(emptyView))
            ViewStyler.of(messageLabel).setAutoStyled(true)
            messageLabel.applyRule(messageRule)

            messageLabel.isHorizontalScrollBarEnabled = false
            messageLabel.isVerticalScrollBarEnabled = false

            messageLabel.text = message
            messageLabel.applyClasses("text-2xs")
            ViewBuilder.addView(emptyView, messageLabel)
            ViewBuilder.addView(this, emptyView)
        } else {
            val contentView = LgView(ViewBuilder.getContext(this))
            ViewStyler.of(contentView).setAutoStyled(true)
            contentView.applyRule(null)
            contentView.applyClasses("px-xs pt-md")
            contentView.mergeStyle {
                setBackgroundColorAttr(R.attr.lg_color_background)
            }

            // The headline is handed to the web content view together with the URL opener and the
            // proxy authenticator. The returned UI state exposes enableEmptyView.
            val webViewUiState = contentView.addWebContentView(
                    headline,
                    urlOpenable,
                    proxyCredentialProvider
            )

            // The negated empty-view flag is pushed into the shared loading subject. This
            // subscription is added to the disposable handed to this lambda for this headline, not
            // to the section-wide disposable.
            webViewUiState.enableEmptyView.negate()
                    .subscribe(isLoadingViewVisible::onNext)
                    .addTo(disposable)
            ViewBuilder.addView(this, contentView)
        }
    }
    // The themed container is added to the receiver after its binding is set up.
    ViewBuilder.addView(this, container)
}

// region Common

private fun ViewManager.layoutTextRowShareHolderPerks(
        column: String,
        values: Observable<String>,
        unit: String?,
        configure: (ViewGroup.() -> Unit)?
) {
    // Each row is a horizontal flex row: a gray caption label, then a value group that can shrink.
    val row = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(row).setAutoStyled(true)
    row.applyRule(null)

    // configure may be null. When present, it runs on the row itself before the bound children are
    // created.
    configure?.invoke(row)

    // The caption text is fixed, and only value comes from the stream. The caption and the value
    // group are built inside the lambda, so both appear only after values emits.
    row.bindDynamicLayout(values) { value, _ ->
        val columnRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), null)
        val columnLabel = AppCompatTextView(ViewBuilder.getContext(this))
        ViewStyler.of(columnLabel).setAutoStyled(true)
        columnLabel.applyRule(columnRule)

        columnLabel.isHorizontalScrollBarEnabled = false
        columnLabel.isVerticalScrollBarEnabled = false

        columnLabel.text = column
        columnLabel.applyClasses("text-3xs mr-xs")
        columnLabel.mergeStyle {
            setTextColorAttr(R.attr.lg_color_dark_gray)
            setMarginTop(columnLabel.context.dip(2))
        }
        ViewBuilder.addView(this, columnLabel)

        val valueRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(valueRow).setAutoStyled(true)
        valueRow.applyRule(null)

        valueRow.applyClasses("flex-shrink items-center")

        // A non-null unit changes how the value is styled. The value uses text-sm and light font,
        // and it is auto-resized, with the unit after it in text-3xs.
        if (unit != null) {
            val lightRule = LabelStyle.fontLight().merge(null)
            val valueRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), lightRule)
            val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
            ViewStyler.of(valueLabel).setAutoStyled(true)
            valueLabel.applyRule(valueRule)

            valueLabel.isHorizontalScrollBarEnabled = false
            valueLabel.isVerticalScrollBarEnabled = false

            valueLabel.applyClasses("flex-shrink text-sm")

            // applyAutoResize is called with true and 1, so a long amount can be shrunk to fit the
            // space before it crowds out the unit label.
            valueLabel.applyAutoResize(true, 1)

            valueLabel.text = value
            ViewBuilder.addView(valueRow, valueLabel)

            val unitRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), null)
            val unitLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
            ViewStyler.of(unitLabel).setAutoStyled(true)
            unitLabel.applyRule(unitRule)

            unitLabel.isHorizontalScrollBarEnabled = false
            unitLabel.isVerticalScrollBarEnabled = false

            unitLabel.text = unit
            unitLabel.applyClasses("text-3xs")
            ViewBuilder.addView(valueRow, unitLabel)
        } else {
            // Without a unit, the value is a plain text-2xs label with no auto-resize.
            val valueRule = combineRules(LabelStyle.defaultText(), LabelStyle.fontText(), LabelStyle.size5(), null)
            val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
            ViewStyler.of(valueLabel).setAutoStyled(true)
            valueLabel.applyRule(valueRule)

            valueLabel.isHorizontalScrollBarEnabled = false
            valueLabel.isVerticalScrollBarEnabled = false

            valueLabel.text = value
            valueLabel.applyClasses("text-2xs")
            ViewBuilder.addView(valueRow, valueLabel)
        }
        ViewBuilder.addView(this, valueRow)
    }
    // The row is attached to the receiver after its binding is set up.
    ViewBuilder.addView(this, row)
}

// endregion

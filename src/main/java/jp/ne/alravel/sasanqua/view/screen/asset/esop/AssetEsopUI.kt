/*
 * Builds the ESOP asset screen in code as two sibling sections under one root: a guidance section
 * with an auth button and a list of merits, and a pull-to-refresh asset section with a balance
 * card, an SSO card, a notice and a revoke card. createView adds the guidance section first and
 * the asset section second; which one shows is driven by two view-model streams
 * (showEsopCooperationProcedure and showAssetView) through yogaVisibility, not by layout logic.
 * Labels are fed by vm streams via textWithLayout, taps and refresh go to the presenter, and every
 * subscription is added to the inherited disposable so all bindings share one lifetime. Each
 * private helper is a ViewManager extension that configures its views and then appends them to the
 * receiver, so the order of helper calls sets child order.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.esop

import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.Gravity
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.observeLoading
import jp.ne.alravel.sasanqua.view.style.cardBackground
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.resolveThemeResource
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addUnitLabel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Keeps no view references as fields: every value shown comes from vm, every tap goes to
 * presenter, and the only state held past construction is the views themselves plus the
 * subscriptions collected in disposable.
 */
open class AssetEsopUI(private val vm: AssetEsopViewModel,
                       private val presenter: AssetEsopPresenter) : LifecycleDisposables() {

    /**
     * ESOP資産 - 画面構造定義
     * @receiver ESOP用レイアウトコンテナ
     */
    private fun ViewManager.layoutAssetView(ui: AnkoContext<Any>) {
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        // The asset section's outermost view; it is attached to the receiver only at the end,
        // after the whole subtree below it has been built.
        val swipeRefresh = SwipeRefreshLayout(AnkoInternals.getContext(this))
        kc.ViewStyler.of(swipeRefresh).setEnabled(true)
        swipeRefresh.setStyleRule(null)
        for (child in swipeRefresh.childrenSequence()) {
            kc.ViewStyler.of(child).setEnabled(false)
        }
        val swipeContext = swipeRefresh.context
        val colors = IntArray(colorAttrs.size) { index -> swipeContext.getColorFromTheme(colorAttrs[index]) }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.setFlexGrow2()
        // Pulling down runs presenter.reloadAsync, handing it the lambda's receiver; no reload
        // logic lives in this class.
        swipeRefresh.onRefreshWithTask {
            presenter.reloadAsync(this)
        }

        val internals = AnkoInternals
        val scrollView = ObservableScrollView(internals.getContext(swipeRefresh))
        kc.ViewStyler.of(scrollView).setEnabled(true)
        scrollView.setStyleRule(null)
        kc.ViewStyler.of(scrollView).setEnabled(true)
        scrollView.setFlexGrow2()
        kc.ViewStyler.of(scrollView).setHeight(0f)
        kc.ViewStyler.of(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.setStyleClasses("bg-secondary")

        val container = kc.LgView(internals.getContext(scrollView))
        kc.ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("pb-2xl")

        // Every text view in this file gets the same three base rules plus one size rule; only the
        // size (7, 8 or 9) and, for numbers, numberText vary, so changing a base rule here does
        // not affect the other labels.
        val textBodyStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val dateLabel = AppCompatTextView(internals.getContext(container))
        kc.ViewStyler.of(dateLabel).setEnabled(true)
        dateLabel.setStyleRule(textBodyStyle)
        // Scroll bars are turned off on each text view individually; the same two lines repeat for
        // every label below.
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.setStyleClasses("mt-md mx-md text-dark-gray")
        // The date text is never set directly; it changes only when vm.currentPriceDateText emits,
        // and the subscription is kept in disposable with all the others.
        vm.currentPriceDateText.subscribe(dateLabel.textWithLayout()).addTo(disposable)
        // Added before layoutCard runs, so the date label comes ahead of the balance card among
        // the container's children.
        internals.addView(container, dateLabel)

        // Appends the balance card to container; ui is passed through only so the card's loading
        // view can observe loading state.
        container.layoutCard(ui)

        val ssoCard = MaskedRippleFrameLayout(internals.getContext(container))
        kc.ViewStyler.of(ssoCard).setEnabled(true)
        ssoCard.setStyleRule(null)
        ssoCard.setStyleClasses("bg-default mt-md flex-grow")

        val ssoRow = FlexRowView(internals.getContext(ssoCard))
        kc.ViewStyler.of(ssoRow).setEnabled(true)
        ssoRow.setStyleRule(null)
        ssoRow.setStyleClasses("flex-grow items-center justify-center")
        ssoRow.setHeight2(DimensionUtils.dip(ssoRow.context, 48))

        val spacer = kc.LgView(internals.getContext(ssoRow))
        kc.ViewStyler.of(spacer).setEnabled(true)
        spacer.setStyleRule(null)
        spacer.setStyleClasses("flex-grow")
        internals.addView(ssoRow, spacer)

        val ssoText = ssoRow.context.getString(R.string.asset_esop_button_sso)
        val cardTextStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val ssoLabel = AppCompatTextView(internals.getContext(ssoRow))
        kc.ViewStyler.of(ssoLabel).setEnabled(true)
        ssoLabel.setStyleRule(cardTextStyle)
        ssoLabel.isHorizontalScrollBarEnabled = false
        ssoLabel.isVerticalScrollBarEnabled = false
        ssoLabel.text = ssoText
        ssoLabel.setStyleClasses("items-center text-primary")
        ssoLabel.applyAutoResize(true)
        internals.addView(ssoRow, ssoLabel)

        val linkIconStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase, null)
        val linkIcon = AppCompatTextView(internals.getContext(ssoRow))
        kc.ViewStyler.of(linkIcon).setEnabled(true)
        linkIcon.setStyleRule(linkIconStyle)
        linkIcon.isHorizontalScrollBarEnabled = false
        linkIcon.isVerticalScrollBarEnabled = false
        linkIcon.setStyleClasses("flex-grow text-primary items-center")
        // The icon is a text glyph, so its size is set as a font size (24 dp) rather than as a
        // view width or height.
        linkIcon.mergeStyle { styleContext ->
            fontSize(DimensionUtils.dip(styleContext, 24))
        }
        internals.addView(ssoRow, linkIcon)
        linkIcon.setIconicsText("{SS_LINK}")

        // Only ssoRow gets the click handler, not ssoCard; the revoke card below puts its handler
        // on the card itself.
        ssoRow.setExclusiveOnClick {
            presenter.proceedEsop()
        }
        internals.addView(ssoCard, ssoRow)
        internals.addView(container, ssoCard)

        val noticeString = StringResources.formatMessage(container.context, R.string.M0249)
        val noticeStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize9, null))
        val noticeLabel = AppCompatTextView(internals.getContext(container))
        kc.ViewStyler.of(noticeLabel).setEnabled(true)
        noticeLabel.setStyleRule(noticeStyle)
        noticeLabel.isHorizontalScrollBarEnabled = false
        noticeLabel.isVerticalScrollBarEnabled = false
        noticeLabel.text = noticeString
        noticeLabel.setStyleClasses("mt-md mx-md text-dark-gray")
        noticeLabel.resetTextLayout()
        // With an extra of 0 and a multiplier of 1.2, each line takes 1.2 times the font's natural
        // line height, e.g. 24 px for a 20 px line.
        noticeLabel.setLineSpacing(0f, 1.2f)
        internals.addView(container, noticeLabel)

        // mt-lg gives this card a larger top gap than the SSO card's mt-md.
        val revokeCard = MaskedRippleFrameLayout(internals.getContext(container))
        kc.ViewStyler.of(revokeCard).setEnabled(true)
        revokeCard.setStyleRule(null)
        revokeCard.setStyleClasses("bg-default mt-lg flex-grow")

        val revokeRow = FlexRowView(internals.getContext(revokeCard))
        kc.ViewStyler.of(revokeRow).setEnabled(true)
        revokeRow.setStyleRule(null)
        revokeRow.setStyleClasses("flex-grow items-center justify-center")
        revokeRow.setHeight2(DimensionUtils.dip(revokeRow.context, 48))

        val revokeText = revokeRow.context.getString(R.string.asset_esop_button_revoke)
        val revokeTitleStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val revokeLabel = AppCompatTextView(internals.getContext(revokeRow))
        kc.ViewStyler.of(revokeLabel).setEnabled(true)
        revokeLabel.setStyleRule(revokeTitleStyle)
        revokeLabel.isHorizontalScrollBarEnabled = false
        revokeLabel.isVerticalScrollBarEnabled = false
        revokeLabel.text = revokeText
        revokeLabel.setStyleClasses("flex-grow self-center text-align-center text-primary")
        revokeLabel.applyAutoResize(true)
        internals.addView(revokeRow, revokeLabel)
        internals.addView(revokeCard, revokeRow)

        // The dialog is opened with the card's own context, read at tap time.
        revokeCard.setExclusiveOnClick {
            presenter.showEsopDialog(revokeCard.context)
        }
        internals.addView(container, revokeCard)
        // The tree is closed inside out: container into scrollView, then scrollView into
        // swipeRefresh, which gets no other child here.
        internals.addView(scrollView, container)
        internals.addView(swipeRefresh, scrollView)

        // The whole asset section, refresh layout included, is shown or hidden by
        // vm.showAssetView.
        vm.showAssetView.subscribe(swipeRefresh.yogaVisibility()).addTo(disposable)
        internals.addView(this, swipeRefresh)
    }

    /**
     * ESOP残高カード（読み込み中表示付き）
     */
    private fun ViewManager.layoutCard(ui: AnkoContext<Any>) {
        // Builds the balance card: a touchable area with the stock name, code, current value,
        // profit/loss, acquisition price and amount, plus a loading view drawn over the same card.
        val internals = AnkoInternals
        val card = kc.LgView(internals.getContext(this))
        kc.ViewStyler.of(card).setEnabled(true)
        card.setStyleRule(null)
        card.setStyleClasses("mx-md my-sm")
        card.setStyleRule(ViewStyle.cardBackground)

        // Every balance row goes into this padded frame, so the tap area at the end of this method
        // covers all of them.
        val touchable = MaskedRippleFrameLayout(card.context)
        internals.getContext(card)
        kc.ViewStyler.of(touchable).setEnabled(true)
        touchable.setStyleRule(null)
        touchable.setStyleClasses("p-md")

        val stockNameStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize7, null))
        val stockNameLabel = AppCompatTextView(internals.getContext(touchable))
        kc.ViewStyler.of(stockNameLabel).setEnabled(true)
        stockNameLabel.setStyleRule(stockNameStyle)
        stockNameLabel.isHorizontalScrollBarEnabled = false
        stockNameLabel.isVerticalScrollBarEnabled = false
        stockNameLabel.setStyleClasses("font-text-bold flex-grow")
        stockNameLabel.resetTextLayout()
        stockNameLabel.setLineSpacing(0f, 1f)
        vm.stockName.subscribe(stockNameLabel.textWithLayout()).addTo(disposable)
        internals.addView(touchable, stockNameLabel)

        val codeTextStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val codeLabel = AppCompatTextView(internals.getContext(touchable))
        kc.ViewStyler.of(codeLabel).setEnabled(true)
        codeLabel.setStyleRule(codeTextStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.setStyleClasses("mt-3xs text-dark-gray")
        vm.code.subscribe(codeLabel.textWithLayout()).addTo(disposable)
        internals.addView(touchable, codeLabel)

        // Value rows share one shape: a fixed title, then a field with flex-grow and flex-basis-0
        // that takes the remaining width, then a unit label.
        val currentRow = FlexRowView(internals.getContext(touchable))
        kc.ViewStyler.of(currentRow).setEnabled(true)
        currentRow.setStyleRule(null)
        currentRow.setStyleClasses("mt-xs items-center")

        val currentTitle = currentRow.context.getString(R.string.asset_esop_label_currentValue)
        val currentLabelStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val currentLabel = AppCompatTextView(internals.getContext(currentRow))
        kc.ViewStyler.of(currentLabel).setEnabled(true)
        currentLabel.setStyleRule(currentLabelStyle)
        currentLabel.isHorizontalScrollBarEnabled = false
        currentLabel.isVerticalScrollBarEnabled = false
        currentLabel.text = currentTitle
        currentLabel.setStyleClasses("text-dark-gray")
        internals.addView(currentRow, currentLabel)

        // numberText is applied straight at this level, without a size rule, while the profit,
        // price and amount fields combine it with labelSize7.
        val currentFieldStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                LabelStyle.numberText.combined(null))
        val currentField = AppCompatTextView(internals.getContext(currentRow))
        kc.ViewStyler.of(currentField).setEnabled(true)
        currentField.setStyleRule(currentFieldStyle)
        currentField.isHorizontalScrollBarEnabled = false
        currentField.isVerticalScrollBarEnabled = false
        currentField.setStyleClasses("mr-3xs flex-grow flex-basis-0")
        currentField.applyAutoResize(true)
        vm.currentValue.subscribe(currentField.textWithLayout()).addTo(disposable)
        internals.addView(currentRow, currentField)
        // addUnitLabel appends the yen unit after the field, so the unit must come after the field
        // is added.
        currentRow.addUnitLabel(currentRow.context.getString(R.string.unit_yen))
        internals.addView(touchable, currentRow)

        val profitRow = FlexRowView(internals.getContext(touchable))
        kc.ViewStyler.of(profitRow).setEnabled(true)
        profitRow.setStyleRule(null)
        profitRow.setStyleClasses("mt-2xs items-center")

        val profitTitle = profitRow.context.getString(R.string.asset_esop_label_profitLoss)
        val profitLabelStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val profitLabel = AppCompatTextView(internals.getContext(profitRow))
        kc.ViewStyler.of(profitLabel).setEnabled(true)
        profitLabel.setStyleRule(profitLabelStyle)
        profitLabel.isHorizontalScrollBarEnabled = false
        profitLabel.isVerticalScrollBarEnabled = false
        profitLabel.text = profitTitle
        profitLabel.setStyleClasses("text-dark-gray")
        internals.addView(profitRow, profitLabel)

        val profitFieldStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize7, LabelStyle.numberText.combined(null)))
        val profitField = AppCompatTextView(internals.getContext(profitRow))
        kc.ViewStyler.of(profitField).setEnabled(true)
        profitField.setStyleRule(profitFieldStyle)
        profitField.isHorizontalScrollBarEnabled = false
        profitField.isVerticalScrollBarEnabled = false
        profitField.setStyleClasses("mr-3xs flex-grow flex-basis-0")
        profitField.applyAutoResize(true)
        vm.profitLoss.subscribe(profitField.textWithLayout()).addTo(disposable)
        vm.profitLossColor(profitField.context).subscribe(RxTextView.color(profitField)).addTo(disposable)
        internals.addView(profitRow, profitField)

        val profitUnitText = profitRow.context.getString(R.string.unit_yen)
        val profitUnitTextStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        // The profit unit is built by hand rather than with addUnitLabel so that its color can be
        // bound; the other units keep their default color.
        val profitUnit = AppCompatTextView(internals.getContext(profitRow))
        kc.ViewStyler.of(profitUnit).setEnabled(true)
        profitUnit.setStyleRule(profitUnitTextStyle)
        profitUnit.isHorizontalScrollBarEnabled = false
        profitUnit.isVerticalScrollBarEnabled = false
        profitUnit.text = profitUnitText
        vm.profitLossColor(profitUnit.context).subscribe(RxTextView.color(profitUnit)).addTo(disposable)
        internals.addView(profitRow, profitUnit)
        internals.addView(touchable, profitRow)

        val acquisitionRow = FlexRowView(internals.getContext(touchable))
        kc.ViewStyler.of(acquisitionRow).setEnabled(true)
        acquisitionRow.setStyleRule(null)
        acquisitionRow.setStyleClasses("mt-md items-center")

        val acquisitionTitle = acquisitionRow.context.getString(R.string.asset_esop_label_acquisitionPrice)
        val acquisitionPriceLabelStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val acquisitionLabel = AppCompatTextView(internals.getContext(acquisitionRow))
        kc.ViewStyler.of(acquisitionLabel).setEnabled(true)
        acquisitionLabel.setStyleRule(acquisitionPriceLabelStyle)
        acquisitionLabel.isHorizontalScrollBarEnabled = false
        acquisitionLabel.isVerticalScrollBarEnabled = false
        acquisitionLabel.text = acquisitionTitle
        acquisitionLabel.setStyleClasses("text-dark-gray")
        internals.addView(acquisitionRow, acquisitionLabel)

        val acquisitionPriceFieldStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize7, LabelStyle.numberText.combined(null)))
        val acquisitionField = AppCompatTextView(internals.getContext(acquisitionRow))
        kc.ViewStyler.of(acquisitionField).setEnabled(true)
        acquisitionField.setStyleRule(acquisitionPriceFieldStyle)
        acquisitionField.isHorizontalScrollBarEnabled = false
        acquisitionField.isVerticalScrollBarEnabled = false
        acquisitionField.setStyleClasses("mr-3xs flex-grow flex-basis-0")
        acquisitionField.applyAutoResize(true)
        vm.acquisitionPrice.subscribe(acquisitionField.textWithLayout()).addTo(disposable)
        internals.addView(acquisitionRow, acquisitionField)
        acquisitionRow.addUnitLabel(acquisitionRow.context.getString(R.string.unit_yen))
        internals.addView(touchable, acquisitionRow)

        // The amount row has no unit label, and its field has no mr-3xs margin, unlike the rows
        // above.
        val amountRow = FlexRowView(internals.getContext(touchable))
        kc.ViewStyler.of(amountRow).setEnabled(true)
        amountRow.setStyleRule(null)
        amountRow.setStyleClasses("mt-2xs items-center")

        val amountTitle = amountRow.context.getString(R.string.asset_esop_label_amount)
        val amountLabelStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val amountLabel = AppCompatTextView(internals.getContext(amountRow))
        kc.ViewStyler.of(amountLabel).setEnabled(true)
        amountLabel.setStyleRule(amountLabelStyle)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        amountLabel.text = amountTitle
        amountLabel.setStyleClasses("text-dark-gray")
        internals.addView(amountRow, amountLabel)

        val amountFieldStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize7, LabelStyle.numberText.combined(null)))
        val amountField = AppCompatTextView(internals.getContext(amountRow))
        kc.ViewStyler.of(amountField).setEnabled(true)
        amountField.setStyleRule(amountFieldStyle)
        amountField.isHorizontalScrollBarEnabled = false
        amountField.isVerticalScrollBarEnabled = false
        amountField.setStyleClasses("flex-grow flex-basis-0")
        amountField.applyAutoResize(true)
        vm.amount.subscribe(amountField.textWithLayout()).addTo(disposable)
        internals.addView(amountRow, amountField)
        internals.addView(touchable, amountRow)

        // Tapping anywhere in the padded area of the balance card calls
        // presenter.onBranoVanTapped.
        touchable.setExclusiveOnClick {
            presenter.onBranoVanTapped()
        }
        internals.addView(card, touchable)

        // Added to card after touchable, so it comes later in the card's children than all the
        // rows.
        val loadingView = LoadingView(internals.getContext(card), LoadingViewUI())
        kc.ViewStyler.of(loadingView).setEnabled(true)
        loadingView.setStyleRule(null)
        // Each value emitted for this key is passed to loadingVisible.onNext; when observeLoading
        // yields null the ?. chain skips subscribing, and the loading view then gets no values.
        ui.observeLoading("AssetEsopPresenter:loadingBranoVanKey")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.let { it.addTo(disposable) }
        internals.addView(card, loadingView)
        internals.addView(this, card)
    }

    /**
     * ESOP連携案内セクション
     */
    private fun ViewManager.layoutCooperationSection() {
        // Repeats the asset section's scroll setup (zero height, flex grow, SCROLL overflow,
        // bg-secondary) so both sections fill the same space when shown.
        val internals = AnkoInternals
        val scrollView = ObservableScrollView(internals.getContext(this))
        kc.ViewStyler.of(scrollView).setEnabled(true)
        scrollView.setStyleRule(null)
        kc.ViewStyler.of(scrollView).setEnabled(true)
        scrollView.setFlexGrow2()
        kc.ViewStyler.of(scrollView).setHeight(0f)
        kc.ViewStyler.of(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.setStyleClasses("bg-secondary")

        val outer = kc.LgView(internals.getContext(scrollView))
        kc.ViewStyler.of(outer).setEnabled(true)
        outer.setStyleRule(null)
        outer.setStyleClasses("bg-default")

        // Children are added in this order: auth button, notice, merit header, then three merit
        // items; reordering these calls reorders the screen.
        val inner = kc.LgView(internals.getContext(outer))
        kc.ViewStyler.of(inner).setEnabled(true)
        inner.setStyleRule(null)
        inner.setStyleClasses("pt-xl mx-md mb-3xl")

        inner.layoutProceedEsopAuthButton()
        inner.layoutNotice(inner.context)
        inner.layoutMeritHeader(inner.context.getString(R.string.asset_esop_section_header_title))
        inner.layoutMeritItem(StringResources.formatMessage(inner.context, R.string.M0234))
        inner.layoutMeritItem(StringResources.formatMessage(inner.context, R.string.M0235))
        inner.layoutMeritItem(StringResources.formatMessage(inner.context, R.string.M0236))

        internals.addView(outer, inner)
        internals.addView(scrollView, outer)

        // The whole guidance section is shown or hidden by vm.showEsopCooperationProcedure,
        // independently of showAssetView.
        vm.showEsopCooperationProcedure.subscribe(scrollView.yogaVisibility()).addTo(disposable)
        internals.addView(this, scrollView)
    }

    private fun ViewManager.layoutNotice(context: Context) {
        // Text is read once at build time from the context passed in; nothing updates it later.
        val noticeString = context.getString(R.string.M0247)
        val textBodyStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize9, null))

        val internals = AnkoInternals
        val noticeLabel = AppCompatTextView(internals.getContext(this))
        kc.ViewStyler.of(noticeLabel).setEnabled(true)
        noticeLabel.setStyleRule(textBodyStyle)
        noticeLabel.isHorizontalScrollBarEnabled = false
        noticeLabel.isVerticalScrollBarEnabled = false
        noticeLabel.text = noticeString
        noticeLabel.setStyleClasses("mt-sm items-center text-dark-gray")
        noticeLabel.setLineSpacing(0f, 1.2f)
        noticeLabel.resetTextLayout()
        internals.addView(this, noticeLabel)
    }

    private fun ViewManager.layoutMeritHeader(titleString: String) {
        val headerStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase, null)

        val internals = AnkoInternals
        val headerLabel = AppCompatTextView(internals.getContext(this))
        kc.ViewStyler.of(headerLabel).setEnabled(true)
        headerLabel.setStyleRule(headerStyle)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        headerLabel.text = titleString
        headerLabel.setStyleClasses("font-text-bold text-align-center mt-xl mb-lg text-primary")
        // The lambda's style context is ignored; 23 dp is converted with the label's own context.
        headerLabel.mergeStyle { _ ->
            fontSize(DimensionUtils.dip(headerLabel.context, 23))
        }
        internals.addView(this, headerLabel)
    }

    private fun ViewManager.layoutMeritItem(itemString: String) {
        val internals = AnkoInternals
        // One row per merit: a check icon and a label; layoutCooperationSection calls this three
        // times, once per message.
        val itemRow = FlexRowView(internals.getContext(this))
        kc.ViewStyler.of(itemRow).setEnabled(true)
        itemRow.setStyleRule(null)
        itemRow.setStyleClasses("mb-md mx-lg")

        val scaleType = ImageView.ScaleType.CENTER_CROP
        val imageViewModel = ImageViewModel()
        val checkIcon = ImageViewWrapper(internals.getContext(itemRow), imageViewModel, scaleType)
        kc.ViewStyler.of(checkIcon).setEnabled(true)
        checkIcon.setStyleRule(null)
        // Fixed at 24 by 24 dp so every merit row's icon lines up, whatever the image's own size.
        checkIcon.setWidth2(DimensionUtils.dip(checkIcon.context, 24))
        checkIcon.setHeight2(DimensionUtils.dip(checkIcon.context, 24))
        val imageSource = checkIcon.vm.imageResource
        // The check image comes from the lg_check theme attribute resolved against the icon's
        // context and is pushed into the wrapper's imageResource; swapping themes changes the icon
        // without touching this code.
        imageSource.onNextOptional(checkIcon.context.resolveThemeResource(R.attr.lg_check))
        internals.addView(itemRow, checkIcon)

        val itemTextStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize7, null))
        val itemLabel = AppCompatTextView(internals.getContext(itemRow))
        kc.ViewStyler.of(itemLabel).setEnabled(true)
        itemLabel.setStyleRule(itemTextStyle)
        itemLabel.isHorizontalScrollBarEnabled = false
        itemLabel.isVerticalScrollBarEnabled = false
        // flex-basis-0 with flex-grow gives the text all width left beside the icon, so long items
        // wrap in that space.
        itemLabel.setStyleClasses("flex-grow flex-basis-0 ml-xs")
        itemLabel.resetTextLayout()
        // Static text still goes through rxString and textWithLayout, and this subscription is
        // also held in disposable.
        rxString(itemString).subscribe(itemLabel.textWithLayout()).addTo(disposable)
        internals.addView(itemRow, itemLabel)
        internals.addView(this, itemRow)
    }

    /**
     * ESOP認証ボタン
     */
    private fun ViewManager.layoutProceedEsopAuthButton() {
        val internals = AnkoInternals
        // Plain wrapper around the button; the button is attached to it, and it to the receiver,
        // only after the button's subtree is built.
        val wrapper = kc.LgView(internals.getContext(this))
        kc.ViewStyler.of(wrapper).setEnabled(true)
        wrapper.setStyleRule(null)

        val button = MaskedRippleFrameLayout(internals.getContext(wrapper))
        kc.ViewStyler.of(button).setEnabled(true)
        button.setStyleRule(null)
        button.setStyleClasses("flex-grow")
        button.setHeight2(DimensionUtils.dip(button.context, 52))
        // A radius of 26 is half the button height of 52, with both passed through the same
        // DimensionUtils.dip call, so the ends are fully rounded.
        button.mergeStyle { styleContext ->
            cornerRadius(DimensionUtils.dip(styleContext, 26).toFloat())
            // The fill color is given as a theme attribute, so it follows the active theme.
            backgroundColor(R.attr.lg_color_primary)
        }

        val buttonRow = FlexRowView(internals.getContext(button))
        kc.ViewStyler.of(buttonRow).setEnabled(true)
        buttonRow.setStyleRule(null)
        buttonRow.setStyleClasses("flex-grow items-center self-center")

        val textBodyStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase,
                combineRules(LabelStyle.labelSize8, null))
        val authLabel = AppCompatTextView(internals.getContext(buttonRow))
        kc.ViewStyler.of(authLabel).setEnabled(true)
        authLabel.setStyleRule(textBodyStyle)
        authLabel.isHorizontalScrollBarEnabled = false
        authLabel.isVerticalScrollBarEnabled = false
        authLabel.setStyleClasses("flex-grow items-center font-text-bold")
        authLabel.mergeStyle { _ ->
            gravity(Gravity.CENTER)
            color(R.attr.lg_color_primary_button_label)
        }
        authLabel.resetTextLayout()
        authLabel.setLineSpacing(0f, 1.2f)
        val authText = authLabel.context.getString(R.string.asset_esop_button_auth)
        rxString(authText).subscribe(authLabel.textWithLayout()).addTo(disposable)
        internals.addView(buttonRow, authLabel)

        val linkIconStyle = combineRules(LabelStyle.labelBody1, LabelStyle.labelRegular, LabelStyle.labelBase, null)
        val linkIcon = AppCompatTextView(internals.getContext(buttonRow))
        kc.ViewStyler.of(linkIcon).setEnabled(true)
        linkIcon.setStyleRule(linkIconStyle)
        linkIcon.isHorizontalScrollBarEnabled = false
        linkIcon.isVerticalScrollBarEnabled = false
        linkIcon.mergeStyle { _ ->
            color(R.attr.lg_color_primary_button_label)
            fontSize(DimensionUtils.dip(linkIcon.context, 24))
        }
        // The width equals the 24 dp glyph size, so the icon takes a fixed slot beside the growing
        // label.
        linkIcon.setWidth2(DimensionUtils.dip(linkIcon.context, 24))
        internals.addView(buttonRow, linkIcon)
        linkIcon.setIconicsText("{SS_LINK}")
        internals.addView(button, buttonRow)

        // The whole rounded button is the tap target and calls presenter.onAuthButtonTapped.
        button.setExclusiveOnClick {
            presenter.onAuthButtonTapped()
        }
        internals.addView(wrapper, button)
        internals.addView(this, wrapper)
    }

    /**
     * レイアウトツリーを構築する。
     *
     * @param ui Presentation context
     * @return ルートビュー
     */
    override fun createView(ui: AnkoContext<Any>): kc.StyledFrameLayout {
        // Builds the root, adds the guidance section and then the asset section as its children,
        // attaches the root to ui and returns it; both sections always exist and vm streams decide
        // which is visible.
        val rootStyle = ViewStyle.fragmentContainer
        val internals = AnkoInternals
        val root = kc.StyledFrameLayout(internals.getContext(ui))
        kc.ViewStyler.of(root).setEnabled(true)
        root.setStyleRule(rootStyle)
        root.layoutCooperationSection()
        root.layoutAssetView(ui)
        // The root is attached to ui only after both sections are built, and the same root is
        // returned to the caller.
        internals.addView(ui, root)
        return root
    }

}

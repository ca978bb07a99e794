package jp.ne.alravel.sasanqua.view.screen.home

import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import chart.ChartValueSelectedListener
import dsl.UiContext
import dsl.ViewBuilder
import dsl.dpToPx
import flex.LgView
import flex.ViewStyler
import gridlist.SpeedyGridBindingListView
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.extensions.combineFlags
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.TouchBlockingFrameLayout
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContentWithHeader
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list.HomeSettlementAndEventAdapter
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list.HomeSettlementAndEventCellModel
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.cardBackground
import rxutil.addTo
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyDefaultStyle
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styleWith
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.addCaptionLabelText

/**
 * Builds the home screen views by hand and binds them to HomeViewModel. Clicks go to
 * HomePresenter. Rx subscriptions are tied to the inherited disposables.
 */
class HomeFragmentUI(
    private val viewModel: HomeViewModel,
    private val presenter: HomePresenter
) : LifecycleDisposables(), ToolbarBinder, ChartValueSelectedListener {
    private lateinit var contentLayout: LgView

    /**
     * Builds the margin-deposit prompt: divider, title, image, explanatory texts and a 240x40dp
     * button that calls presenter.onMoreDepositClick. Each child is added to its parent before
     * that parent is attached, and the finished container is added to the receiver last.
     */
    private fun ViewManager.layoutMoreDepositArea() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setLayoutEnabled(true)
        container.applyDefaultStyle(null)
        container.applyClasses("pb-sm")

        val divider = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(divider).setLayoutEnabled(true)
        divider.applyDefaultStyle(null)
        divider.applyClasses("mx-md border-b-0.5 border-light")
        // With border-b-0.5 this makes the divider a 0.5dp hairline.
        divider.setHeight2(divider.context.dpToPx(0.5f))
        ViewBuilder.addView(container, divider)

        val titleText = container.context.getString(R.string.asset_holding_margin_title)
        val titleRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
        val title = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(title).setLayoutEnabled(true)
        title.applyDefaultStyle(titleRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.text = titleText
        title.applyClasses("text-dark-gray text-2xs mt-md ml-md font-text-bold")
        ViewBuilder.addView(container, title)

        val body = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(body).setLayoutEnabled(true)
        body.applyDefaultStyle(null)
        body.applyClasses("items-center")

        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val image = ImageViewWrapper(ViewBuilder.getContext(body), imageViewModel, scaleType)
        ViewStyler.of(image).setLayoutEnabled(true)
        image.applyDefaultStyle(null)
        image.applyClasses("mt-md")
        image.styleWith { }
        // The drawable is resolved from a theme attribute, so it follows the active theme.
        image.vm.imageResource.onNextOptional(image.context.getResIdFromTheme2(R.attr.lg_margin_transfer))
        ViewBuilder.addView(body, image)

        val startMarginText = body.context.getString(R.string.home_assets_startMargin)
        val startMarginSizeRule = combineRules(LabelStyle.bodyText, null)
        val startMarginRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, startMarginSizeRule)
        val startMargin = AppCompatTextView(ViewBuilder.getContext(body))
        ViewStyler.of(startMargin).setLayoutEnabled(true)
        startMargin.applyDefaultStyle(startMarginRule)
        startMargin.isHorizontalScrollBarEnabled = false
        startMargin.isVerticalScrollBarEnabled = false
        startMargin.text = startMarginText
        // Fixes the label at three lines tall whatever the text length, so the layout does not
        // shift. Text past three lines is cut off.
        startMargin.setLines(3)
        startMargin.applyClasses("text-align-center mt-sm mb-lg")
        ViewBuilder.addView(body, startMargin)

        body.addCaptionLabelText(body.context.getString(R.string.home_assets_startMarginHow))

        val depositRow = FlexRowView(ViewBuilder.getContext(body))
        ViewStyler.of(depositRow).setLayoutEnabled(true)
        depositRow.applyDefaultStyle(null)
        depositRow.applyClasses("mt-xs mb-md items-center")

        val minimumDepositText = depositRow.context.getString(R.string.home_assets_minimumDeposit)
        val minimumDepositSizeRule = combineRules(LabelStyle.captionText, null)
        val minimumDepositRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, minimumDepositSizeRule)
        val minimumDeposit = AppCompatTextView(ViewBuilder.getContext(depositRow))
        ViewStyler.of(minimumDeposit).setLayoutEnabled(true)
        minimumDeposit.applyDefaultStyle(minimumDepositRule)
        minimumDeposit.isHorizontalScrollBarEnabled = false
        minimumDeposit.isVerticalScrollBarEnabled = false
        minimumDeposit.text = minimumDepositText
        minimumDeposit.applyClasses("font-text-bold")
        ViewBuilder.addView(depositRow, minimumDeposit)

        depositRow.addCaptionLabelText(depositRow.context.getString(R.string.home_assets_startMarginNeeded))
        ViewBuilder.addView(body, depositRow)
        ViewBuilder.addView(container, body)

        val buttonRow = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(buttonRow).setLayoutEnabled(true)
        buttonRow.applyDefaultStyle(null)
        buttonRow.styleWith { }

        val primaryRule = ProjectButtonStyle.primaryStyle
        val button = Button(ViewBuilder.getContext(buttonRow))
        ViewStyler.of(button).setLayoutEnabled(true)
        button.applyDefaultStyle(null)
        // Zeroed so the platform button padding does not squeeze the label inside the fixed
        // 240x40dp size set below.
        button.setPadding(0, 0, 0, 0)
        button.applyRule(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, primaryRule))
        // Clears the Button's default all-caps transformation so the string resource shows in its
        // own case.
        button.transformationMethod = null
        button.setText(R.string.holding_open_after_doHoldingChange)
        button.styleWith { }
        button.setWidth2(button.context.dpToPx(240))
        button.setHeight2(button.context.dpToPx(40))
        button.setExclusiveOnClick { presenter.onMoreDepositClick() }
        ViewBuilder.addView(buttonRow, button)
        ViewBuilder.addView(container, buttonRow)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the notices card. It has a header dated from noticeViewModel, a fixed-height
     * settlement/event list, a news footer bound to fintosNewsViewModel, and a loading indicator
     * driven by the presenter's loading flags.
     */
    private fun ViewManager.layoutNewCard(uiContext: UiContext<Any>) {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setLayoutEnabled(true)
        card.applyDefaultStyle(null)
        val noticeViewModel = viewModel.noticeViewModel
        val cardContext = card.context
        // The header date text is read once here from the card context, not observed.
        card.homeSectionCardContentWithHeader(noticeViewModel.dateLabelText(cardContext), disposable2) {
            // Alias for the outer UI, because inside this lambda `this` is the card container.
            val ui = this@HomeFragmentUI
            val content = LgView(ViewBuilder.getContext(this))
            ViewStyler.of(content).setLayoutEnabled(true)
            content.applyDefaultStyle(null)
            // Applied after the null default so the card background rule sets the content's
            // background.
            content.applyDefaultStyle(ViewStyle.cardBackground())
            content.applyClasses("mb-sm mt-3xs mx-md")

            // Settlement and event list
            val listFrame = MaskedRippleFrameLayout(ViewBuilder.getContext(content))
            ViewStyler.of(listFrame).setLayoutEnabled(true)
            listFrame.applyDefaultStyle(null)
            listFrame.applyClasses("py-md justify-center")
            listFrame.setHeight2(listFrame.context.dpToPx(56))
            // Tapping anywhere on the list frame goes to newCardClick, not to a single row.
            listFrame.setExclusiveOnClick { ui.newCardClick() }

            // The list sits inside this layout within the clickable 56dp frame, and flex-grow
            // fills the frame's width.
            val touchBlocker = TouchBlockingFrameLayout(ViewBuilder.getContext(listFrame))
            ViewStyler.of(touchBlocker).setLayoutEnabled(true)
            touchBlocker.applyDefaultStyle(null)
            touchBlocker.setFlexGrow2()
            val cellModels = ui.viewModel.noticeViewModel.cellModelsList
            val adapter = HomeSettlementAndEventAdapter(cellModels, touchBlocker.context)
            val listView = SpeedyGridBindingListView<HomeSettlementAndEventCellModel>(ViewBuilder.getContext(touchBlocker))
            ViewStyler.of(listView).setLayoutEnabled(true)
            listView.applyDefaultStyle(null)
            listView.adapter = adapter
            // Height 0 plus flex-grow makes the list take the space left inside the fixed 56dp
            // frame, not its own content height, so a long notice list cannot stretch the card.
            ViewStyler.of(listView).setHeight(0.0f)
            listView.applyClasses("flex-grow")
            listView.isVerticalScrollBarEnabled = false
            ViewBuilder.addView(touchBlocker, listView)
            ViewBuilder.addView(listFrame, touchBlocker)
            ViewBuilder.addView(content, listFrame)

            // News footer
            val footer = MaskedRippleFrameLayout(ViewBuilder.getContext(content))
            ViewStyler.of(footer).setLayoutEnabled(true)
            footer.applyDefaultStyle(null)
            // The footer view itself is passed to the handler.
            footer.setExclusiveOnClick { ui.newCardFooterClick(footer) }
            footer.applyClasses("mb-sm border-t-0.5 border-light")

            val headerRow = FlexRowView(ViewBuilder.getContext(footer))
            ViewStyler.of(headerRow).setLayoutEnabled(true)
            headerRow.applyDefaultStyle(null)
            headerRow.applyClasses("mt-sm")

            val iconRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
            val icon = AppCompatTextView(ViewBuilder.getContext(headerRow))
            ViewStyler.of(icon).setLayoutEnabled(true)
            icon.applyDefaultStyle(iconRule)
            icon.isHorizontalScrollBarEnabled = false
            icon.isVerticalScrollBarEnabled = false
            icon.styleWith { }
            ViewBuilder.addView(headerRow, icon)
            // The icon glyph is set after the view joins the row, using the braced iconics name
            // form.
            icon.setIconicsText("{SS_NOMURA_NEWS}")

            val titleSizeRule = combineRules(LabelStyle.captionText, null)
            val titleRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, titleSizeRule)
            val title = AppCompatTextView(ViewBuilder.getContext(headerRow))
            ViewStyler.of(title).setLayoutEnabled(true)
            title.applyDefaultStyle(titleRule)
            title.isHorizontalScrollBarEnabled = false
            title.isVerticalScrollBarEnabled = false
            title.setText(R.string.home_fintos_news_title)
            title.styleWith { }
            ViewBuilder.addView(headerRow, title)

            val dateSizeRule = combineRules(LabelStyle.captionText, null)
            val dateRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, dateSizeRule)
            val dateLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
            ViewStyler.of(dateLabel).setLayoutEnabled(true)
            dateLabel.applyDefaultStyle(dateRule)
            dateLabel.isHorizontalScrollBarEnabled = false
            dateLabel.isVerticalScrollBarEnabled = false
            dateLabel.styleWith { }
            val fintosNewsViewModel = ui.viewModel.fintosNewsViewModel
            // These subscriptions are held in disposable2, so the texts and the enabled state stop
            // updating once it is disposed.
            fintosNewsViewModel.releaseTimeText(dateLabel.context)
                .subscribe(styleRuleConsumer(dateLabel))
                .addTo(ui.disposable2)
            ViewBuilder.addView(headerRow, dateLabel)
            ViewBuilder.addView(footer, headerRow)

            val headlineSizeRule = combineRules(LabelStyle.captionText, null)
            val headlineRule = combineRules(LabelStyle.defaultStyle, LabelStyle.defaultFont, LabelStyle.defaultColor, headlineSizeRule)
            val headline = AppCompatTextView(ViewBuilder.getContext(footer))
            ViewStyler.of(headline).setLayoutEnabled(true)
            headline.applyDefaultStyle(headlineRule)
            headline.isHorizontalScrollBarEnabled = false
            headline.isVerticalScrollBarEnabled = false
            headline.styleWith { }
            ui.viewModel.fintosNewsViewModel.newsTitleText(headline.context)
                .subscribe(styleRuleConsumer(headline))
                .addTo(ui.disposable2)
            ViewBuilder.addView(footer, headline)

            // The footer is only disabled, not hidden, when visible emits false. It stays on
            // screen but stops taking clicks.
            ui.viewModel.fintosNewsViewModel.visible
                .subscribe(footer::setEnabled)
                .addTo(ui.disposable2)
            ViewBuilder.addView(content, footer)
            ViewBuilder.addView(this, content)

            // Loading indicator driven by the presenter's loading flags
            val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
            ViewStyler.of(loadingView).setLayoutEnabled(true)
            loadingView.applyDefaultStyle(null)
            loadingView.styleWith { }
            // The loading indicator is only wired when the host is an ApiLoadingHost. With any
            // other host nothing ever feeds loadingVisible.
            val apiLoadingHost = uiContext.host as? ApiLoadingHost
            if (apiLoadingHost != null) {
                // Each key must match exactly the string the presenter uses for that loading flag.
                // A misspelt key would leave that request out of the combined loading state.
                val loadingAny = combineFlags(apiLoadingHost, listOf(
                    "HomePresenter:loadingCurrentDateTimeKey",
                    "HomePresenter:loadingAllPositionsKey",
                    "HomePresenter:loadingSettlementScheduleKey",
                    "HomePresenter:loadingEventsKey",
                    "HomePresenter:loadingMarginPositionsKey",
                    "HomePresenter:loadingFintosNewsKey"
                ))
                val loadingVisible = loadingView.loadingVisible
                loadingAny.subscribe(loadingVisible::onNext).addTo(ui.disposable2)
            }
            // Added after the content, so it comes last in the card body.
            ViewBuilder.addView(this, loadingView)
        }
        ViewBuilder.addView(this, card)
    }
}

package jp.ne.alravel.sasanqua.view.screen.home

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import chart.ChartValueSelectedListener
import dsl.DimensionUtils
import dsl.UiContext
import dsl.ViewBuilder
import emptystate.addEmptyState
import f7.a
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.extensions.priceBlink
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.view.BaseUI
import jp.ne.alravel.sasanqua.view.components.addHomeSectionHeader
import jp.ne.alravel.sasanqua.view.components.horizontalCardScrollView
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.screen.market.index.formattedLastTime
import layout.LgView
import layout.ViewStyler
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.rxStringOptional
import simplex.laguna.ui.extensions.setAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsLabel
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.formatOptionalNumber
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleBinding
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import y5.d_2

/**
 * Builds the home screen's view tree by hand. It holds the presenter that handles taps and the
 * view model whose observables fill the views.
 */
class HomeFragmentUI :
    BaseUI(), ToolbarBinder, ChartValueSelectedListener
{
    private var scrollView: ObservableScrollView? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private val presenter: HomePresenter
    private var contentLayout: LgView? = null

    private val viewModel: HomeViewModel

    // Builds the market-index section: a header, a title row with setting and show-list actions,
    // an empty state, and a horizontally scrolling row of index cards. The section is added to
    // manager, and layoutNewCard then runs, so its content comes after this section.
    private fun layoutMarketInfo(manager: ViewManager, uiContext: UiContext<Any>) {
        addHomeSectionHeader(manager, R.string.home_section_title_market)
        val section = LgView(ViewBuilder.contextOf(manager))
        ViewStyler.of(section).setEnabled(true)
        section.applyStyleRule(null)
        // マーケット情報タイトル
        val titleRow = FlexRowView(ViewBuilder.contextOf(section))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.applyStyleRule(null)
        titleRow.applyClasses("items-center")
        val titleRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(titleRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.home_market_index_title)
        titleLabel.applyClasses("text-2xs font-text-bold mb-2xs ml-md")
        ViewBuilder.addView(titleRow, titleLabel)

        val settingButton = MaskedRippleFrameLayout(titleRow.context)
        ViewBuilder.contextOf(titleRow)
        ViewStyler.of(settingButton).setEnabled(true)
        settingButton.applyStyleRule(null)
        val settingRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val settingIcon = AppCompatTextView(ViewBuilder.contextOf(settingButton))
        ViewStyler.of(settingIcon).setEnabled(true)
        settingIcon.applyStyleRule(settingRule)
        settingIcon.isHorizontalScrollBarEnabled = false
        settingIcon.isVerticalScrollBarEnabled = false
        settingIcon.applyClasses("ml-sm mb-2xs")
        settingIcon.applyStyleBinding { }
        // The setting icon is a 32dp square, with the same value used for width and height.
        val iconSize = DimensionUtils.dip(settingIcon.context, 32)
        settingIcon.setWidth2(iconSize)
        settingIcon.setHeight2(iconSize)
        ViewBuilder.addView(settingButton, settingIcon)
        // The glyph is set after the icon is added to its ripple container.
        settingIcon.setIconicsLabel("{SS_SETTING}")
        // A tap opens the index setting screen through the presenter.
        settingButton.setExclusiveOnClick {
            presenter.showIndexSetting()
        }
        ViewBuilder.addView(titleRow, settingButton)

        val spacer = LgView(ViewBuilder.contextOf(titleRow))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyleRule(null)
        // This flexible spacer takes the free width in the row, pushing the show-list button to
        // the right edge while the title and setting icon stay on the left.
        spacer.setFlexGrow2()
        ViewBuilder.addView(titleRow, spacer)

        val showListButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(titleRow))
        ViewStyler.of(showListButton).setEnabled(true)
        showListButton.applyStyleRule(null)
        showListButton.applyClasses("mr-md flex-row mb-2xs items-center")
        val linkRule = combineRules(LabelStyle.linkText, null)
        val showListRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, linkRule)
        val showListLabel = AppCompatTextView(ViewBuilder.contextOf(showListButton))
        ViewStyler.of(showListLabel).setEnabled(true)
        showListLabel.applyStyleRule(showListRule)
        showListLabel.isHorizontalScrollBarEnabled = false
        showListLabel.isVerticalScrollBarEnabled = false
        showListLabel.setText(R.string.home_market_index_show_list)
        showListLabel.applyClasses("text-primary")
        ViewBuilder.addView(showListButton, showListLabel)
        val chevronRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val chevronIcon = AppCompatTextView(ViewBuilder.contextOf(showListButton))
        ViewStyler.of(chevronIcon).setEnabled(true)
        chevronIcon.applyStyleRule(chevronRule)
        chevronIcon.isHorizontalScrollBarEnabled = false
        chevronIcon.isVerticalScrollBarEnabled = false
        chevronIcon.applyClasses("text-xs text-primary")
        ViewBuilder.addView(showListButton, chevronIcon)
        chevronIcon.setIconicsLabel("{SS_CHEVRON}")
        // The label and chevron share one ripple container, so tapping either opens the index
        // list.
        showListButton.setExclusiveOnClick {
            presenter.showIndexList()
        }
        ViewBuilder.addView(titleRow, showListButton)
        ViewBuilder.addView(section, titleRow)

        val emptyMessage = section.context.getString(R.string.M0074)
        // The empty-state message is shown while hasMarketIndexObservable is false, which is the
        // negated value passed here.
        section.addEmptyState(emptyMessage, viewModel.hasMarketIndexObservable.negate(), disposable2)

        // Each emission of marketIndexListSubject supplies the list. Every model in it becomes one
        // tappable card, added in list order.
        section.horizontalCardScrollView(viewModel.marketIndexListSubject, { it }, disposable2) { indexList, disposable ->
            for (model in indexList) {
                val card = MaskedRippleFrameLayout(ViewBuilder.contextOf(this))
                ViewStyler.of(card).setEnabled(true)
                card.applyStyleRule(null)
                card.setExclusiveOnClick {
                    presenter.showMarketIndexDetail(model)
                }
                card.applyStyleBinding { }

                val column = ColumnView(ViewBuilder.contextOf(card))
                ViewStyler.of(column).setEnabled(true)
                column.applyStyleRule(null)
                column.applyClasses("m-md")

                val nameRow = FlexRowView(ViewBuilder.contextOf(column))
                ViewStyler.of(nameRow).setEnabled(true)
                nameRow.applyStyleRule(null)
                // The name row has a fixed 14dp height. A long name first shrinks through
                // auto-resize down to 10dp, then is cut with an end ellipsis, so the row never
                // grows.
                nameRow.setHeight2(DimensionUtils.dip(nameRow.context, 14))
                nameRow.applyClasses("items-center")

                val nameRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
                val nameLabel = AppCompatTextView(ViewBuilder.contextOf(nameRow))
                ViewStyler.of(nameLabel).setEnabled(true)
                nameLabel.applyStyleRule(nameRule)
                nameLabel.isHorizontalScrollBarEnabled = false
                nameLabel.isVerticalScrollBarEnabled = false
                nameLabel.applyClasses("text-2xs")
                nameLabel.applyStyleRule(LabelStyle.nameText)
                nameLabel.applyStyleBinding { }
                nameLabel.ellipsize = TextUtils.TruncateAt.END
                // This fixed id is set on the name label of every card, so several views in the
                // section share it.
                nameLabel.id = R.id.home_screen_market_index_name
                nameLabel.setAutoResize(true, minTextSize = DimensionUtils.dip(nameLabel.context, 10))
                // A missing short name falls back to an empty string rather than leaving stale
                // text.
                rxStringOptional(model.index.shortName).mapStringOrDefault("")
                    .E(nameLabel.textWithLayout()).a(disposable)
                ViewBuilder.addView(nameRow, nameLabel)

                val flagViewModel = ImageViewModel()
                val scaleType = ImageView.ScaleType.FIT_CENTER
                val flagImage = ImageViewWrapper(ViewBuilder.contextOf(nameRow), flagViewModel, scaleType)
                ViewStyler.of(flagImage).setEnabled(true)
                flagImage.applyStyleRule(null)
                flagImage.applyStyleBinding { }
                model.countryFlagDrawable.bindTo(flagImage.vm.imageResource).a(disposable)
                ViewBuilder.addView(nameRow, flagImage)
                ViewBuilder.addView(column, nameRow)

                val lastPriceNumberRule = LabelStyle.numberText.combine(null)
                val lastPriceRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, lastPriceNumberRule)
                val lastPriceLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(lastPriceLabel).setEnabled(true)
                lastPriceLabel.applyStyleRule(lastPriceRule)
                lastPriceLabel.isHorizontalScrollBarEnabled = false
                lastPriceLabel.isVerticalScrollBarEnabled = false
                lastPriceLabel.applyClasses("text-sm")
                lastPriceLabel.applyStyleBinding { }
                lastPriceLabel.setAutoResize(true)
                model.last.E(lastPriceLabel.textWithLayout()).a(disposable)
                // The last-price label gets two bindings: model.last sets the text, and
                // model.priceUpdate drives the blink styling.
                model.priceUpdate.priceBlink().E(lastPriceLabel.blinkTextByUpdateModel()).a(disposable)
                ViewBuilder.addView(column, lastPriceLabel)

                val changeNumberRule = LabelStyle.numberText.combine(null)
                val changeRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, changeNumberRule)
                val changeLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(changeLabel).setEnabled(true)
                changeLabel.applyStyleRule(changeRule)
                changeLabel.isHorizontalScrollBarEnabled = false
                changeLabel.isVerticalScrollBarEnabled = false
                changeLabel.applyClasses("text-2xs")
                changeLabel.applyStyleBinding { }
                changeLabel.setAutoResize(true)
                model.change.E(changeLabel.textWithLayout()).a(disposable)
                model.changeColor.formatOptionalNumber(changeLabel.context).E(d_2.a(changeLabel)).a(disposable)
                ViewBuilder.addView(column, changeLabel)

                val rateNumberRule = LabelStyle.numberText.combine(null)
                val rateRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, rateNumberRule)
                val rateLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(rateLabel).setEnabled(true)
                rateLabel.applyStyleRule(rateRule)
                rateLabel.isHorizontalScrollBarEnabled = false
                rateLabel.isVerticalScrollBarEnabled = false
                rateLabel.applyClasses("text-2xs")
                rateLabel.applyStyleBinding { }
                rateLabel.setAutoResize(true)
                model.changeRatio.putUnitPercent(rateLabel.context).E(rateLabel.textWithLayout()).a(disposable)
                model.changeRatioColor.formatOptionalNumber(rateLabel.context).E(d_2.a(rateLabel)).a(disposable)
                // The rate label and the 20dp rateSpace below take opposite values of isShowRate,
                // so exactly one of them is visible. That keeps the card the same height whether
                // or not the rate is shown.
                model.isShowRate(rateLabel.context).E(rateLabel.yogaVisibility()).a(this@HomeFragmentUI.disposable2)
                ViewBuilder.addView(column, rateLabel)

                val rateSpace = LgView(ViewBuilder.contextOf(column))
                ViewStyler.of(rateSpace).setEnabled(true)
                rateSpace.applyStyleRule(null)
                rateSpace.applyStyleBinding { }
                // This 20dp stands in for the hidden rate label's height and must track that
                // label's size to keep cards aligned.
                rateSpace.setHeight2(DimensionUtils.dip(rateSpace.context, 20))
                model.isShowRate(rateSpace.context).negate()
                    .E(rateSpace.yogaVisibility()).a(this@HomeFragmentUI.disposable2)
                ViewBuilder.addView(column, rateSpace)

                val timeRule = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
                val timeLabel = AppCompatTextView(ViewBuilder.contextOf(column))
                ViewStyler.of(timeLabel).setEnabled(true)
                timeLabel.applyStyleRule(timeRule)
                timeLabel.isHorizontalScrollBarEnabled = false
                timeLabel.isVerticalScrollBarEnabled = false
                timeLabel.applyClasses("text-3xs text-dark-gray")
                timeLabel.applyStyleBinding { }
                timeLabel.setAutoResize(true)
                model.formattedLastTime(timeLabel.context).E(d_2.b(timeLabel)).a(disposable)
                ViewBuilder.addView(column, timeLabel)

                ViewBuilder.addView(card, column)
                ViewBuilder.addView(this, card)
            }
        }.setOnTouchListener(object : View.OnTouchListener {
            // Keeps pull-to-refresh from reacting while the cards are scrolled sideways
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Switching pull-to-refresh off during ACTION_MOVE and back on at ACTION_UP or
                // ACTION_CANCEL stops a sideways drag of the cards from starting a refresh.
                // Without the UP/CANCEL branch, refresh would stay off after the first drag. Every
                // branch, including ACTION_DOWN in the else, still forwards to v.onTouchEvent and
                // returns its result, so the scroll view keeps handling the gesture itself.
                return when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // swipeRefreshLayout is lateinit and is read here only when a touch
                        // arrives, not while the layout is built. It must be assigned before the
                        // section can receive touches, or this throws.
                        swipeRefreshLayout.isEnabled = false
                        v.onTouchEvent(event)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        swipeRefreshLayout.isEnabled = true
                        v.onTouchEvent(event)
                    }
                    else -> v.onTouchEvent(event)
                }
            }
        })
        // The section is attached only after all its children and bindings exist.
        ViewBuilder.addView(manager, section)
        // The order matters: anything layoutNewCard adds to manager is placed below the market
        // section.
        layoutNewCard(manager, uiContext)
    }

}

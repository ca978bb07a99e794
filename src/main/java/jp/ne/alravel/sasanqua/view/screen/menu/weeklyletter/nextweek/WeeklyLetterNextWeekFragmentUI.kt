/*
 * Builds the next-week weekly letter screen in code as a tree of Yoga-laid-out views: a close row,
 * a scrolling body with a header, two settlement sections and an event report, a fixed footer with
 * two buttons, and a covering animation view. Dates, display name and images are read from the
 * view model once, while it is being built. Settlement lists, loading indicators, the more-button
 * label and icon, and the event report follow Rx subjects on the view model and boolean flags
 * looked up on the AnkoContext. Every subscription goes into the inherited disposables, and taps
 * are forwarded to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.SettlementType
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.FintosContentHeightWebView
import jp.ne.alravel.sasanqua.view.components.addIconLabel
import jp.ne.alravel.sasanqua.view.components.closeIcon
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list.WeeklySettlementCell
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list.WeeklySettlementResult
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top.lgDoLayoutWithAppTheme
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.emit
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.UiContainerView as ComponentView
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.animateScrollToChild
import simplex.laguna.ui.extensions.flexFill
import simplex.laguna.ui.extensions.setFlexHeight
import simplex.laguna.ui.extensions.setFlexWidth
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyButtonStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.classNames
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addLabelResource
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.views.addSuffixLabelText
import simplex.laguna.ui.views.addValueLabelText
import simplex.laguna.ui.views.lgDynamicLayout
import kc.LgView as FlexLayout
import kc.yogaNode
import java.lang.ref.WeakReference

/**
 * Acts both as the screen's view builder (createView) and as its toolbar listener. The four
 * constructor values are its only inputs. urlOpenable, proxyCredentialProvider and presenter are
 * internal rather than private, so module code that is handed this instance in layoutEvent can
 * read them.
 */
class WeeklyLetterNextWeekFragmentUI(
    private val vm: WeeklyLetterNextWeekViewModel,
    internal val presenter: WeeklyLetterNextWeekPresenter,
    internal val urlOpenable: UrlOpener,
    internal val proxyCredentialProvider: ProxyAuthenticator
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Assigned in createView once the scroll body is built, and read only by the collapse handlers
     * in settlementCell. Those handlers run on a tap, so the field is always set by then. Reading
     * it before createView throws UninitializedPropertyAccessException.
     */
    private lateinit var scrollView: ObservableScrollView
    /**
     * Has no initial value and is never assigned by the methods of this class. Reading it before
     * something else sets it throws UninitializedPropertyAccessException.
     */
    internal lateinit var contentView: FintosContentHeightWebView

    /**
     * Children are attached in a fixed order. The close row and the scroll body go into
     * rootColumn, then the footer is added after the scroll, so it stays pinned below it instead
     * of scrolling. The animation view is added to the outer layout last, so in the default child
     * drawing order it is drawn above rootColumn.
     */
    override fun createView(ui: AnkoContext<Any>): View = ui.lgDoLayoutWithAppTheme(R.style.VRWhiteTheme) {
        style { }

        val rootColumn = FlexLayout(AnkoInternals.getContext(this))
        rootColumn.yogaNode.setLayoutEnabled(true)
        rootColumn.applyStyle(null)
        rootColumn.flexFill()
        // Reserves 24dp at the top before the close row.
        rootColumn.setPaddingTop(rootColumn.context.dip(24))

        val closeRow = FlexLayout(AnkoInternals.getContext(rootColumn))
        closeRow.yogaNode.setLayoutEnabled(true)
        closeRow.applyStyle(null)
        closeRow.classNames("px-sm pb-md")

        val closeContainer = FlexLayout(AnkoInternals.getContext(closeRow))
        closeContainer.yogaNode.setLayoutEnabled(true)
        closeContainer.applyStyle(null)
        closeContainer.classNames("flex-grow items-end")
        // Closing here has the same effect as the footer's back button: both call
        // presenter.popBackStack().
        closeContainer.closeIcon { presenter.popBackStack() }
        AnkoInternals.addView(closeRow, closeContainer)
        AnkoInternals.addView(rootColumn, closeRow)

        val scroll = ObservableScrollView(AnkoInternals.getContext(rootColumn))
        scroll.yogaNode.setLayoutEnabled(true)
        scroll.applyStyle(null)
        scroll.yogaNode.setLayoutEnabled(true)
        scroll.flexFill()
        // A zero height combined with flexFill makes the scroll take its height from the space
        // left between the close row and the footer, not from its content. Overflow SCROLL then
        // lets the content grow taller than that space.
        scroll.yogaNode.setHeight(0f)
        scroll.yogaNode.setOverflow(YogaOverflow.SCROLL)
        // A fixed id lets the view be looked up by id, and Android only saves and restores a
        // view's state when it has an id.
        scroll.id = R.id.weekly_letter_next_week_fragment_scroll_view

        val contentColumn = FlexLayout(AnkoInternals.getContext(scroll))
        contentColumn.yogaNode.setLayoutEnabled(true)
        contentColumn.applyStyle(null)
        // The order of these three calls is the on-screen order of the header, settlement and
        // event sections.
        contentColumn.layoutHeaderArea()
        contentColumn.layoutSettlement(ui)
        contentColumn.layoutEvent(ui)
        AnkoInternals.addView(scroll, contentColumn)
        AnkoInternals.addView(rootColumn, scroll)
        scrollView = scroll

        rootColumn.layoutFooterArea()
        AnkoInternals.addView(this, rootColumn)

        layoutAnimationView()
    }

    /**
     * Hides the host toolbar, because this screen draws its own close row instead.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        toolbar.setVisibility(View.GONE)
        toolbar.style { }
    }

    /**
     * Builds the Monday-to-Friday date row, the greeting, the image and the message. Every value
     * is read once when this runs, so later changes to vm.dateResult or vm.displayName are not
     * shown until the view is built again.
     */
    private fun ViewManager.layoutHeaderArea() {
        val headerColumn = FlexLayout(AnkoInternals.getContext(this))
        headerColumn.yogaNode.setLayoutEnabled(true)
        headerColumn.applyStyle(null)
        headerColumn.style { }

        val dateRow = FlexRowView(AnkoInternals.getContext(headerColumn))
        dateRow.yogaNode.setLayoutEnabled(true)
        dateRow.applyStyle(null)
        dateRow.style { }

        // When dateResult is null, null is passed on, and weeklyLetterLabel decides what text that
        // gives.
        val mondayText = weeklyLetterLabel(vm, vm.dateResult?.nextMonday, dateRow.context)
        val mondayStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.title, null)
        )
        val mondayLabel = AppCompatTextView(AnkoInternals.getContext(dateRow))
        mondayLabel.yogaNode.setLayoutEnabled(true)
        mondayLabel.applyStyle(mondayStyle)
        mondayLabel.isHorizontalScrollBarEnabled = false
        mondayLabel.isVerticalScrollBarEnabled = false
        mondayLabel.text = mondayText
        mondayLabel.style { }
        AnkoInternals.addView(dateRow, mondayLabel)

        // Suffix labels use the subtitle style, while the date and range labels use the title
        // style.
        val mondaySuffixStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.subtitle, null)
        )
        val mondaySuffixLabel = AppCompatTextView(AnkoInternals.getContext(dateRow))
        mondaySuffixLabel.yogaNode.setLayoutEnabled(true)
        mondaySuffixLabel.applyStyle(mondaySuffixStyle)
        mondaySuffixLabel.isHorizontalScrollBarEnabled = false
        mondaySuffixLabel.isVerticalScrollBarEnabled = false
        mondaySuffixLabel.text = "(\u6708)"
        mondaySuffixLabel.style { }
        AnkoInternals.addView(dateRow, mondaySuffixLabel)

        val rangeStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.title, null)
        )
        val rangeLabel = AppCompatTextView(AnkoInternals.getContext(dateRow))
        rangeLabel.yogaNode.setLayoutEnabled(true)
        rangeLabel.applyStyle(rangeStyle)
        rangeLabel.isHorizontalScrollBarEnabled = false
        rangeLabel.isVerticalScrollBarEnabled = false
        rangeLabel.text = "\u301c"
        rangeLabel.style { }
        AnkoInternals.addView(dateRow, rangeLabel)

        val fridayText = weeklyLetterLabel(vm, vm.dateResult?.nextFriday, dateRow.context)
        val fridayStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.title, null)
        )
        val fridayLabel = AppCompatTextView(AnkoInternals.getContext(dateRow))
        fridayLabel.yogaNode.setLayoutEnabled(true)
        fridayLabel.applyStyle(fridayStyle)
        fridayLabel.isHorizontalScrollBarEnabled = false
        fridayLabel.isVerticalScrollBarEnabled = false
        fridayLabel.text = fridayText
        fridayLabel.style { }
        AnkoInternals.addView(dateRow, fridayLabel)

        val fridaySuffixStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.subtitle, null)
        )
        val fridaySuffixLabel = AppCompatTextView(AnkoInternals.getContext(dateRow))
        fridaySuffixLabel.yogaNode.setLayoutEnabled(true)
        fridaySuffixLabel.applyStyle(fridaySuffixStyle)
        fridaySuffixLabel.isHorizontalScrollBarEnabled = false
        fridaySuffixLabel.isVerticalScrollBarEnabled = false
        fridaySuffixLabel.text = "(\u91d1)"
        fridaySuffixLabel.style { }
        AnkoInternals.addView(dateRow, fridaySuffixLabel)

        // A 4dp right padding on the whole date row.
        dateRow.setPaddingRight(dateRow.context.dip(4))
        AnkoInternals.addView(headerColumn, dateRow)

        // displayName is inserted as the format argument of the string resource.
        val headerText = headerColumn.context.getString(R.string.weeklyLetter_header, vm.displayName)
        val headerStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.title, null)
        )
        val headerLabel = AppCompatTextView(AnkoInternals.getContext(headerColumn))
        headerLabel.yogaNode.setLayoutEnabled(true)
        headerLabel.applyStyle(headerStyle)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        headerLabel.text = headerText
        headerLabel.style { }
        headerLabel.setPaddingRight(headerLabel.context.dip(10))
        AnkoInternals.addView(headerColumn, headerLabel)

        val imageModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val image = ImageViewWrapper(AnkoInternals.getContext(headerColumn), imageModel, scaleType)
        image.yogaNode.setLayoutEnabled(true)
        image.applyStyle(null)
        image.style { }
        // The drawable is set by emitting its resource id into the wrapper's own view model, not
        // by calling setImageResource directly.
        image.vm.imageResource.emit(R.drawable.ic_report_next_week)
        image.setPaddingRight(image.context.dip(10))
        AnkoInternals.addView(headerColumn, image)

        // Uses the same displayName argument as the header, with a different string resource.
        val messageText = headerColumn.context.getString(R.string.weeklyLetter_message_nextWeek, vm.displayName)
        val messageStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.body, null)
        )
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(headerColumn))
        messageLabel.yogaNode.setLayoutEnabled(true)
        messageLabel.applyStyle(messageStyle)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = messageText
        messageLabel.style { }
        messageLabel.setPaddingRight(messageLabel.context.dip(10))
        AnkoInternals.addView(headerColumn, messageLabel)

        AnkoInternals.addView(this, headerColumn)
    }

    /**
     * Adds the settlement section title, then the holdings and favorites cells separated by an
     * empty spacer. Each loading key must equal the key under which its flag was stored on the
     * context; otherwise getBooleanFlag can return null and that cell's loading indicator is never
     * bound.
     */
    private fun ViewManager.layoutSettlement(ui: AnkoContext<Any>) {
        // settlement
        addIconLabel(SasanquaFontIcons.Icon.SS_SETTLEMENT, R.string.weeklyLetter_section_header_settlement)

        // holdings
        settlementCell(
            ui,
            R.string.weeklyLetter_settlement_asset_holdings_schedule,
            vm.holdingSettlements,
            "WeeklyLetterNextWeekPresenter:loadingHoldingsKey",
            SettlementType.HOLDING,
            true
        )

        // empty cell
        val spacer = FlexLayout(AnkoInternals.getContext(this))
        // This view has no children, so it only adds separation between the two cells.
        spacer.yogaNode.setLayoutEnabled(true)
        spacer.applyStyle(null)
        spacer.style { }
        AnkoInternals.addView(this, spacer)

        // favorites
        settlementCell(
            ui,
            R.string.weeklyLetter_settlement_favorite_stocks_schedule,
            vm.favoriteSettlements,
            "WeeklyLetterNextWeekPresenter:loadingFavoritesKey",
            SettlementType.FAVORITE,
            false
        )
    }

    /**
     * Adds the event title, then a column holding the dynamic event report and, after it, a
     * loading indicator. The lgDynamicLayout subscription goes into disposables, so it ends with
     * the screen.
     */
    private fun ViewManager.layoutEvent(ui: AnkoContext<Any>) {
        // event
        addIconLabel(SasanquaFontIcons.Icon.SS_EVENT, R.string.weeklyLetter_section_header_event)

        val eventColumn = FlexLayout(AnkoInternals.getContext(this))
        eventColumn.yogaNode.setLayoutEnabled(true)
        eventColumn.applyStyle(null)
        // The web view is rebuilt on each eventReport emission, and contentView is overwritten,
        // so it always holds the most recent one.
        disposables.add(eventColumn.lgDynamicLayout(vm.eventReport, LayoutEventDynamicLayout(eventColumn, this@WeeklyLetterNextWeekFragmentUI)::invoke))

        val loadingView = LoadingView(AnkoInternals.getContext(eventColumn), LoadingViewUI())
        loadingView.yogaNode.setLayoutEnabled(true)
        loadingView.applyStyle(null)
        // A null result from the flag lookup skips the whole chain, which leaves the loading view
        // in its default state.
        ui.getBooleanFlag("WeeklyLetterNextWeekPresenter:loadingReportKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        AnkoInternals.addView(eventColumn, loadingView)

        AnkoInternals.addView(this, eventColumn)
    }

    /**
     * Builds a bordered row with the back button, a fixed 13dp spacer and the next-week button,
     * and attaches it to rootColumn below the scroll area.
     */
    private fun ViewManager.layoutFooterArea() {
        val footerColumn = FlexLayout(AnkoInternals.getContext(this))
        footerColumn.yogaNode.setLayoutEnabled(true)
        footerColumn.applyStyle(null)
        footerColumn.style { }

        val buttonRow = FlexRowView(AnkoInternals.getContext(footerColumn))
        buttonRow.yogaNode.setLayoutEnabled(true)
        buttonRow.applyStyle(null)
        buttonRow.classNames("border-t-0.5 border-light")
        buttonRow.applyStyle(ProjectViewStyle.footerViewStyle)

        val backContainer = ColumnView(AnkoInternals.getContext(buttonRow))
        backContainer.yogaNode.setLayoutEnabled(true)
        backContainer.applyStyle(null)
        backContainer.style { }
        val backText = backContainer.context.getString(R.string.weeklyLetter_button_back)
        val backStyle = styleOf(FooterGrayButtonStyle)
        val backButton = Button(AnkoInternals.getContext(backContainer))
        backButton.yogaNode.setLayoutEnabled(true)
        backButton.applyStyle(null)
        // Padding is cleared before the button style is applied, so only the style's padding is
        // left.
        backButton.setPadding(0, 0, 0, 0)
        backButton.applyButtonStyle(combineStyles(ButtonStyle.base, ButtonStyle.noElevation, backStyle))
        // A null transformation method shows the label exactly as written, instead of the all-caps
        // text Button can apply by default.
        backButton.transformationMethod = null
        backButton.text = backText
        backButton.setExclusiveOnClick { presenter.popBackStack() }
        AnkoInternals.addView(backContainer, backButton)
        AnkoInternals.addView(buttonRow, backContainer)

        val spacer = FlexLayout(AnkoInternals.getContext(buttonRow))
        spacer.yogaNode.setLayoutEnabled(true)
        spacer.applyStyle(null)
        spacer.setFlexWidth(spacer.context.dip(13))
        AnkoInternals.addView(buttonRow, spacer)

        val nextContainer = ColumnView(AnkoInternals.getContext(buttonRow))
        nextContainer.yogaNode.setLayoutEnabled(true)
        nextContainer.applyStyle(null)
        nextContainer.style { }
        val nextText = nextContainer.context.getString(R.string.weeklyLetter_button_nextWeek)
        val nextStyle = styleOf(FooterPrimaryButtonStyle)
        val nextButton = Button(AnkoInternals.getContext(nextContainer))
        nextButton.yogaNode.setLayoutEnabled(true)
        nextButton.applyStyle(null)
        nextButton.setPadding(0, 0, 0, 0)
        nextButton.applyButtonStyle(combineStyles(ButtonStyle.base, ButtonStyle.noElevation, nextStyle))
        nextButton.transformationMethod = null
        nextButton.text = nextText
        // The next-week button hands off to presenter.showLastWeeklyLetter().
        nextButton.setExclusiveOnClick { presenter.showLastWeeklyLetter() }
        AnkoInternals.addView(nextContainer, nextButton)
        AnkoInternals.addView(buttonRow, nextContainer)

        AnkoInternals.addView(footerColumn, buttonRow)
        AnkoInternals.addView(this, footerColumn)
    }

    /**
     * Builds a full overlay: a center-cropped splash background, a label and the same
     * Monday-to-Friday date row as the header. The view model gets only a WeakReference, so
     * keeping the view model alive does not keep this view alive after the screen is destroyed.
     */
    private fun ViewManager.layoutAnimationView() {
        val animationView = MaskedRippleView(AnkoInternals.getContext(this))
        animationView.yogaNode.setLayoutEnabled(true)
        animationView.applyStyle(null)
        vm.animationView = WeakReference(animationView)
        animationView.style { }

        val overlayColumn = FlexLayout(AnkoInternals.getContext(animationView))
        overlayColumn.yogaNode.setLayoutEnabled(true)
        overlayColumn.applyStyle(null)
        overlayColumn.style { }
        overlayColumn.style { }

        val scaleType = ImageView.ScaleType.CENTER_CROP
        val imageModel = ImageViewModel()
        val backgroundImage = ImageViewWrapper(AnkoInternals.getContext(overlayColumn), imageModel, scaleType)
        backgroundImage.yogaNode.setLayoutEnabled(true)
        backgroundImage.applyStyle(null)
        backgroundImage.style { }
        backgroundImage.vm.imageResource.emit(R.drawable.ic_splash_background)
        AnkoInternals.addView(overlayColumn, backgroundImage)

        // One empty style rule is shared by every overlay label.
        val textStyle = styleRule { }
        overlayColumn.addLabelResource(R.string.weeklyLetter_label_nextWeekAnimationOverView, textStyle)

        val dateRow = FlexRowView(AnkoInternals.getContext(overlayColumn))
        dateRow.yogaNode.setLayoutEnabled(true)
        dateRow.applyStyle(null)
        dateRow.style { }
        // The dates are formatted again here, with the same inputs as the header, so the two rows
        // match.
        dateRow.addValueLabelText(
            weeklyLetterLabel(vm, vm.dateResult?.nextMonday, dateRow.context),
            textStyle
        )
        dateRow.addSuffixLabelText("(\u6708)", textStyle)
        dateRow.addValueLabelText("\u301c", textStyle)
        dateRow.addValueLabelText(
            weeklyLetterLabel(vm, vm.dateResult?.nextFriday, dateRow.context),
            textStyle
        )
        dateRow.addSuffixLabelText("(\u91d1)", textStyle)
        dateRow.setPaddingRight(dateRow.context.dip(4))
        AnkoInternals.addView(overlayColumn, dateRow)

        AnkoInternals.addView(animationView, overlayColumn)
        // Setting any click listener makes the view clickable, so taps that land on the overlay
        // are consumed instead of reaching the views under it.
        animationView.setOnClickListener { }
        // presenter.hideView gets the view before it is attached to the layout.
        presenter.hideView(animationView)
        AnkoInternals.addView(this, animationView)
    }

    /**
     * Builds the expand/collapse control for one settlement list. The label, the arrow icon and
     * the button's visibility are each bound to an observable, and onClick is supplied by the
     * caller.
     */
    private fun ViewManager.moreSettlementsButton(
        settlements: BehaviorSubject<RxOptional<List<WeeklySettlementResult>>>,
        expanded: BehaviorSubject<Boolean>,
        onClick: () -> Unit
    ) {
        val button = MaskedRippleView(AnkoInternals.getContext(this))
        button.yogaNode.setLayoutEnabled(true)
        button.applyStyle(null)
        button.classNames("items-center py-xs")

        val row = FlexRowView(AnkoInternals.getContext(button))
        row.yogaNode.setLayoutEnabled(true)
        row.applyStyle(null)
        row.classNames("justify-end")

        val textStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.subtitle, null)
        )
        val textLabel = AppCompatTextView(AnkoInternals.getContext(row))
        textLabel.yogaNode.setLayoutEnabled(true)
        textLabel.applyStyle(textStyle)
        textLabel.isHorizontalScrollBarEnabled = false
        textLabel.isVerticalScrollBarEnabled = false
        // The label text is recomputed from the expanded flag on each emission, and textWithLayout
        // applies it.
        weeklyLetterMoreSettlements(vm, expanded, textLabel.context)
            .subscribe(textLabel.textWithLayout())
            .addTo(disposables)
        textLabel.classNames("text-primary")
        AnkoInternals.addView(row, textLabel)

        // The first icon name comes from weeklyLetterMoreText, and later icons come from the
        // subscription below.
        val iconName = weeklyLetterMoreText(vm, expanded)
        val iconStyle = combineStyles(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
        val iconLabel = AppCompatTextView(AnkoInternals.getContext(row))
        iconLabel.yogaNode.setLayoutEnabled(true)
        iconLabel.applyStyle(iconStyle)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.classNames("text-primary text-md pl-2xs")
        iconLabel.style { }
        // Braces make the name an icon token for setIconText; for example, false gives
        // "{ss-arrow-down}". Because expanded is a BehaviorSubject, subscribing sets the icon
        // right away if the subject holds a value. The later setIconText call then overwrites it
        // with iconName until expanded emits again.
        expanded.map { isExpanded -> if (isExpanded) "ss-arrow-up" else "ss-arrow-down" }
            .subscribe { icon -> iconLabel.setIconText("{$icon}") }
            .addTo(disposables)
        AnkoInternals.addView(row, iconLabel)
        iconLabel.setIconText("{$iconName}")

        AnkoInternals.addView(button, row)
        button.setExclusiveOnClick { onClick() }
        // The button's Yoga visibility follows each value that weeklyLetterExistMore emits for
        // this list.
        vm.weeklyLetterExistMore(settlements)
            .subscribe(button.yogaVisibility())
            .addTo(disposables)
        AnkoInternals.addView(this, button)
    }

    /**
     * Builds one settlement section: title, a fixed column header, a list rebuilt whenever
     * weeklyLetterSettlements emits, the more button, and a loading indicator bound to loadingKey.
     * `type` picks which expanded flag and toggle are used. `isCyveTra` is forwarded on row
     * taps.
     */
    private fun ViewManager.settlementCell(
        ui: AnkoContext<Any>,
        titleRes: Int,
        settlements: BehaviorSubject<RxOptional<List<WeeklySettlementResult>>>,
        loadingKey: String,
        type: SettlementType,
        isCyveTra: Boolean
    ) {
        val cellColumn = FlexLayout(AnkoInternals.getContext(this))
        cellColumn.yogaNode.setLayoutEnabled(true)
        cellColumn.applyStyle(null)

        val titleText = cellColumn.context.getString(titleRes)
        val titleStyle = combineStyles(
            LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
            combineStyles(LabelStyle.subtitle, null)
        )
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(cellColumn))
        titleLabel.yogaNode.setLayoutEnabled(true)
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = titleText
        titleLabel.classNames("m-md font-text-bold")
        AnkoInternals.addView(cellColumn, titleLabel)

        val headerRow = FlexRowView(AnkoInternals.getContext(cellColumn))
        headerRow.yogaNode.setLayoutEnabled(true)
        headerRow.applyStyle(null)
        headerRow.style { }
        headerRow.classNames("items-center")
        // The column header row has a fixed height of 36dp.
        headerRow.setFlexHeight(headerRow.context.dip(36))

        // 株式名/銘柄名
        val stockText = headerRow.context.getString(R.string.weeklyLetter_settlement_stock)
        val stockStyle = combineStyles(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
        val stockLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        stockLabel.yogaNode.setLayoutEnabled(true)
        stockLabel.applyStyle(stockStyle)
        stockLabel.isHorizontalScrollBarEnabled = false
        stockLabel.isVerticalScrollBarEnabled = false
        stockLabel.text = stockText
        // Each of the three header cells has flex-grow with a flex basis of 0, so they split the
        // row width equally whatever their text length; the third one is right-aligned.
        stockLabel.classNames("text-2xs ml-md flex-grow flex-basis-0")
        AnkoInternals.addView(headerRow, stockLabel)

        // 決算期末
        val periodText = headerRow.context.getString(R.string.weeklyLetter_settlement_period)
        val periodStyle = combineStyles(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
        val periodLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        periodLabel.yogaNode.setLayoutEnabled(true)
        periodLabel.applyStyle(periodStyle)
        periodLabel.isHorizontalScrollBarEnabled = false
        periodLabel.isVerticalScrollBarEnabled = false
        periodLabel.text = periodText
        periodLabel.classNames("text-2xs ml-md flex-grow flex-basis-0")
        AnkoInternals.addView(headerRow, periodLabel)

        // 発表予定日
        val announcementColumn = FlexLayout(AnkoInternals.getContext(headerRow))
        announcementColumn.yogaNode.setLayoutEnabled(true)
        announcementColumn.applyStyle(null)
        announcementColumn.classNames("mr-md items-end flex-grow flex-basis-0")
        val announcementText =
            announcementColumn.context.getString(R.string.weeklyLetter_settlement_announcement_date)
        val announcementStyle = combineStyles(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, null)
        val announcementLabel = AppCompatTextView(AnkoInternals.getContext(announcementColumn))
        announcementLabel.yogaNode.setLayoutEnabled(true)
        announcementLabel.applyStyle(announcementStyle)
        announcementLabel.isHorizontalScrollBarEnabled = false
        announcementLabel.isVerticalScrollBarEnabled = false
        announcementLabel.text = announcementText
        announcementLabel.classNames("text-2xs")
        AnkoInternals.addView(announcementColumn, announcementLabel)
        AnkoInternals.addView(headerRow, announcementColumn)
        AnkoInternals.addView(cellColumn, headerRow)

        val listColumn = FlexLayout(AnkoInternals.getContext(cellColumn))
        listColumn.yogaNode.setLayoutEnabled(true)
        listColumn.applyStyle(null)
        // The builder gets each emission plus a disposable for that build. Each row's own UI
        // disposables are added to that disposable, which ties them to the build rather than to
        // the screen.
        disposables.add(
            listColumn.lgDynamicLayout(weeklyLetterSettlements(vm, settlements, type)) { list, disposable ->
                val value = list.value ?: return@lgDynamicLayout
                if (value.isEmpty()) {
                    val emptyColumn = FlexLayout(AnkoInternals.getContext(this))
                    emptyColumn.yogaNode.setLayoutEnabled(true)
                    emptyColumn.applyStyle(null)
                    emptyColumn.style { }
                    val emptyText = emptyColumn.context.getString(R.string.M0023)
                    val emptyStyle = combineStyles(
                        LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize,
                        combineStyles(LabelStyle.note, null)
                    )
                    val emptyLabel = AppCompatTextView(AnkoInternals.getContext(emptyColumn))
                    emptyLabel.yogaNode.setLayoutEnabled(true)
                    emptyLabel.applyStyle(emptyStyle)
                    emptyLabel.isHorizontalScrollBarEnabled = false
                    emptyLabel.isVerticalScrollBarEnabled = false
                    emptyLabel.text = emptyText
                    emptyLabel.style { }
                    AnkoInternals.addView(emptyColumn, emptyLabel)
                    AnkoInternals.addView(this, emptyColumn)
                    return@lgDynamicLayout
                }
                for (item in value) {
                    val itemView = MaskedRippleView(AnkoInternals.getContext(this))
                    itemView.yogaNode.setLayoutEnabled(true)
                    itemView.applyStyle(null)
                    // Each item becomes a WeeklySettlementCell wrapped in a container view, inside
                    // a ripple view that handles the tap.
                    val cell = WeeklySettlementCell<BaseRelativeView>(item)
                    val cellView = ComponentView(AnkoInternals.getContext(itemView), cell)
                    cellView.yogaNode.setLayoutEnabled(true)
                    disposable.add(cellView.ui.disposables)
                    AnkoInternals.addView(itemView, cellView)
                    // isCyveTra travels with each row, so the presenter can tell a holdings
                    // tap (true) from a favorites tap (false).
                    itemView.setExclusiveOnClick { presenter.onStockClicked(item.data, isCyveTra) }
                    AnkoInternals.addView(this, itemView)
                }
            }
        )
        AnkoInternals.addView(cellColumn, listColumn)

        // Only HOLDING uses the holdings flag and toggleFlagTwo; any other type uses the favorites
        // flag and toggleFlagOne.
        if (SettlementType.HOLDING == type) {
            cellColumn.moreSettlementsButton(settlements, vm.holdingsExpanded) {
                presenter.toggleFlagTwo()
                // The flag is read right after the toggle. If it now reads false, meaning the list
                // collapsed, the scroll jumps without animation to this section's title, so the
                // view is not left below the shortened list. requireValue expects the subject to
                // already hold a value.
                if (!vm.holdingsExpanded.requireValue()) {
                    scrollView.animateScrollToChild(titleLabel, animated = false)
                }
            }
        } else {
            cellColumn.moreSettlementsButton(settlements, vm.favoritesExpanded) {
                presenter.toggleFlagOne()
                if (!vm.favoritesExpanded.requireValue()) {
                    scrollView.animateScrollToChild(titleLabel, animated = false)
                }
            }
        }

        // This cell's loading indicator sits after the more button and follows the flag stored
        // under loadingKey.
        val loadingView = LoadingView(AnkoInternals.getContext(cellColumn), LoadingViewUI())
        loadingView.yogaNode.setLayoutEnabled(true)
        loadingView.applyStyle(null)
        ui.getBooleanFlag(loadingKey)
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        AnkoInternals.addView(cellColumn, loadingView)

        AnkoInternals.addView(this, cellColumn)
    }
}

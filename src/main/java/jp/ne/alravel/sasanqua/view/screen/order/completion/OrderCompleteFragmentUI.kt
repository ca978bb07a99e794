/*
 * Builds the order-completion screen for a fragment and wires it to OrderCompletionViewState and
 * OrderCompletePresenter. createView assembles a frame holding a coordinator with a scroll view,
 * plus a footer button. The scroll view's content is a confirmation block and a price alert card,
 * each given the same fixed height. Text and card visibility come from the view state, and taps go
 * to the presenter for navigation and alert registration. The two Rx subscriptions, card
 * visibility and the success snackbar, share one CompositeDisposable that createView clears first,
 * so a rebuilt view replaces them rather than stacking them; bindToolbar separately sets the title
 * and a close button.
 */
package jp.ne.alravel.sasanqua.view.screen.order.completion

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewManager
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import org.jetbrains.anko.internals.AnkoInternals as LayoutInternals
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip

import kc.LgView as FlexLayout
import kc.StyledFrameLayout
import kc.yogaNode

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.cardBackground

import app.mapping.enums.assetHoldingType

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.applyTextDefaults
import simplex.laguna.ui.extensions.flexFill
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.flexHeight
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.iconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyButtonStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.classes
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView

/**
 * screenHeight, when non-null, replaces the display height used to size the two content sections;
 * vm and presenter are read both while building and later inside click and subscription callbacks.
 */
class OrderCompleteFragmentUI(
    private val vm: OrderCompletionViewState, private val presenter: OrderCompletePresenter,
    private val screenHeight: Int?
) : UiComponent<Any>, NavigationToolbarListener, BaseOrderLayouts {
    /**
     * Holds the subscriptions made while building the view; the shown code only clears it and
     * never disposes it, so the same composite can be reused across rebuilds.
     */
    private var disposables = CompositeDisposable()

    /**
     * Builds bottom-up: each child is configured before LayoutInternals.addView attaches it to its
     * parent, and root is added to ui last and returned. The footer is attached to root after
     * containerView, so it sits below the scrolling area.
     */
    override fun createView(ui: UiContext<out Any>): View {
        // Drops the subscriptions bound to any previously built view before binding the new one.
        disposables.clear()
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(LayoutInternals.getContext(ui))
        root.yogaNode().setLayoutEnabled(true)
        root.applyStyle(rule)
        root.classes("border-t-0.5 border-light")
        root.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_content_background)
        }
        // The coordinator wraps the scroll view so that the snackbar bound below has a
        // CoordinatorLayout to attach to.
        val containerView = CoordinatorLayout(LayoutInternals.getContext(root))
        containerView.yogaNode().setLayoutEnabled(true)
        containerView.applyStyle(null)
        containerView.flexFill()
        // Resources.getSystem() reports the metrics of the whole display rather than this window,
        // so the fallback includes system bars.
        val height = screenHeight ?: Resources.getSystem().displayMetrics.heightPixels
        // Body and price alert area each take half of the height left after the fixed chrome
        val scrollHeight = ((height - containerView.context.dip(144)) * 0.5).toFloat()
        val scrollView = ObservableScrollView(LayoutInternals.getContext(containerView))
        scrollView.yogaNode().setLayoutEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode().setLayoutEnabled(true)
        scrollView.flexFill()
        // A zero base height together with flexFill makes the scroll view take only the space its
        // parent leaves, while SCROLL overflow lets the taller content be scrolled.
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.order_complete_scroll_view
        val contentView = FlexLayout(LayoutInternals.getContext(scrollView))
        contentView.yogaNode().setLayoutEnabled(true)
        contentView.applyStyle(null)
        contentView.flexFill()
        val body = FlexLayout(LayoutInternals.getContext(contentView))
        body.yogaNode().setLayoutEnabled(true)
        body.applyStyle(null)
        // Fixed height; the spacers inside layoutBody share whatever height the icon and message
        // leave free.
        body.flexHeight(scrollHeight)
        layoutBody(body)
        LayoutInternals.addView(contentView, body)
        val price = FlexLayout(LayoutInternals.getContext(contentView))
        price.yogaNode().setLayoutEnabled(true)
        price.applyStyle(null)
        price.flexHeight(scrollHeight)
        // justify-start keeps the alert card at the top of its half instead of spreading or
        // centring it.
        price.classes("justify-start")
        layoutPriceAlertArea(price)
        LayoutInternals.addView(contentView, price)
        LayoutInternals.addView(scrollView, contentView)
        LayoutInternals.addView(containerView, scrollView)
        // Must receive the coordinator, because the snackbar is made on this view; a
        // CoordinatorLayout parent also lets the snackbar be swiped away.
        bindAlertCompletionSnackBar(containerView.context, containerView)
        LayoutInternals.addView(root, containerView)
        layoutFooter(root)
        LayoutInternals.addView(ui, root)
        return root
    }

    /**
     * Centres the check icon and message vertically with uneven spacing: the top spacer grows 3
     * and the bottom one 2, so three fifths of the free height lie above. Example: 200 px free
     * gives 120 px above and 80 px below.
     */
    private fun layoutBody(manager: ViewManager) {
        val column = ColumnView(LayoutInternals.getContext(manager))
        column.yogaNode().setLayoutEnabled(true)
        column.applyStyle(null)
        column.classes("items-center")
        val topSpacer = FlexRowView(LayoutInternals.getContext(column))
        topSpacer.yogaNode().setLayoutEnabled(true)
        topSpacer.applyStyle(null)
        topSpacer.flexGrow(3f)
        LayoutInternals.addView(column, topSpacer)
        val row = FlexRowView(LayoutInternals.getContext(column))
        row.yogaNode().setLayoutEnabled(true)
        row.applyStyle(null)
        val content = FlexLayout(LayoutInternals.getContext(row))
        content.yogaNode().setLayoutEnabled(true)
        content.applyStyle(null)
        // px-md gives the icon and message horizontal padding so long messages do not touch the
        // screen edges.
        content.classes("items-center px-md")
        val iconContainer = FlexLayout(LayoutInternals.getContext(content))
        iconContainer.yogaNode().setLayoutEnabled(true)
        iconContainer.applyStyle(null)
        iconContainer.mergeStyle {
            // The bottom padding separates the icon from the message below it.
            paddingBottom = iconContainer.context.dip(31)
        }
        val iconStyle = combineStyles(
            LabelStyle.defaultFont, LabelStyle.defaultTextColor, LabelStyle.defaultTextSize, null
        )
        val icon = AppCompatTextView(LayoutInternals.getContext(iconContainer))
        icon.yogaNode().setLayoutEnabled(true)
        icon.applyStyle(iconStyle)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.mergeStyle { context ->
            backgroundColorAttr(R.attr.lg_color_content_background)
            alignSelf(YogaAlign.CENTER)
            textSizePixel = context.dip(72)
            textColor(R.attr.lg_color_primary)
        }
        LayoutInternals.addView(iconContainer, icon)
        icon.iconicsText("{SS_OK}")
        LayoutInternals.addView(content, iconContainer)
        val bold = LabelStyle.bold
        val messageStyle = combineStyles(
            LabelStyle.defaultFont, LabelStyle.defaultTextColor, LabelStyle.defaultTextSize,
            combineStyles(LabelStyle.medium, bold)
        )
        val message = AppCompatTextView(LayoutInternals.getContext(content))
        message.yogaNode().setLayoutEnabled(true)
        message.applyStyle(messageStyle)
        message.isHorizontalScrollBarEnabled = false
        message.isVerticalScrollBarEnabled = false
        message.mergeStyle {
            textAlignment(1)
        }
        // A confirmed order shows the reservation message, otherwise the completion message; the
        // choice is read once at build time and is not updated afterwards.
        message.text = if (vm.isConfirmed) vm.getReserveMessage() else vm.getCompleteMessage()
        message.applyTextDefaults()
        // Runs after applyTextDefaults, so the plain spacing (no extra, multiplier 1) is what
        // remains on the message.
        message.setLineSpacing(0f, 1f)
        LayoutInternals.addView(content, message)
        LayoutInternals.addView(row, content)
        LayoutInternals.addView(column, row)
        val bottomSpacer = FlexRowView(LayoutInternals.getContext(column))
        bottomSpacer.yogaNode().setLayoutEnabled(true)
        bottomSpacer.applyStyle(null)
        bottomSpacer.flexGrow(2f)
        LayoutInternals.addView(column, bottomSpacer)
        LayoutInternals.addView(manager, column)
    }

    /**
     * Builds one primary button; setFlexGrow(1f) in the merged style stretches it across the
     * footer row.
     */
    private fun layoutFooter(manager: ViewManager) {
        val footer = FlexRowView(LayoutInternals.getContext(manager))
        footer.yogaNode().setLayoutEnabled(true)
        footer.applyStyle(null)
        footer.applyStyle(ProjectViewStyle.footerViewStyle)
        val footerButtonLabel = vm.inquiryButtonLabel
        val footerButtonStyle = ProjectButtonStyle.footerButtonPrimary.merged { context ->
            setFlexGrow(1f)
        }
        val footerButton = Button(LayoutInternals.getContext(footer))
        footerButton.yogaNode().setLayoutEnabled(true)
        footerButton.applyStyle(null)
        // Padding is zeroed before the button style is applied, so any padding comes only from the
        // combined style.
        footerButton.setPadding(0, 0, 0, 0)
        footerButton.applyButtonStyle(
            combineStyles(ButtonStyle.defaultStyle, ButtonStyle.defaultTextStyle, footerButtonStyle)
        )
        // Clearing transformationMethod stops the Button from showing its label in all caps.
        footerButton.transformationMethod = null
        footerButton.text = footerButtonLabel
        footerButton.onClick {
            // Read at tap time; when tradeType is null, or its mapped value is null, navigation
            // falls back to JAPANESE_STOCK.
            val tradeType = vm.tradeType?.assetHoldingType ?: CyveTraType.JAPANESE_STOCK
            presenter.navigateBackToInquiryOrder(tradeType)
        }
        LayoutInternals.addView(footer, footerButton)
        LayoutInternals.addView(manager, footer)
    }

    /**
     * Builds a card with an explanatory line and a tappable row of alert icon and register label;
     * a tap asks the presenter to check the alert count and register. Nothing set here shows or
     * hides the card, which follows loadingSubject.
     */
    private fun layoutPriceAlertArea(manager: ViewManager) {
        val background = ViewStyle.cardBackground
        val card = FlexLayout(LayoutInternals.getContext(manager))
        card.yogaNode().setLayoutEnabled(true)
        card.applyStyle(background)
        card.classes("mt-2xs mx-lg pt-md justify-center")
        val bodyStyle = combineStyles(
            LabelStyle.defaultFont, LabelStyle.defaultTextColor, LabelStyle.defaultTextSize,
            combineStyles(LabelStyle.medium, null)
        )
        val body = AppCompatTextView(LayoutInternals.getContext(card))
        body.yogaNode().setLayoutEnabled(true)
        body.applyStyle(bodyStyle)
        body.isHorizontalScrollBarEnabled = false
        body.isVerticalScrollBarEnabled = false
        body.setText(R.string.stock_order_complete_price_alert_body)
        body.classes("text-align-center")
        LayoutInternals.addView(card, body)
        // The ripple frame makes the whole icon-and-label row the tap target, so a click anywhere
        // in it triggers registration.
        val alertButton = MaskedRippleFrameLayout(LayoutInternals.getContext(card))
        alertButton.yogaNode().setLayoutEnabled(true)
        alertButton.applyStyle(null)
        alertButton.classes("flex-row flex-grow py-md items-center justify-center")
        val iconStyle = combineStyles(
            LabelStyle.defaultFont, LabelStyle.defaultTextColor, LabelStyle.defaultTextSize, null
        )
        val icon = AppCompatTextView(LayoutInternals.getContext(alertButton))
        icon.yogaNode().setLayoutEnabled(true)
        icon.applyStyle(iconStyle)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.classes("text-primary flex-shrink")
        icon.mergeStyle { context ->
            textSizePixel = context.dip(20)
        }
        LayoutInternals.addView(alertButton, icon)
        icon.iconicsText("{SS_ALERT}")
        // The register label is formatted with vm.orderNumber, read once when the view is built.
        val text = alertButton.context.getString(
            R.string.stock_order_complete_price_alert_register,
            vm.orderNumber
        )
        val registerStyle = combineStyles(
            LabelStyle.defaultFont, LabelStyle.defaultTextColor, LabelStyle.defaultTextSize,
            combineStyles(LabelStyle.medium, null)
        )
        val register = AppCompatTextView(LayoutInternals.getContext(alertButton))
        register.yogaNode().setLayoutEnabled(true)
        register.applyStyle(registerStyle)
        register.isHorizontalScrollBarEnabled = false
        register.isVerticalScrollBarEnabled = false
        register.text = text
        register.classes("text-primary flex-shrink")
        register.applyAutoResize(true)
        LayoutInternals.addView(alertButton, register)
        alertButton.onClick { presenter.checkAlertCountAndRegister() }
        LayoutInternals.addView(card, alertButton)
        // The card's visibility follows loadingSubject (shown for a valid stock or margin order); the subscription is kept in
        // disposables with the snackbar binding.
        vm.loadingSubject.subscribe(card.yogaVisibility()).addTo(disposables)
        LayoutInternals.addView(manager, card)
    }

    /**
     * Only a DefaultNavigationToolbar is configured; any other Toolbar is left unchanged.
     * Order-type styling is applied only when vm.orderViewType is non-null, and the close button
     * uses the view state's primary colour.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            // The back arrow is hidden; the close button added below is the only toolbar exit and
            // calls presenter.navigate(), which dismisses the modal.
            toolbar.hideNavigationIcon()
            toolbar.setTitle(vm.getCompleteTitle())
            val type = vm.orderViewType
            if (type != null) {
                applyOrderViewToolbar(toolbar, type)
            }
            // with(menu) makes the right button area the receiver, so getContext(this) and
            // addView(this, ...) target that area.
            toolbar.configureRightButtonArea { menu -> with(menu) {
                val closeStyle = ProjectButtonStyle.toolBarStyleForOrder
                val style = combineStyles(
                    LabelStyle.defaultFont, LabelStyle.defaultTextColor, LabelStyle.defaultTextSize,
                    closeStyle
                )
                val closeButton = AppCompatTextView(LayoutInternals.getContext(this))
                closeButton.yogaNode().setLayoutEnabled(true)
                closeButton.applyStyle(style)
                closeButton.isHorizontalScrollBarEnabled = false
                closeButton.isVerticalScrollBarEnabled = false
                closeButton.mergeStyle {
                    textColor(vm.primaryColor)
                }
                closeButton.onClick { presenter.navigate() }
                LayoutInternals.addView(this, closeButton)
                closeButton.iconicsText("{SS_NAVIBAR_CLOSE}")
            } }
        }
    }

    /**
     * Each value from messageSubject that holds a non-null value shows a short snackbar containing
     * it, and its action opens the alert list. Empty values, including the one sent on dismissal,
     * return early so nothing is shown. The subscription sits in disposables, so clearing them in
     * createView stops an earlier view from showing snackbars.
     */
    private fun bindAlertCompletionSnackBar(context: Context, view: CoordinatorLayout) {
        vm.messageSubject.subscribe { optional ->
            val value = optional.value ?: return@subscribe
            Snackbar.make(
                view,
                context.getString(R.string.alert_snackbar_register_success, value),
                Snackbar.LENGTH_SHORT
            )
                .setBackgroundTint(context.getColorFromTheme(R.attr.lg_color_snack_bar_background))
                .setTextColor(context.getColorFromTheme(R.attr.lg_color_snack_bar_label))
                .setAction(context.getString(R.string.alert_snackbar_to_list)) {
                    presenter.showAlertList()
                }
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    // Runs on every kind of dismissal: timeout, swipe, action tap or replacement
                    // by another snackbar.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // Clear the message so the snackbar is not shown again
                        vm.messageSubject.onNextOptional(null)
                    }
                })
                .setActionTextColor(context.getColorFromTheme(R.attr.lg_color_snack_bar_action_button))
                .show()
        }.addTo(disposables)
    }
}

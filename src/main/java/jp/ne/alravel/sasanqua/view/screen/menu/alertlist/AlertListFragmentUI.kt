/*
 * Builds the alert list screen's view tree in code, with Anko helpers and the style library, under
 * a root container. The root holds a push-notification banner, a pull-to-refresh list inside a
 * coordinator layout, and a loading view. Visibility, list rows, background and snackbar messages
 * are driven by Rx streams from the view model. Each subscription goes into the inherited
 * disposables, so it lasts until they are cleared. Refreshes, button taps and toolbar icon taps
 * are forwarded to the presenter, and the toolbar is configured separately in bindToolbar.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.observeOnMainThread
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListView

/**
 * Implements NavigationToolbarListener by building the content in createView and adding the close,
 * delete and add icons in bindToolbar; it reads state from vm and sends every user action to
 * presenter.
 */
class AlertListFragmentUI(
    val vm: AlertListViewModel,
    private val presenter: AlertListPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    // Enable notification push
    private fun ViewManager.layoutEnablePushNotificationView() {
        val notificationView = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(notificationView).setManaged(true)
        notificationView.setStyle(null)
        notificationView.setStyleClasses("px-md py-sm")
        val message = StringResources.getString(notificationView.context, jp.ne.alravel.sasanqua.R.string.M0219)
        val messageStyle = combineStyles(LabelStyle.normal, LabelStyle.size, LabelStyle.color, null)
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(notificationView))
        ViewStyler.of(messageLabel).setManaged(true)
        messageLabel.setStyle(messageStyle)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        // flex-grow lets the message take the free space in the banner, leaving the setting button
        // its own size.
        messageLabel.setStyleClasses("text-2xs flex-grow")
        AnkoInternals.addView(notificationView, messageLabel)

        val settingButton = MaskedRippleFrameLayout(AnkoInternals.getContext(notificationView))
        ViewStyler.of(settingButton).setManaged(true)
        settingButton.setStyle(null)
        settingButton.setStyleClasses("self-end")
        val settingStyle = combineStyles(LabelStyle.normal, LabelStyle.size, LabelStyle.color, null)
        val settingLabel = AppCompatTextView(AnkoInternals.getContext(settingButton))
        ViewStyler.of(settingLabel).setManaged(true)
        settingLabel.setStyle(settingStyle)
        settingLabel.isHorizontalScrollBarEnabled = false
        settingLabel.isVerticalScrollBarEnabled = false
        settingLabel.setText(jp.ne.alravel.sasanqua.R.string.alert_list_open_device_setting)
        settingLabel.setStyleClasses("text-2xs text-primary")
        AnkoInternals.addView(settingButton, settingLabel)
        // Tapping the setting label's container calls presenter.goBack through the library's
        // exclusive-click helper.
        settingButton.setExclusiveOnClick {
            presenter.goBack()
        }
        AnkoInternals.addView(notificationView, settingButton)

        // The banner is visible only while price alert notifications are off. It stays subscribed
        // until the disposables are cleared.
        vm.isPushNotificationAvailable.observeOnMainThread()
            .subscribe(notificationView.yogaVisibility())
            .addTo(disposables)
        // The banner is added to the receiver before the list, so it comes first in the root's
        // child order.
        AnkoInternals.addView(this, notificationView)
    }

    // List
    private fun ViewManager.layoutListView() {
        val colors = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        ViewStyler.of(swipeRefreshLayout).setManaged(true)
        swipeRefreshLayout.setStyle(null)
        // Keep the refresh indicator out of the flex layout
        for (child in swipeRefreshLayout.childrenSequence()) {
            ViewStyler.of(child).setLayoutEnabled(false)
        }
        val colorContext = swipeRefreshLayout.context
        // Builds one color per theme attribute in colors by resolving each through the layout's
        // context; with the single default attribute the spinner has one color.
        swipeRefreshLayout.setColorSchemeColors(*IntArray(colors.size) { colorContext.getColorFromTheme(colors[it]) })
        swipeRefreshLayout.setFlexGrow2()
        // Pulling to refresh starts presenter.reloadAsync, which receives the refresh layout as
        // its argument.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }
        swipeRefreshLayout.setStyleClasses("flex-grow")

        val coordinatorLayout = CoordinatorLayout(AnkoInternals.getContext(swipeRefreshLayout))
        ViewStyler.of(coordinatorLayout).setManaged(true)
        coordinatorLayout.setStyle(null)
        coordinatorLayout.setStyleClasses("flex-grow bg-secondary")
        // Rows come from vm.listSubject, which is handed to the adapter rather than subscribed to
        // here.
        val adapter = AlertListAdapter(vm.listSubject, coordinatorLayout.context)
        val listView = BindingListView<AlertListParentCellModel>(AnkoInternals.getContext(coordinatorLayout))
        ViewStyler.of(listView).setManaged(true)
        listView.setStyle(null)
        listView.adapter = adapter
        // A zero height combined with the flexGrow of 1 set below lets the list fill the space
        // left in the coordinator instead of sizing to its rows.
        ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.getColorFromTheme(R.attr.lg_color_background)
        }
        // This merge replaces the background set just above, so the list has no background color
        // until listBackgroundStyle emits.
        listView.mergeStyle {
            backgroundColor = null
        }
        // Each emission re-merges flexGrow and the background attribute, so the list's background
        // follows the view model's current style.
        vm.listBackgroundStyle.subscribe { bg ->
            listView.mergeStyle {
                flexGrow = 1f
                backgroundColorAttr = bg
            }
        }.addTo(disposables)
        AnkoInternals.addView(coordinatorLayout, listView)

        // Register alerts result
        vm.quickCodeSubject
            .subscribe {
                // Only a non-null code shows a snackbar; the null that the dismiss callback sends
                // back is ignored here, so clearing the subject does not show a second message.
                val code = it.value
                if (code != null) {
                    // The snackbar is anchored to the coordinator layout and tinted from theme
                    // attributes; the message includes the registered code.
                    Snackbar.make(
                        coordinatorLayout,
                        coordinatorLayout.context.getString(jp.ne.alravel.sasanqua.R.string.alert_register_snackBar_success, code),
                        Snackbar.LENGTH_SHORT
                    ).setBackgroundTint(coordinatorLayout.context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_snack_bar_background))
                        .setTextColor(coordinatorLayout.context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_snack_bar_label))
                        .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                // Resets the subject once the message is gone, so the stored code
                                // no longer holds a value after the snackbar closes.
                                vm.quickCodeSubject.onNextOptional(null)
                            }
                        }).show()
                }
            }.addTo(disposables)
        AnkoInternals.addView(swipeRefreshLayout, coordinatorLayout)
        // The nesting is refresh layout > coordinator > list, and the whole stack is added after
        // the banner.
        AnkoInternals.addView(this, swipeRefreshLayout)
    }

    // Loading
    private fun ViewManager.layoutLoadingView(ui: AnkoContext<Any>) {
        val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        ViewStyler.of(loadingView).setManaged(true)
        loadingView.setStyle(null)
        // If getBooleanFlag returns null, no subscription is made and the loading view is never
        // driven by this flag.
        ui.getBooleanFlag("AlertListPresenter:loadingAlertListKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        AnkoInternals.addView(this, loadingView)
    }

    /**
     * Children are added in a fixed order: the banner, then the list, then the loading view, which
     * comes last.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setManaged(true)
        root.setStyle(rootStyle)
        root.layoutEnablePushNotificationView()
        root.layoutListView()
        root.layoutLoadingView(ui)
        AnkoInternals.addView(ui, root)
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Sets up the navigation icon with the close glyph through the fragment-side helper.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)

        // Delete alert list
        toolbar.customizeToolbarAddingIcon(
            SasanquaFontIcons.Icon.SS_NAVIBAR_DELETE,
            styleOf {
                // dip converts 12 and 25 density-independent units to pixels with the context
                // passed in as it.
                marginRight = it.dip(12)
                fontSize = it.dip(25)
            }
        ) {
            // evaluateValue reads the current flag at tap time; when the empty view is on, the
            // delete icon shows a message instead of opening the delete modal.
            if (vm.enableEmptyView.evaluateValue()) presenter.showMessage()
            else presenter.openDeleteModal()
        }

        // Add alerts to registered list
        toolbar.customizeToolbarAddingIcon(SasanquaFontIcons.Icon.SS_ADD_ALERT) {
            // The add icon does nothing until the alert list has loaded, so taps during loading
            // are dropped.
            if (vm.isAlertListLoaded.evaluateValue()) presenter.openAddAlertSearch()
        }
    }
}

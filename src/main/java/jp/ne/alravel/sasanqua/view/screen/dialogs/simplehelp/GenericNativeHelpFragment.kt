/*
 * Shows a modal help dialog with a title from the base fragment and a scrollable message.
 * `onCreate` reads the screen name, the auto-track flag and the message from router params, so it
 * must run before `createView` uses `message`. `createView` nests a full-screen root, a clickable
 * backdrop, a padded row and a rounded column holding the header and the message. Tapping the
 * backdrop or the header's close action pops the modal. Each `onResume` may log a screen view
 * through `trackingUtil`.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.simplehelp

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

class GenericNativeHelpFragment : BaseModalFragment() {

    /**
     * Percent cap on the message scroll area's height, applied to its yoga node in
     * `layoutMessage`; with 60, the message area never exceeds 60% of its parent's height and
     * longer text scrolls.
     */
    private val maxHeightPercent = 60f

    private val trackingUtil: TrackingUtil by instance()
    override val kodein: Kodein by closestKodein()

    override var screenName: String? = null
    private var message: String? = null

    var isAutoTrackScreen: Boolean = false

    /**
     * Tracks only when the router enabled it. The name is `screenName` if set, otherwise `title`;
     * if both are null nothing is logged.
     */
    fun trackScreen() {
        if (!isAutoTrackScreen) {
            return
        }

        val name = screenName ?: title ?: return
        trackingUtil.trackScreenView(name, GenericNativeHelpFragment::class.java.simpleName)
    }

    /**
     * Views are created innermost-first, each with its parent's context, then attached bottom-up
     * so the finished tree is added to `ui` last.
     */
    override fun createView(ui: AnkoContext<Fragment>): StyledFrameLayout {
        val rootStyle = ViewStyle.container()
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yogaNode.setLayoutEnabled(true)
        root.setStyleRule(rootStyle)
        root.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_dialog_background
        }

        val container = MaskedRippleFrameLayout(root.context)
        AnkoInternals.getContext(root)
        container.yogaNode.setLayoutEnabled(true)
        container.setStyleRule(null)
        // Any tap on the backdrop area dismisses the dialog; the column below blocks this for taps
        // inside the dialog body.
        container.setExclusiveOnClick {
            this@GenericNativeHelpFragment.popModalFromFragment()
        }
        container.setStyleClasses("flex-grow justify-center")

        val flexRow = FlexRowView(AnkoInternals.getContext(container))
        flexRow.yogaNode.setLayoutEnabled(true)
        flexRow.setStyleRule(null)
        flexRow.setStyleClasses("flex-grow justify-center items-center")
        flexRow.mergeStyle {
            paddingHorizontal = flexRow.context.dip(26)
        }

        val column = ColumnView(AnkoInternals.getContext(flexRow))
        column.yogaNode.setLayoutEnabled(true)
        column.setStyleRule(null)
        column.mergeStyle {
            cornerRadius = column.context.dip(16).toFloat()
            backgroundColorAttr = R.attr.lg_color_background
        }
        // Call order fixes the layout: the header sits above the message inside the column.
        column.layoutTitle()
        column.layoutMessage()
        // Consumes touches so that taps inside the dialog do not reach the dismissing background.
        column.setOnTouchListener { _, _ -> true }

        AnkoInternals.addView(flexRow, column)
        AnkoInternals.addView(container, flexRow)
        AnkoInternals.addView(root, container)
        AnkoInternals.addView(ui, root)
        return root
    }

    private fun ViewManager.layoutTitle() {
        // A null title yields an empty header text rather than skipping the header.
        createHelpDialogHeaderView(title ?: "") {
            this@GenericNativeHelpFragment.popModalFromFragment()
        }
    }

    /**
     * Lays out the scrollable message text.
     */
    private fun ViewManager.layoutMessage() {
        val scrollView = ObservableScrollView(AnkoInternals.getContext(this))
        scrollView.yogaNode.setLayoutEnabled(true)
        scrollView.setStyleRule(null)
        scrollView.yogaNode.setLayoutEnabled(true)
        // Shrink plus the scroll overflow let the message area give up space when the column is
        // constrained; after `setHeightAuto` replaces the zero height, the node sizes to its
        // content up to the percent cap.
        scrollView.setFlexShrink()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.yogaNode.setHeightAuto()
        scrollView.yogaNode.setMaxHeightPercent(maxHeightPercent)
        scrollView.setStyleClasses("px-md pt-lg")
        scrollView.mergeStyle {
            // Zero grow keeps the scroll area from stretching past its content when the column has
            // spare room.
            flexGrow = 0f
        }

        val scrollContainer = LgView(AnkoInternals.getContext(scrollView))
        scrollContainer.yogaNode.setLayoutEnabled(true)
        scrollContainer.setStyleRule(null)

        // A missing `MESSAGE` param leaves `message` null, so the label shows no text.
        val text = message
        val labelStyle = combineStyleRules(
                LabelStyle.fontNormal(),
                LabelStyle.size5(),
                LabelStyle.defaultText(),
                null
        )
        val label = AppCompatTextView(AnkoInternals.getContext(scrollContainer))
        label.yogaNode.setLayoutEnabled(true)
        label.setStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.setStyleClasses("text-2xs mb-xl")
        val typedValue = TypedValue()
        label.resources.getValue(R.dimen.message_dialog_line_spacing, typedValue, true)
        label.setLineSpacing(0f, typedValue.float)

        AnkoInternals.addView(scrollContainer, label)
        AnkoInternals.addView(scrollView, scrollContainer)
        AnkoInternals.addView(this, scrollView)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this dialog logs the screen again.
        trackScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenName = getStringRouterParam("SCREEN_NAME")
        // An absent flag counts as disabled.
        isAutoTrackScreen = getBooleanRouterParam("ENABLE_AUTO_TRACK_SCREEN") ?: false
        message = getStringRouterParam("MESSAGE")
    }
}

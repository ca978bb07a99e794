/*
 * Builds a modal help dialog whose title and scrollable message come from the fragment and router
 * parameters, and records a screen view on resume when the router turns auto-tracking on.
 * createView nests views from the outside in: a full-area ripple layer, a padded centred row, and
 * a rounded card column holding the header and the message. Tapping the outer layer or the
 * header's close action pops the modal, while the card consumes its own touches. Values read in
 * onCreate feed both the layout and the tracking done in onResume.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.help

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import jp.ne.alravel.sasanqua.view.screen.dialogs.simplehelp.GenericNativeHelpFragment
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top.lgDoLayoutWithAppTheme
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kc.ViewStyler
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.DimensionUtils

class RankingHelpFragmentUI : BaseModalFragment() {

    /* region UI properties */

    private val maxMessageHeightPercent = 60f
    /**
     * Resolved lazily from the kodein container below.
     */
    private val trackingUtil: TrackingUtil by instance()
    override val kodein: Kodein by closestKodein()
    /**
     * Filled from SCREEN_NAME; when it is null, trackScreen falls back to the title.
     */
    override var screenName: String? = null
    /**
     * Stays false unless the router passes ENABLE_AUTO_TRACK_SCREEN as true; isBackEnabled returns
     * this same flag.
     */
    private var autoTrackScreen = false
    /**
     * Filled from MESSAGE; when it is null, the text view shows no message.
     */
    private var message: String? = null

    /* endregion */

    /* region BaseModalFragment */

    override val isBackEnabled: Boolean
        get() = autoTrackScreen

    fun setAutoTrackScreen(enabled: Boolean) {
        autoTrackScreen = enabled
    }

    fun trackScreen() {
        // Screens are tracked only when ENABLE_AUTO_TRACK_SCREEN was true, because isBackEnabled
        // returns that flag.
        if (!isBackEnabled) return

        // With SCREEN_NAME absent and title "Ranking", "Ranking" is tracked; if both are null,
        // nothing is sent.
        val screenName = screenName ?: title ?: return
        // The reported class name is GenericNativeHelpFragment's, not this fragment's.
        val screenClass = GenericNativeHelpFragment::class.java.simpleName
        trackingUtil.trackScreenView(screenName, screenClass)
    }
    /* endregion */

    /* region BaseComponent */

    override fun createView(ui: AnkoContext<Fragment>) = ui.lgDoLayoutWithAppTheme(R.style.VRWhiteTheme) {
        mergeStyle {
            backgroundColorAttr = R.attr.lg_color_dialog_background_weekly_letter
        }
        // Full-area tap target: any tap that reaches it, outside the card, closes the modal.
        val touchable = MaskedRippleFrameLayout(this.context)
        AnkoInternals.getContext(this)
        ViewStyler.of(touchable).setEnabled(true)
        touchable.setStyleRule(null)
        touchable.setExclusiveOnClick {
            this@RankingHelpFragmentUI.popModalFromFragment()
        }
        touchable.setStyleClasses("flex-grow justify-center")

        // Centres the card both ways and keeps 26dp of padding on each side.
        val row = FlexRowView(AnkoInternals.getContext(touchable))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("flex-grow justify-center items-center")
        row.mergeStyle {
            paddingHorizontal = DimensionUtils.dip(row.context, 26)
        }

        // The card itself: 16dp rounded corners on the regular background colour.
        val column = ColumnView(AnkoInternals.getContext(row))
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)
        column.mergeStyle {
            cornerRadius = DimensionUtils.dip(column.context, 16).toFloat()
            backgroundColorAttr = R.attr.lg_color_background
        }

        // Call order sets child order, so the header sits above the message.
        column.layoutTitle()
        column.layoutMessage()

        // Event consumers to override the clicks for the children so they
        // don't propagate to the background layer.
        column.setOnTouchListener { _, _ ->
            true
        }
        // Attached innermost first: the column into the row, the row into the touchable layer, and
        // that layer into the root.
        AnkoInternals.addView(row, column)
        AnkoInternals.addView(touchable, row)
        AnkoInternals.addView(this, touchable)
    }

    /* endregion */

    /* region Layout functions */

    private fun ViewManager.layoutTitle() {
        // A null title gives an empty header; its close action pops the modal just as the backdrop
        // does.
        createHelpDialogHeaderView(title ?: "") {
            this@RankingHelpFragmentUI.popModalFromFragment()
        }
    }

    private fun ViewManager.layoutMessage() {
        val scroll = ObservableScrollView(AnkoInternals.getContext(this))
        ViewStyler.of(scroll).setEnabled(true)
        scroll.setStyleRule(null)
        ViewStyler.of(scroll).setEnabled(true)
        // Later calls overwrite earlier ones: height goes from 0 to auto, and flex-grow ends at 0
        // through mergeStyle. The max-height percent then bounds the area, and SCROLL overflow
        // lets longer text scroll.
        scroll.setFlexGrow2()
        ViewStyler.of(scroll).setHeight(0f)
        ViewStyler.of(scroll).setOverflow(YogaOverflow.SCROLL)
        ViewStyler.of(scroll).setHeightAuto()
        ViewStyler.of(scroll).setMaxHeightPercent(maxMessageHeightPercent)
        scroll.setStyleClasses("px-md pt-lg")
        scroll.mergeStyle {
            flexGrow = 0f
        }

        val container = kc.LgView(AnkoInternals.getContext(scroll))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(null)

        val messageText = message
        // Normal font, size 5 and default text colour, merged into one rule.
        val messageTextAttrs = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val textView = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(textView).setEnabled(true)
        textView.setStyleRule(messageTextAttrs)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = messageText
        textView.setStyleClasses("text-2xs mb-xl")
        val lineSpacing = TypedValue()
        textView.resources.getValue(R.dimen.message_dialog_line_spacing, lineSpacing, true)
        textView.setLineSpacing(0f, lineSpacing.float)

        AnkoInternals.addView(container, textView)
        AnkoInternals.addView(scroll, container)
        AnkoInternals.addView(this, scroll)
    }

    /* endregion */

    /* region Fragment */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenName = getStringRouterParam("SCREEN_NAME")
        // A missing flag counts as false.
        setAutoTrackScreen(getBooleanRouterParam("ENABLE_AUTO_TRACK_SCREEN") ?: false)
        message = getStringRouterParam("MESSAGE")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the dialog can log the screen again.
        trackScreen()
    }

    /* endregion */
}

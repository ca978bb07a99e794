/*
 * Builds the Help screen's view tree in code and sets a close button on the toolbar. A full-height
 * frame holds a flex-grow container, which holds a scroll view, which holds a single column. The
 * column stacks spacers, two link rows and, only when the view model allows it, a reception-time
 * and support-dial block. Link taps go through the presenter's openUrl, and the FAQ tap also
 * records a tracking event. The phone link opens through the UrlOpener passed to this class and
 * records its event through the presenter's trackingUtil.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.help

import android.view.View
import android.view.ViewManager

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaOverflow

import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.components.Link
import jp.ne.alravel.sasanqua.view.components.iconListView
import jp.ne.alravel.sasanqua.view.components.phoneNumberEmbeddedTextView
import jp.ne.alravel.sasanqua.view.components.toolbar.setupNavigationButton
import jp.ne.alravel.sasanqua.view.screen.menu.SpacedLayout
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applySpacing
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.title

class HelpFragmentUI(
    private val vm: HelpViewModel,
    private val presenter: HelpPresenter,
    private val urlOpenable: UrlOpener
) : SpacedLayout(vm, presenter), NavigationToolbarListener {

    /**
     * Adds two tappable icon rows to the manager, with only the first drawn bordered. Both pass
     * the primary text color as their text rule.
     */
    private fun layoutHelpLink(manager: ViewManager) {
        manager.iconListView(
            R.string.help_label_howToOperate,
            "SS_LINK",
            textRule = styleOf { setTextColorAttr(R.attr.lg_color_primary_text) },
            bordered = true
        ) {
            presenter.openUrl(ExternalUrl.HOW_TO_OPERATE)
        }

        manager.iconListView(
            R.string.help_label_faq,
            "SS_LINK",
            textRule = styleOf { setTextColorAttr(R.attr.lg_color_primary_text) }
        ) {
            // Only the FAQ row is tracked. Its event is submitted before openUrl runs, while the
            // how-to-operate row opens its URL with no event.
            presenter.trackingUtil.trackEventWhenReady(TrackingEvent.openFaq())
            presenter.openUrl(ExternalUrl.FAQ)
        }
    }

    /**
     * Adds one padded container as a single child of the manager. It stacks the message, the
     * reception title, three indented reception lines and then the support-dial row. Each label
     * composes the same four styles and turns off both scrollbars.
     */
    private fun layoutHelpContent(manager: ViewManager) {
        val container = LgView(AnkoInternals.getContext(manager))
        // Every view in this tree turns on its yoga node right after creation. Any view added here
        // should do the same so the flex layout includes it.
        yogaNode(container).setEnabled(true)
        container.applyStyle(null)
        container.applySpacing("px-md")

        val messageSizeStyle = combineStyles(LabelStyle.size8, null)
        val messageStyle = combineStyles(
            LabelStyle.fontNormal, LabelStyle.size5,
            LabelStyle.defaultText, messageSizeStyle
        )
        val message = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNode(message).setEnabled(true)
        message.applyStyle(messageStyle)
        message.isHorizontalScrollBarEnabled = false
        message.isVerticalScrollBarEnabled = false
        message.setText(R.string.help_message)
        message.applySpacing("mb-xs")
        // Only the introductory message auto-resizes; the other labels keep the size their style
        // gives them.
        message.applyAutoResize(true)
        AnkoInternals.addView(container, message)

        val titleSizeStyle = combineStyles(LabelStyle.size8, null)
        val titleStyle = combineStyles(
            LabelStyle.fontNormal, LabelStyle.size5,
            LabelStyle.defaultText, titleSizeStyle
        )
        val receptionTitle = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNode(receptionTitle).setEnabled(true)
        receptionTitle.applyStyle(titleStyle)
        receptionTitle.isHorizontalScrollBarEnabled = false
        receptionTitle.isVerticalScrollBarEnabled = false
        receptionTitle.setText(R.string.help_receptionTime_title)
        receptionTitle.applySpacing("mb-xs")
        AnkoInternals.addView(container, receptionTitle)

        val weekdaySizeStyle = combineStyles(LabelStyle.size8, null)
        val weekdayStyle = combineStyles(
            LabelStyle.fontNormal, LabelStyle.size5,
            LabelStyle.defaultText, weekdaySizeStyle
        )
        val weekday = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNode(weekday).setEnabled(true)
        weekday.applyStyle(weekdayStyle)
        weekday.isHorizontalScrollBarEnabled = false
        weekday.isVerticalScrollBarEnabled = false
        weekday.setText(R.string.help_receptionTime_weekday)
        // The weekday, holiday and caution lines are indented with ml-md. The caution line ends
        // with mb-md instead of mb-xs to leave a larger gap before the dial row.
        weekday.applySpacing("ml-md mb-xs")
        AnkoInternals.addView(container, weekday)

        val holidaySizeStyle = combineStyles(LabelStyle.size8, null)
        val holidayStyle = combineStyles(
            LabelStyle.fontNormal, LabelStyle.size5,
            LabelStyle.defaultText, holidaySizeStyle
        )
        val holiday = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNode(holiday).setEnabled(true)
        holiday.applyStyle(holidayStyle)
        holiday.isHorizontalScrollBarEnabled = false
        holiday.isVerticalScrollBarEnabled = false
        holiday.setText(R.string.help_receptionTime_holiday)
        holiday.applySpacing("ml-md mb-xs")
        AnkoInternals.addView(container, holiday)

        val cautionSizeStyle = combineStyles(LabelStyle.size8, null)
        val cautionStyle = combineStyles(
            LabelStyle.fontNormal, LabelStyle.size5,
            LabelStyle.defaultText, cautionSizeStyle
        )
        val caution = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNode(caution).setEnabled(true)
        caution.applyStyle(cautionStyle)
        caution.isHorizontalScrollBarEnabled = false
        caution.isVerticalScrollBarEnabled = false
        caution.setText(R.string.help_receptionTime_caution)
        caution.applySpacing("ml-md mb-md")
        AnkoInternals.addView(container, caution)

        val dialRow = FlexRowView(AnkoInternals.getContext(container))
        yogaNode(dialRow).setEnabled(true)
        dialRow.applyStyle(null)
        dialRow.title(R.string.help_supportDial_title)
        val opener = urlOpenable
        // phoneNumber and linkText read the same resource, so the shown text and the text of its
        // only Link are the same string.
        val phoneNumber = dialRow.context.getString(R.string.help_supportDial_phoneNumber)
        val linkText = dialRow.context.getString(R.string.help_supportDial_phoneNumber)
        val url = ExternalUrl.SUPPORT_DIAL
        // The dial link uses urlOpenable with SUPPORT_DIAL and reports callSupport through the
        // presenter's trackingUtil.
        dialRow.phoneNumberEmbeddedTextView(
            opener,
            phoneNumber,
            listOf(Link(linkText, url)),
            trackingUtil = presenter.trackingUtil,
            trackingEvent = TrackingEvent.callSupport()
        )
        AnkoInternals.addView(container, dialRow)
        // The container joins the manager only after all its children are in place.
        AnkoInternals.addView(manager, container)
    }

    /**
     * Assembles root frame, flex-grow container, scroll view and column from the inside out. Each
     * view is added to its parent only after its own children are added, and the root is returned
     * once it is attached to ui.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rootStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        yogaNode(root).setEnabled(true)
        root.applyStyle(rootStyle)
        root.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_clear) }

        val container = LgView(AnkoInternals.getContext(root))
        yogaNode(container).setEnabled(true)
        container.applyStyle(null)
        container.setFlexGrow()

        // Scrollable area taking the remaining height
        val scroll = ObservableScrollView(AnkoInternals.getContext(container))
        yogaNode(scroll).setEnabled(true)
        scroll.applyStyle(null)
        yogaNode(scroll).setEnabled(true)
        scroll.setFlexGrow()
        // A zero height plus flex grow makes the scroll view fill exactly the space left over
        // instead of sizing to its content. Taller content then scrolls inside it under
        // YogaOverflow.SCROLL.
        yogaNode(scroll).setHeight(0f)
        yogaNode(scroll).setOverflow(YogaOverflow.SCROLL)
        scroll.setFlexGrow()
        scroll.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background_secondary) }

        val column = LgView(AnkoInternals.getContext(scroll))
        yogaNode(column).setEnabled(true)
        column.applyStyle(null)
        // The spacers are 32dp at the top, another 32dp before the reception block, and 36dp at
        // the bottom. dip converts them to pixels, so at density 2 the top spacer is 64px.
        addColumn(column, column.context.dip(32f))
        layoutHelpLink(column)
        // When the view model's flag is false, both the reception block and its leading spacer are
        // left out, so the bottom spacer follows the links directly.
        if (vm.isReceptionInfoVisible) {
            addColumn(column, column.context.dip(32f))
            layoutHelpContent(column)
        }
        addColumn(column, column.context.dip(36f))
        AnkoInternals.addView(scroll, column)
        AnkoInternals.addView(container, scroll)
        AnkoInternals.addView(root, container)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * The close icon is set as the navigation button on the fragment's toolbar.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.setupNavigationButton(
            toolbar,
            SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE
        )
    }
}

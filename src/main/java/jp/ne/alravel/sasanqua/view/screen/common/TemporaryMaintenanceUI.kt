/*
 * Builds the temporary maintenance screen in code. A page-styled root frame holds one content view
 * with a title and a message below it, both from string resources. A DefaultNavigationToolbar gets
 * a refresh button that asks MainActivity to restart into loading. Unlike MaintenanceUI, there is
 * no image and no view model, and the content view lacks the items-center class.
 */
package jp.ne.alravel.sasanqua.view.screen.common

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.addIconButton
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.style.addStyleClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleRulesOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.extensions.resetTextLayout

open class TemporaryMaintenanceUI : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Children are added to the content, the content to the root, and the root to the given UI
     * context; the root is the view returned.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.page
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(rootStyle)

        val content = LgView(ViewBuilder.getContext(root))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        content.addStyleClasses("m-lg flex-grow")

        val titleStyle = styleRulesOf(LabelStyle.base, LabelStyle.normal, LabelStyle.wrap, null)
        val title = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(title).setEnabled(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.addStyleClasses("mt-md text-xs text-primary font-text-bold text-align-center")
        title.text = StringResources.formatMessage(title.context, R.string.M0243)
        ViewBuilder.addView(content, title)

        val messageStyle = styleRulesOf(LabelStyle.base, LabelStyle.normal, LabelStyle.wrap, null)
        val message = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(message).setEnabled(true)
        message.applyStyle(messageStyle)
        message.isHorizontalScrollBarEnabled = false
        message.isVerticalScrollBarEnabled = false
        message.addStyleClasses("mt-md text-xs")
        message.resetTextLayout()
        // M0244 is set as plain text with no spans, unlike MaintenanceUI's two-part message.
        message.text = StringResources.formatMessage(message.context, R.string.M0244)
        ViewBuilder.addView(content, message)

        ViewBuilder.addView(root, content)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            // As in MaintenanceUI, the tap does nothing when the owner's activity is null or is
            // not a MainActivity.
            addIconButton(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_REFRESH) {
                (owner.activity as? MainActivity)?.restartToLoading()
            }
        }
    }
}

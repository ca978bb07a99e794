/*
 * Builds the maintenance screen in code and adds a refresh action to its toolbar. createView makes
 * a page-styled root frame holding one content view. From the top, that view holds a clock image
 * taken from the theme, the two-part message from MaintenanceMessage, and a plain note text. Each
 * child is styled and added to the content before the content joins the root. The root is then
 * attached to the given UI context and returned. The toolbar button asks MainActivity to restart
 * into loading.
 */
package jp.ne.alravel.sasanqua.view.screen.common

import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import org.jetbrains.anko.DimensionUtils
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
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.style.addStyleClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRulesOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper

open class MaintenanceUI(private val vm: MaintenanceMessage) : LifecycleDisposables(), NavigationToolbarListener {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.page
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(rootStyle)

        val content = LgView(ViewBuilder.getContext(root))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        content.addStyleClasses("m-lg flex-grow items-center")

        val imageVm = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val image = ImageViewWrapper(ViewBuilder.getContext(content), imageVm, scaleType)
        ViewStyler.of(image).setEnabled(true)
        image.applyStyle(null)
        // The image is a fixed 215 dp square. DimensionUtils.dip scales by screen density, so at
        // density 2.0 the image is 430 px wide and high.
        image.mergeStyle {
            width(DimensionUtils.dip(it, 215))
            height(DimensionUtils.dip(it, 215))
        }
        // The drawable id is resolved from the lg_maintenance_clock theme attribute of the image's
        // own context and pushed into the image view model, so the picture follows the active
        // theme.
        onNextOptional(
                image.vm.imageResource,
                ContextExtensions.getResourceIdFromTheme(image.context, R.attr.lg_maintenance_clock)
        )
        ViewBuilder.addView(content, image)

        val messageStyle = styleRulesOf(LabelStyle.base, LabelStyle.normal, LabelStyle.wrap, null)
        val message = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(message).setEnabled(true)
        message.applyStyle(messageStyle)
        message.isHorizontalScrollBarEnabled = false
        message.isVerticalScrollBarEnabled = false
        message.addStyleClasses("mt-lg text-xs")
        message.resetTextLayout()
        // The message view's context is passed so the text color inside the spans is resolved from
        // this view's theme.
        message.text = vm.buildMessage(message.context)
        ViewBuilder.addView(content, message)

        val noteStyle = styleRulesOf(LabelStyle.base, LabelStyle.normal, LabelStyle.wrap, null)
        val note = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(note).setEnabled(true)
        note.applyStyle(noteStyle)
        note.isHorizontalScrollBarEnabled = false
        note.isVerticalScrollBarEnabled = false
        note.addStyleClasses("mt-md flex-grow text-2xs")
        note.resetTextLayout()
        note.text = StringResources.formatMessage(note.context, R.string.M0034)
        ViewBuilder.addView(content, note)

        ViewBuilder.addView(root, content)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        // Only a DefaultNavigationToolbar gets the refresh button; other toolbars are left
        // unchanged.
        if (toolbar is DefaultNavigationToolbar) {
            // The tap handler does nothing when the owner's activity is null or is not a
            // MainActivity.
            addIconButton(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_REFRESH) {
                (owner.activity as? MainActivity)?.restartToLoading()
            }
        }
    }
}

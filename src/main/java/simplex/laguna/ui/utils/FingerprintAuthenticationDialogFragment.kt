/*
 * Shows a modal panel with a title, a message, a fingerprint icon and a cancel button while
 * fingerprint authentication runs. The cancel button calls cancel(), which runs the callback set
 * by setCancelCallback, or dismisses the fragment when no callback was set. onCreate reads the
 * "isBackkeyClosable" router param into backKeyClosable. onPause then calls
 * setBackForwardEnabled(false) only when that flag is false, and onResume always calls it with
 * true. The caller must set the callback before the user can press cancel, because cancel() reads
 * the field at that moment.
 */
package simplex.laguna.ui.utils

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.extensions.dismiss
import simplex.laguna.ui.extensions.setBackForwardEnabled
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.PanelBody
import simplex.laguna.ui.views.addPanelHeader
import simplex.laguna.ui.views.addStyledLabelResource
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class FingerprintAuthenticationDialogFragment : LGFragment() {
    /**
     * Stays null until setCancelCallback is called, and cancel() falls back to dismiss() while it
     * is null.
     */
    private var cancelCallback: (() -> Unit)? = null
    /**
     * Keeps its default of true unless onCreate finds the router param.
     */
    private var backKeyClosable = true

    override fun onResume() {
        super.onResume()
        setBackForwardEnabled(true)
    }

    override fun onPause() {
        super.onPause()
        // Only a dialog marked as not closable by back key passes false when it pauses.
        if (!backKeyClosable) {
            setBackForwardEnabled(false)
        }
    }

    fun setCancelCallback(callback: () -> Unit) {
        cancelCallback = callback
    }

    /**
     * Builds the tree from the inside out: the image and button go into the body, the body into
     * the panel, the panel into the container, and the container into ui, which is also returned.
     */
    override fun createView(ui: AnkoContext<out Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val container = kc.StyledFrameLayout(AnkoInternals.getContext(ui))
        kc.ViewStyler.of(container).setEnabled(true)
        container.initStyle(containerStyle)
        container.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_default_alpha
            justifyContent = YogaJustify.CENTER
            // The padding values are read from FingerprintAuthenticationDialogStyle in dp and
            // converted to pixels here.
            paddingHorizontal = container.context.dip(FingerprintAuthenticationDialogStyle.containerPaddingX)
            paddingVertical = container.context.dip(FingerprintAuthenticationDialogStyle.containerPaddingY)
        }

        val panel = kc.LgView(AnkoInternals.getContext(container))
        kc.ViewStyler.of(panel).setEnabled(true)
        panel.initStyle(null)
        panel.mergeStyle {
            borderRadius = panel.context.dip(12).toFloat()
            backgroundColorAttr = R.attr.lg_color_background
            paddingHorizontal = panel.context.dip(FingerprintAuthenticationDialogStyle.panelPaddingX)
            paddingVertical = panel.context.dip(FingerprintAuthenticationDialogStyle.panelPaddingY)
        }

        // The header is added only when the context is present and the title string resolves.
        panel.context?.getString(R.string.lg_ui_keyguard_dialog_title)?.let {
            panel.addPanelHeader(it, FingerprintAuthenticationDialogStyle.titleLabelStyle)
        }

        val body = PanelBody(AnkoInternals.getContext(panel))
        kc.ViewStyler.of(body).setEnabled(true)
        body.initStyle(null)
        body.addStyledLabelResource(R.string.lg_ui_keyguard_dialog_message, FingerprintAuthenticationDialogStyle.messageStyle)

        val imageView = ImageViewWrapper(AnkoInternals.getContext(body), ImageViewModel(), ImageView.ScaleType.FIT_CENTER)
        kc.ViewStyler.of(imageView).setEnabled(true)
        imageView.initStyle(null)
        // Sets the icon by pushing the drawable id into the view model's imageResource stream, not
        // by setting it on the view directly.
        imageView.vm.imageResource.onNextOptional(R.drawable.ic_fp_40px)
        imageView.mergeStyle {
            alignSelf = YogaAlign.CENTER
            margin = imageView.context.dip(20)
        }
        AnkoInternals.addView(body, imageView)

        val cancelButtonStyle = FingerprintAuthenticationDialogStyle.cancelButtonStyle
        val button = Button(AnkoInternals.getContext(body))
        kc.ViewStyler.of(button).setEnabled(true)
        button.initStyle(null)
        // Clears the button's default padding before the combined rules are applied.
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(combineStyleRules(ButtonStyle.baseStyle, ButtonStyle.plainStyle, cancelButtonStyle))
        // With no transformation method, the label is shown exactly as written, and the theme's
        // all-caps transform is not applied.
        button.transformationMethod = null
        button.setText(R.string.lg_ui_keyguard_dialog_cancel)
        button.onExclusiveClick {
            cancel()
        }
        AnkoInternals.addView(body, button)

        AnkoInternals.addView(panel, body)
        AnkoInternals.addView(container, panel)
        AnkoInternals.addView(ui, container)
        return container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the param is missing, backKeyClosable keeps its default of true.
        getBooleanRouterParam("isBackkeyClosable")?.let {
            backKeyClosable = it
        }
    }

    fun cancel() {
        // A set callback returns Unit, which is never null, so the elvis branch runs only when no
        // callback exists. For example, with no callback the dialog simply dismisses itself.
        cancelCallback?.invoke() ?: dismiss()
    }

    companion object
}

/*
 * A dialog fragment that cannot be cancelled and shows a LoadingView filling a transparent window.
 * createDialog builds the window with the theme from loadingDialogThemeResolver and clears its
 * background. createView builds a StyledFrameLayout root that holds the LoadingView, with its
 * timings zeroed and its colors taken from the theme. onCreate dismisses any instance recreated
 * from saved state.
 */
package simplex.laguna.ui.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.R
import simplex.laguna.ui.common.LGDialogFragment
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI

class LoadingDialog : LGDialogFragment<LoadingDialogState>() {
    companion object {
        /**
         * This is read each time a dialog is created, so replacing it affects only dialogs built
         * afterwards.
         */
        var loadingDialogThemeResolver: () -> Int = { R.style.TransparentDialogWhiteTheme }
    }

    override fun createView(ui: UiContext<out Context>): View {
        val root = StyledFrameLayout(ViewBuilder.getContext(ui)).apply {
            ViewStyler.styleOf(this).setFillParent(true)
            applyViewStyle(null)
            setFlexGrow()
        }
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI()).apply {
            ViewStyler.styleOf(this).setFillParent(true)
            applyViewStyle(null)
            this.ui.animationDurationMs = 0
            this.ui.delayMs = 0
            this.ui.loadingColor = ContextExtensions.getColorFromTheme(context, R.attr.lg_color_loading_dialog_background)
            this.ui.transparentColor = ContextExtensions.getColorFromTheme(context, R.attr.lg_color_loading_dialog_background_transparent)
            // Colors and timings are assigned before loadingVisible receives true, so they are
            // already set if that emission is handled at once.
            this.ui.loadingVisible.onNext(true)
        }
        ViewBuilder.addView(root, loadingView)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun createDialog(themeResId: Int): Dialog {
        isCancelable = false
        // The themeResId argument is not used; the resolver's theme is passed instead.
        return super.createDialog(loadingDialogThemeResolver()).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment was recreated, so it closes itself; state loss is
        // allowed because this can run after state was saved.
        if(savedInstanceState != null) { dismissAllowingStateLoss() }
    }

    override fun createModel() = LoadingDialogState()
}

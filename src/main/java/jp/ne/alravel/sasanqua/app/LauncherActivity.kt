/*
 * Shows a splash screen, then hands control to MainActivity. onCreate builds a Yoga-styled view
 * tree in code: a full-bleed background image, a centred logo inside a growing layout, and an
 * empty fixed-height footer, all placed in a root frame that becomes the content view. A
 * main-thread coroutine then starts MainActivity and finishes this activity.
 */
package jp.ne.alravel.sasanqua.app

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.soloader.SoLoader
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as toPx
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.createLauncherIntent
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper

class LauncherActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Native library loading is set up here, before any Yoga-styled view below is built.
    SoLoader.init(this, false)
    supportActionBar?.hide()

    val uiContext = UiContext.create(this)

    val rootViewRule = ViewStyle.instance.fragmentContainer
    val rootView = StyledFrameLayout(ViewBuilder.getContext(uiContext))
    ViewStyler.style(rootView).setEnabled(true)
    rootView.applyRule(rootViewRule)

    val backgroundVm = ImageViewModel()
    val background = ImageViewWrapper(
      ViewBuilder.getContext(rootView),
      backgroundVm,
      ImageView.ScaleType.CENTER_CROP
    )
    ViewStyler.style(background).setEnabled(true)
    background.applyRule(null)
    // Absolute position with all four insets at zero stretches the background over the whole root,
    // and as the first child it is drawn beneath the others.
    background.mergeStyle {
      setPosition(YogaPositionType.ABSOLUTE)
      setTop(0)
      setLeft(0)
      setRight(0)
      setBottom(0)
    }
    background.vm.imageResource.onNextOptional(R.drawable.ic_splash_background)
    ViewBuilder.addView(rootView, background)

    val foregroundLayout = LgView(ViewBuilder.getContext(rootView))
    ViewStyler.style(foregroundLayout).setEnabled(true)
    foregroundLayout.applyRule(null)
    foregroundLayout.mergeStyle {
      // A grow factor of 1 lets this layout take the root's space left over after the footer, and
      // the logo is centred in that space.
      setFlexGrow(1f)
      setJustifyContent(YogaJustify.CENTER)
      setAlignItems(YogaAlign.CENTER)
    }

    val foregroundVm = ImageViewModel()
    val foregroundView = ImageViewWrapper(
      ViewBuilder.getContext(foregroundLayout),
      foregroundVm,
      ImageView.ScaleType.FIT_CENTER
    )
    ViewStyler.style(foregroundView).setEnabled(true)
    foregroundView.applyRule(null)
    // dip converts density-independent units to pixels, so at density 2.0 the logo is 362 px wide
    // and 64 px high.
    foregroundView.setWidth(toPx(foregroundView.context, 181))
    foregroundView.setHeight(toPx(foregroundView.context, 32))
    foregroundView.vm.imageResource.onNextOptional(R.drawable.ic_splash_foreground)
    ViewBuilder.addView(foregroundLayout, foregroundView)
    ViewBuilder.addView(rootView, foregroundLayout)

    val footerView = LgView(ViewBuilder.getContext(rootView))
    ViewStyler.style(footerView).setEnabled(true)
    footerView.applyRule(null)
    footerView.mergeStyle {
      setHeight(toPx(footerView.context, 60))
      setMarginHorizontal(toPx(footerView.context, 16))
      setMarginBottom(toPx(footerView.context, 12))
    }
    ViewBuilder.addView(rootView, footerView)

    ViewBuilder.addView(uiContext, rootView)
    setContentView(rootView)

    // Hand over to MainActivity, forwarding the launch data and string extras
    CoroutineScope(Dispatchers.Main).launch {
      // Dispatchers.Main dispatches the block instead of running it inline, so it runs after
      // onCreate returns.
      this@LauncherActivity.apply {
        val intent = createLauncherIntent(MainActivity::class.java).apply {
          data = this@LauncherActivity.intent.data
          // With both flags, an existing MainActivity in the task has the activities above it
          // cleared and gets this intent through onNewIntent instead of being recreated.
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
          addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
          val extras = this@LauncherActivity.intent.extras ?: return@apply
          extras.keySet().forEach {
            // getString yields null for a value that is not a String, so such keys are forwarded
            // with a null value.
            putExtra(it, extras.getString(it))
          }
        }
        startActivity(intent)
        // Zero for both animations swaps screens without a transition, and finish removes the
        // splash so Back does not return to it.
        overridePendingTransition(0, 0)
        finish()
      }
    }
  }
}

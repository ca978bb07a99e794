/*
 * Extension functions that customize a Toolbar: adding a text, icon-font or image button to its
 * menu area, setting a close or hamburger navigation button, or showing a theme logo. Each does
 * nothing unless the toolbar is a DefaultNavigationToolbar. The badge variants subscribe to an
 * Observable<Boolean> and swap a theme-resolved image on every emission, adding the subscription
 * to the caller's CompositeDisposable so the caller decides when it ends. Navigation clicks run
 * the optional onClose callback and then close(), both inside ExclusiveExecutor.shared.
 */
package jp.ne.alravel.sasanqua.view.components.toolbar

import io.reactivex.rxkotlin.addTo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.mikepenz.iconics.typeface.IIcon
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.addMenu
import simplex.laguna.ui.common.setNavigationIconicsIcon
import simplex.laguna.ui.extensions.close
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.ExclusiveExecutor
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

fun Toolbar.customizeToolbarAddingText(text: String, rule: StyleRule? = null, onClick: (View) -> Unit) {
    // Any other Toolbar type is left unchanged.
    if (this !is DefaultNavigationToolbar) return
    addMenu {
        val labelRule = mergeStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        AppCompatTextView(AnkoInternals.getContext(this)).apply {
            kc.ViewStyler.of(this).setEnabled(true)
            // The shared label rule goes first, then the style classes, and the caller's rule
            // last, so the caller's rule is applied after the defaults.
            applyStyleRule(labelRule)
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(false)
            setText(text)
            applyStyleClass("text-primary text-xs")
            applyStyleRule(rule)
            // The click handler is attached through setExclusiveOnClick, as for every button added
            // in this file.
            setExclusiveOnClick(onClick = onClick)
        }.also { AnkoInternals.addView(this, it) }
    }
}

fun Toolbar.customizeToolbarAddingIcon(icon: IIcon, rule: StyleRule? = null, onReady: (TextView) -> Unit = {}, onClick: (View) -> Unit) {
    if (this !is DefaultNavigationToolbar) return
    addMenu {
        val name = icon.name
        val labelRule = mergeStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        AppCompatTextView(AnkoInternals.getContext(this)).apply {
            kc.ViewStyler.of(this).setEnabled(true)
            applyStyleRule(labelRule)
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(false)
            applyStyleClass("text-primary text-xl")
            applyStyleRule(rule)
            setExclusiveOnClick(onClick = onClick)
            // Runs before the view is added and before the icon text is set below, so any text set
            // here is replaced by the icon.
            onReady(this)
        }.also {
            AnkoInternals.addView(this, it)
            // アイコンはiconicsの書式 "{name}" で表示する
            it.setIconicsText("{$name}")
        }
    }
}

/** An icon button at the end of the toolbar, under the name the maintenance screens call. */
fun addIconButton(toolbar: Toolbar, icon: IIcon, onClick: (View) -> Unit) = toolbar.customizeToolbarAddingIcon(icon, onClick = onClick)

fun Toolbar.customizeToolbarAddingSvgIcon(isVisibleBadge: Observable<Boolean>, dispose: CompositeDisposable, rule: StyleRule?, onClick: (View) -> Unit) {
    if (this !is DefaultNavigationToolbar) return
    addMenu {
        ImageViewWrapper(AnkoInternals.getContext(this), ImageViewModel(), ImageView.ScaleType.FIT_CENTER).apply {
            kc.ViewStyler.of(this).setEnabled(true)
            applyStyleRule(null)
            applyStyleClass("text-primary text-xl")
            applyStyleRule(rule)
            // True shows the lg_follow_badge image and false the lg_follow image, both resolved
            // from the current theme on each emission.
            val subscription = isVisibleBadge.subscribe { isVisible ->
                if (isVisible) vm.imageResource.onNextOptional(context.getResIdFromTheme(R.attr.lg_follow_badge))
                else vm.imageResource.onNextOptional(context.getResIdFromTheme(R.attr.lg_follow))
            }
            // The subscription is not disposed here; it ends only when the caller clears or
            // disposes dispose.
            subscription.addTo(dispose)
            setExclusiveOnClick(onClick = onClick)
        }.also { AnkoInternals.addView(this, it) }
    }
}

fun Fragment.customizeToolbarForClosableModel(toolbar: Toolbar,
                                              icon: IIcon? = null,
                                              colorAttr: Int? = null,
                                              closeEnabled: Boolean = true,
                                              onClose: (() -> Unit)? = null) {
    if (toolbar !is DefaultNavigationToolbar) return
    //closeButtonの色をcolorAttr引数に変更する
    colorAttr?.let {
        // With no colorAttr the icon color is left unchanged.
        toolbar.setIconColor(toolbar.context.getColorFromTheme(it))
    }
    // icon may be null and is passed on as given.
    toolbar.setNavigationIconicsIcon(icon)
    toolbar.setNavigationOnClickListener {
        // closeEnabled is fixed when the listener is set; when it is false, taps on the navigation
        // button do nothing.
        if (closeEnabled) {
            ExclusiveExecutor.shared.execute {
                onClose?.invoke()
                close()
            }
        }
    }
}

fun Fragment.customizeToolbarForHamburger(toolbar: Toolbar,
                                          isVisibleBadge: Observable<Boolean>?,
                                          dispose: CompositeDisposable?,
                                          onClose: (() -> Unit)?) {
    if (toolbar !is DefaultNavigationToolbar) return
    // The hamburger icon is set every time; a badge emission later replaces it with a drawable.
    toolbar.setNavigationIconicsIcon(SasanquaFontIcons.Icon.SS_NAVIBAR_MENU)
    // set onclick listener
    val listener =  View.OnClickListener {
        ExclusiveExecutor.shared.execute {
            onClose?.invoke()
            close()
        }
    }
    // set navigation click listener
    toolbar.setNavigationOnClickListener(listener)

    // The badge is wired only when both the observable and the disposable are given; otherwise the
    // menu icon set above stays.
    if (isVisibleBadge != null && dispose != null) {
        val subscription = isVisibleBadge.subscribe { isVisible ->
            val context = context ?: return@subscribe
            // An emission that arrives while the fragment has no context is skipped; otherwise
            // lg_menu_badge or lg_menu replaces the navigation icon.
            val image = if (isVisible) {
                AppCompatResources.getDrawable(context, context.getResIdFromTheme(R.attr.lg_menu_badge))
            } else {
                AppCompatResources.getDrawable(context, context.getResIdFromTheme(R.attr.lg_menu))
            }
            toolbar.navigationIcon = image
            // Forces a redraw after the icon swap.
            toolbar.invalidate()
        }
        subscription.addTo(dispose)
    }
}

fun Fragment.customizeToolbarLogo(toolbar: Toolbar) {
    if (toolbar !is DefaultNavigationToolbar) return
    val drawable = AppCompatResources.getDrawable(toolbar.context, toolbar.context.getResIdFromTheme(R.attr.lg_logo))
        ?: return
    // Reached only when the theme's lg_logo resolves to a drawable; the title is cleared so only
    // the logo shows.
    toolbar.apply {
        logo = drawable
        title = ""
    }
}

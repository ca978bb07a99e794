/*
 * Builds image-based radio buttons whose mark follows a Boolean stream. radioButtonImage resolves
 * the theme attribute lg_check_on or lg_check_off to a resource id wrapped in RxOptional.
 * lgRadioButton feeds each emitted Boolean through it into the image view's model.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper

/**
 * The image of a radio button: the theme's checked or unchecked mark.
 */
fun radioButtonImage(context: Context, checked: Boolean): RxOptional<Int> =
    RxOptional(context.getResIdFromTheme(if (checked) R.attr.lg_check_on else R.attr.lg_check_off))

/**
 * Resolves the mark with the view's own context, so the theme that view was created with decides
 * the image.
 */
fun radioButtonImage(view: View, checked: Boolean): RxOptional<Int> = radioButtonImage(view.context, checked)

/**
 * Adds a radio button whose mark follows [isSelected]; [init] styles it before it is added.
 */
fun ViewManager.lgRadioButton(
    isSelected: Observable<Boolean>,
    init: ImageViewWrapper.() -> Unit = {}
): ImageViewWrapper {
    val radioButton = ImageViewWrapper(AnkoInternals.getContext(this), ImageViewModel(), ImageView.ScaleType.FIT_CENTER)
    ViewStyler.of(radioButton).setEnabled(true)
    radioButton.applyStyle(null)
    // Each emission replaces the mark: true shows lg_check_on and false shows lg_check_off.
    isSelected
        .map { radioButtonImage(radioButton.context, it) }
        .subscribe(radioButton.vm.imageResource)
    // init runs after the binding and before addView, so the caller's styling is in place when the
    // view joins the parent.
    radioButton.init()
    AnkoInternals.addView(this, radioButton)
    return radioButton
}

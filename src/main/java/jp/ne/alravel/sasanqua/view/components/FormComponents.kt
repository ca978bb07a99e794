/*
 * Factory functions that build picker buttons for forms, generic over the picked value type T and
 * setting only style and icon. The refinement factory passes one inline StyleRule. The two
 * dropdown factories both use FormPickerButtonStyle.Small and differ only in label style,
 * titleLabel or titlePrimaryLabel.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.dip as dp
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.views.select.DefaultTouchableHighlightPickerButton

fun <T> createRefinementPickerButton(context: Context) = DefaultTouchableRefinementPickerButton<T>(context, StyleRule {
    // The 80dp width works with flexGrow, which lets the button take extra space along the main
    // axis.
    width = context.dp(80)
    flexGrow = context.dp(1).toFloat()
    alignItems = YogaAlign.CENTER
    // FLEX_END places the children at the end of the main axis.
    justifyContent = YogaJustify.FLEX_END
})

fun <T> createDropdownPickerButton(context: Context) = FormPickerButtonStyle.Small.let {
    DefaultTouchableHighlightPickerButton<T>(
        context,
        it.container,
        labelStyle = it.titleLabel,
        iconStyle = it.icon
    ).apply {
        // The braces name an icon-font glyph that setIconicsText resolves; it is set inside apply,
        // after the button is built.
        dropdownIcon.setIconicsText("{ion-ios-arrow-down}")
    }
}

fun <T> createDropdownPickerButtonVariant(context: Context) = FormPickerButtonStyle.Small.let {

    // Same build as createDropdownPickerButton; only labelStyle differs.
    DefaultTouchableHighlightPickerButton<T>(
        context,
        it.container,
        labelStyle = it.titlePrimaryLabel,
        iconStyle = it.icon
    ).apply {
        dropdownIcon.setIconicsText("{ion-ios-arrow-down}")
    }
}

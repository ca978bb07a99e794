/*
 * Wraps a CheckBoxUI in a UiContainerView, building that UI from the view model, icon, color and
 * style arguments passed straight through.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.style.StyleRule

/**
 * The same context is given both to the container and to the CheckBoxUI it hosts; every nullable
 * argument is only forwarded.
 */
open class CheckBoxContainer (
    context: Context,
    vm: CheckBoxViewModel,
    isLeftButton: Boolean,
    iconOn: String?,
    iconOff: String?,
    iconOnColor: Int?,
    iconOffColor: Int?,
    containerStyle: StyleRule?,
    iconStyle: StyleRule?,
    labelStyle: StyleRule?
) : UiContainerView<CheckBoxUI>(
    context,
    CheckBoxUI(context, vm, isLeftButton, iconOn, iconOff, iconOnColor, iconOffColor, containerStyle,
        iconStyle, labelStyle)
)

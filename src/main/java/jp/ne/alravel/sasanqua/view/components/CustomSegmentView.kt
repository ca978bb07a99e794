/*
 * Wraps a CustomSegmentUI in a container view and exposes that UI's single-select view model, so
 * callers read and drive the selection through vm.
 */
package jp.ne.alravel.sasanqua.view.components

import android.annotation.SuppressLint
import android.content.Context
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.views.select.SingleSelectViewModel

@SuppressLint("ViewConstructor")
class CustomSegmentView<T>(context: Context, ui: CustomSegmentUI<T>) :
    UiContainerView<CustomSegmentUI<T>>(context, ui) {

    val vm: SingleSelectViewModel<T>
        get() = ui.viewModel
}

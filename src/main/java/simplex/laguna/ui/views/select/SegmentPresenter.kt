/*
 * Wraps a SegmentUI in a container view and exposes the UI's viewModel as vm.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import simplex.laguna.ui.common.UiContainerView

class SegmentPresenter<T : Any>(context: Context, ui: SegmentUI<T>): UiContainerView<SegmentUI<T>>(context, ui){
  val vm: SingleSelectViewModel<T>
    get() = ui.viewModel
}

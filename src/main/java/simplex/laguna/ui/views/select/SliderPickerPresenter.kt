/*
 * Wraps a SliderPickerUI in a container view and adds no behavior.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import simplex.laguna.ui.common.UiContainerView

class SliderPickerPresenter<T>(context: Context, ui: SliderPickerUI<T>): UiContainerView<SliderPickerUI<T>>(context, ui){

}

/*
 * Hosts a DividerUI the caller has already built inside a UiContainerView.
 */
package simplex.laguna.ui.views

import android.content.Context
import simplex.laguna.ui.common.UiContainerView

class DividerContainer(context: Context, ui: DividerUI): UiContainerView<DividerUI>(context, ui)

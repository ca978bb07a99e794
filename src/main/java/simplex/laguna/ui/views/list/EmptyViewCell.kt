/*
 * Renders an EmptyItemModel as one muted, centred body label inside a yoga container, which
 * centres the label along its main axis. The label's text follows the cell's vm stream. Each model
 * delivered through onModelSelected therefore replaces the text.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import kc.LgView
import kc.yogaNode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle

class EmptyViewCell(context: Context) : BindingListCell<EmptyItemModel>(context) {

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val context = AnkoInternals.getContext(uiCtx)
        val container = LgView(context)
        container.yogaNode().setEnabled(true)
        container.applyStyle(null)
        container.setFlexBasis()
        container.yogaNode().setJustifyContent(YogaJustify.CENTER)

        val labelRule = styleRuleOf(LabelStyle.muted, null)
        val rule = styleRuleOf(LabelStyle.base, LabelStyle.body, LabelStyle.center, labelRule)

        val label = AppCompatTextView(AnkoInternals.getContext(container))
        label.yogaNode().setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.mergeStyle {
            gravity(1)
        }
        // Subscribed once when the view is created rather than through
        // bindOnAttachedWithCellUpdate. It stays active while the cell is detached, until the
        // cell's disposables are cleared.
        vm.map { it.value }.subscribe(label.text()).addTo(disposable)

        AnkoInternals.addView(container, label)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}

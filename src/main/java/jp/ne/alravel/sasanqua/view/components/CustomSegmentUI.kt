/*
 * Renders a row of segment buttons bound to a single-select view model and keeps them in step with
 * it. createView builds the flex row and subscribes to three streams. A new label list rebuilds
 * every button, selectedIndex marks which button is selected, and the enabled map toggles buttons
 * by position. Tapping a button marks only that button selected, pushes its index into
 * selectedIndex and then calls the optional click action. createView must run before
 * insertSegment, because insertSegment reads the lateinit containerView.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.yogaNode as lg
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.applyFlex
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyButtonStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.utils.onExclusiveButtonClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.select.SegmentButton
import simplex.laguna.ui.views.select.SingleSelectViewModel
import java.lang.ref.WeakReference

/**
 * セグメント切り替えコンポーネントのUI実装。
 */
@Suppress("unused")
class CustomSegmentUI<T>(vm: SingleSelectViewModel<T>?, private val onClickAction: ((View) -> Unit)?) : UiComponent<BaseRelativeView>
{
    lateinit var containerView: LgView

    private val disposables = DisposeBagProvider.newDisposeBag(this)
    /**
     * When no view model is passed, a new one is created, and callers can read it back through
     * this property.
     */
    val viewModel = vm ?: SingleSelectViewModel()
    /**
     * A button's position in this list is its segment index for selection and enabling.
     */
    private var buttons = mutableListOf<SegmentButton>()
    /**
     * This block runs on each new button after the button is added to the list, and by default it
     * does nothing.
     */
    private var buttonInit : SegmentButton.()->Unit = {}
    private var colorAttr = R.attr.lg_color_primary

    override fun createView(ui: UiContext<out BaseRelativeView>): View {
        val container = FlexRowView(ViewBuilder.getContext(ui))
        container.lg.isClipChildren(true)
        container.applyStyle(null)
        container.applyStyle(SegmentStyle.Container.defaultStyle)
        ViewBuilder.addView(ui, container)
        containerView = container
        // 購読が自身を保持し続けないよう弱参照経由で参照する
        val wSelf = WeakReference(this)
        viewModel.observeItemLabels(ui.ctx).subscribe {
            val self = wSelf.get()
            if (self != null) {
                self.containerView.removeAllViews()
                self.buttons.clear()
                // Clearing the views and the list first means each label is inserted at ascending
                // indices, so every button lands at the end of both. For example, labels A, B, C
                // become buttons 0, 1, 2.
                it.forEachIndexed { index, it -> self.insertSegment(it, index) }
                val selectedIndex = self.viewModel.selectedIndex.requireValue()
                // A negative index leaves every rebuilt button unselected. With labels A, B, C and
                // an index of 1, only B is selected.
                if (selectedIndex >= 0) {
                    self.buttons.forEachIndexed { index, button ->
                        button.isSelected = selectedIndex == index
                    }
                }
            }
        }.addTo(disposables)

        viewModel.selectedIndex.subscribe {
            val self = wSelf.get()
            if (self != null) {
                self.buttons.forEachIndexed { index, button ->
                    button.isSelected = it == index
                }
            }
        }.addTo(disposables)

        viewModel.allEnabledMap.subscribe {
            val self = wSelf.get()
            if (self != null) {
                // Flags are applied in the map's iteration order. For example, values true and
                // false enable button 0 and disable button 1.
                it.values.forEachIndexed { index, isEnabled -> self.setItemEnabled(isEnabled, index) }
            }
        }.addTo(disposables)
        return containerView
    }

    fun insertSegment(title: String, index: Int, defaultStyle: StyleRule? = null, selectedStyle: StyleRule? = null, recyclerView: Boolean = false) {
        val container = containerView
        val button = SegmentButton(ViewBuilder.getContext(container), title, defaultStyle, selectedStyle)
        button.lg.isClipChildren(true)
        button.applyStyle(null)
        button.applyFlex()
        // With a flex basis of 0, a button's width comes from its flex factors rather than from
        // its label's size.
        button.lg.setFlexBasis(0f)
        button.onExclusiveButtonClick { _ ->
            buttons.forEachIndexed { index, segment ->
                val selected = segment == button
                segment.isSelected = selected
                if (selected) viewModel.selectedIndex.onNext(index)
            }
            onClickAction?.invoke(button)
        }
        // The index must be between 0 and size, or add throws. The view is always appended at the
        // end, so list order matches view order only when the index equals the current size.
        buttons.add(index, button)
        button.buttonInit()
        ViewBuilder.addView(container, button)
        // Passing recyclerView = true skips restyling and leaves existing buttons' styles
        // unchanged.
        if(!recyclerView) updateButtonStyles()
    }

    private fun updateButtonStyles() {
        // The last button gets rightStyle and the others get defaultStyle, each merged with the
        // button's own buttonStyle. Adding a fourth button switches the old third button back to
        // defaultStyle.
        buttons.forEachIndexed { index, button ->
            button.applyButtonStyle(if(index==buttons.size-1) SegmentStyle.Button.rightStyle.merge(button.buttonStyle) else SegmentStyle.Button.defaultStyle.merge(button.buttonStyle))
        }
    }

    protected fun setItemEnabled(isEnabled: Boolean, index: Int)
    {
        // Indexes past the end are ignored, and getOrNull also ignores negative ones.
        if(index>=buttons.size) return
        buttons.getOrNull(index)?.isEnabled = isEnabled
    }
}

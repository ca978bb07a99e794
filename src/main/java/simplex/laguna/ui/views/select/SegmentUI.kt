/*
 * Builds a horizontal row of segment buttons whose labels, selection and enabled states follow a
 * SingleSelectViewModel. createView creates the flex row container and subscribes to the model's
 * label list, selected index and enabled map, and each label emission rebuilds every button
 * through insertSegment. Clicking a button marks only that button selected and pushes its index
 * into selectedIndex, and the selectedIndex subscription reflects that value back onto the
 * buttons. The subscriptions reach the UI through a weak reference and are kept in a dispose bag
 * tied to this object. createView must run before insertSegment, because insertSegment reads
 * containerView.
 */
package simplex.laguna.ui.views.select

import android.view.View
import kc.LgView
import kc.yogaNode as layoutNode
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.replaceStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * Segment with signle selection.
 */
open class SegmentUI<T : Any>(vm: SingleSelectViewModel<T>?) :
    UiComponent<BaseRelativeView> {

    /**
     * Set only in createView; reading it earlier, as insertSegment does, throws because the
     * property is lateinit.
     */
    lateinit var containerView: LgView

    private val disposables = DisposeBagProvider.newDisposeBag(this)

    /**
     * Without a supplied model, a default SingleSelectViewModel is created and is reachable only
     * through this property.
     */
    val viewModel: SingleSelectViewModel<T> = vm ?: SingleSelectViewModel()

    /**
     * Positions in this list match child positions in containerView, because insertSegment inserts
     * into both at the same index.
     */
    private var buttons = mutableListOf<SegmentButton>()
    /**
     * Runs on each new button after it is added to the list; it defaults to a no-op.
     */
    private var buttonInit: (SegmentButton.() -> Unit) = {}
    private var primaryColorAttr: Int = R.attr.lg_color_primary

    override fun createView(ui: UiContext<out BaseRelativeView>): View {
        val builder = ViewBuilder
        containerView = FlexRowView(builder.getContext(ui)).apply {
            layoutNode.setFillWidth(true)
            applyStyle(null)
            applyStyle(SegmentStyle.Container.default)
            builder.addView(ui, this)
        }

        // The subscriptions capture only this weak reference, so once the component is collected
        // they do nothing.
        val ref = WeakReference(this)
        viewModel.observeItemLabels(ui.ctx).subscribe {
            ref.get()?.apply {
                // This is a full rebuild. Because the buttons are new, selection is reapplied from
                // the current selectedIndex, and a negative value such as the default -1 leaves
                // the buttons as created.
                containerView.removeAllViews()
                buttons.clear()
                it.forEachIndexed { index, text -> insertSegment(text, index) }
                val selectedIndex = viewModel.selectedIndex.someValue
                if (selectedIndex >= 0)
                    buttons.forEachIndexed { buttonIndex, segmentButton ->
                        segmentButton.isSelected = selectedIndex == buttonIndex
                    }
            }
        }.addTo(disposables)

        viewModel.selectedIndex.subscribe {
                ref.get()?.apply {
                    buttons.forEachIndexed { buttonIndex, segmentButton ->
                        segmentButton.isSelected = it == buttonIndex
                    }
                }
        }.addTo(disposables)

        // It could be better to change the color on each button without iterating over all buttons.
        viewModel.allEnabledMap.subscribe { map ->
            ref.get()?.apply {
                // The map's keys were inserted as 0..n-1, so the iteration position equals the
                // item index. Entries beyond the current button count are dropped by
                // setButtonEnabled.
                map.values.forEachIndexed { index, enabled ->
                    setButtonEnabled(enabled, index)
                }
            }
        }.addTo(disposables)
        return containerView
    }

    /**
     * With defer set, the button styles are not recomputed until a later non-deferred insert. A
     * label rebuild passes no defer, so it restyles all buttons after each insertion.
     */
    fun insertSegment(title: String, index: Int, selectedColorAttr: StyleRule? = null,
                      textColorAttr: StyleRule? = null, defer: Boolean = false

    ) {
        val container = containerView
        val builder = ViewBuilder
        SegmentButton(builder.getContext(container), title, selectedColorAttr, textColorAttr).apply {
            layoutNode.setFillWidth(true)
            applyStyle(null)
            setFlexGrow()
            layoutNode.setFlexBasis(0f)
            setDefaultExclusiveOnClick {
                // This index shadows the parameter, so the value pushed is the button's current
                // position in the list.
                buttons.forEachIndexed { index, btn ->
                    val sel = btn == this
                    btn.isSelected = sel
                    if (sel)
                        viewModel.selectedIndex.onNext(index)
                }
            }
            buttons.add(index, this)
            buttonInit.invoke(this)
            container.addView(this, index)
        }
        if(!defer)
            updateButtonStyles()
    }

    private fun updateButtonStyles(){
        // The last button gets the right style and the others get the default style, each merged
        // with the button's own buttonStyle. Appending a third button therefore turns the former
        // last button back to the default style.
        buttons.forEachIndexed { index, button ->
            val style =
                if (index == buttons.size - 1) SegmentStyle.Button.right.merge(button.buttonStyle)
                else SegmentStyle.Button.default.merge(button.buttonStyle)
            button.replaceStyle(style)
        }
    }


   protected fun setButtonEnabled(enabled: Boolean,index: Int){
        // Indices at or past the current button count are ignored.
        if (index >= buttons.size) return
        buttons.getOrNull(index)?.isEnabled = enabled
    }


    /**
     * This reaches only existing buttons; buttons created by a later label rebuild do not get this
     * style.
     */
    open fun setLabelStyle(style: StyleRule){
        buttons.forEach { it.labelStyle = style }
    }

}

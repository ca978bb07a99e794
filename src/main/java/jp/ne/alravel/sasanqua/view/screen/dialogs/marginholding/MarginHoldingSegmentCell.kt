/*
 * Renders a segment control for choosing a MarginHoldingType and keeps it in two-way sync with the
 * bound cell model. One selectViewModel is created per cell and shared between two places.
 * createContentView hands it to SegmentUI, and onContentViewCreated links it to
 * cellModel.marginHoldingType each time a model is attached or updated.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import android.content.Context
import android.view.View
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

class MarginHoldingSegmentCell(context: Context): BindingListCell<MarginHoldingSegmentCellModel>(context) {
    /**
     * values() offers every MarginHoldingType constant as a segment, in declaration order.
     */
    private val selectViewModel = EnumSelectViewModel(MarginHoldingType.values())
    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        // Both subscriptions are gathered into one CompositeDisposable that is returned to
        // bindOnAttachedWithCellUpdate, and the guard flag is fresh for each binding.
        bindOnAttachedWithCellUpdate { cellModel ->
            CompositeDisposable().apply {
                // Keeps the two subscriptions from echoing each other's updates
                var editingMarginHoldingType = false
                // A BehaviorSubject replays its current value on subscribe, so the segment shows
                // the model's type (MARGIN_HOLDING_LIST unless changed) as soon as the cell binds.
                cellModel.marginHoldingType.subscribe { type ->
                    if (!editingMarginHoldingType) {
                        editingMarginHoldingType = true
                        selectViewModel.select(type)
                        editingMarginHoldingType = false
                    }
                }.addTo(this)

                selectViewModel.selectedItem.subscribe {
                    // A selection with no value is ignored, so the model only ever receives a
                    // concrete type.
                    val value = it.value ?: return@subscribe
                    if (!editingMarginHoldingType) {
                        // When the user picks a segment, the flag is raised and the model emits
                        // the new type; the model's subscription sees the raised flag and does not
                        // call select back.
                        editingMarginHoldingType = true
                        cellModel.marginHoldingType.onNext(value)
                        editingMarginHoldingType = false
                    }
                }.addTo(this)
            }
        }
    }

    override fun createContentView(uiCtx: AnkoContext<out View>): StyledFrameLayout {
        val rule = ViewStyle.instance.getFragmentContainer()
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(rule)
        container.applyStyleClass("bg-secondary")

        val segment = SegmentPresenter(AnkoInternals.getContext(container), SegmentUI(selectViewModel))
        ViewStyler.of(segment).setEnabled(true)
        segment.applyStyle(null)
        segment.applyStyleClass("flex-grow m-md")
        AnkoInternals.addView(container, segment)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}

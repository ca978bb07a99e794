/*
 * Builds the header row of the transferable securities list: a title label and a segmented tab
 * selector backed by an EnumSelectViewModel over all TransferableSecuritiesForTab values. When a
 * TransferableSecuritiesHeaderItem is bound, its subject and the selector are linked both ways.
 * The item therefore records the chosen tab, and a tab set on the item shows in the selector. The
 * two subscriptions for each binding are gathered in a CompositeDisposable and handed back to
 * initContentView.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.utils.StringResources
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

class TransferableSecuritiesHeaderCell(context: Context): BindingListCell<TransferableSecuritiesHeaderItem>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null
    /**
     * Holds the tab selection shared by the segment UI and the bound item; it starts on
     * DOMESTIC_STOCKS, which matches the header item's default subject value.
     */
    private val tabModel = EnumSelectViewModel(TransferableSecuritiesForTab.values())

    init {
        tabModel.select(TransferableSecuritiesForTab.DOMESTIC_STOCKS)
    }

    override fun createContentView(uiCtx: AnkoContext<View>): View {

        // keeps the selected tab and the bound item's tab in sync in both directions
        initContentView { model ->
            val disposable = CompositeDisposable()

            // An empty RxOptional is skipped, leaving the current tab selected;
            // distinctUntilChanged drops repeated values, which limits the round trip between this
            // subscription and the reverse one below.
            model.subject.distinctUntilChanged().subscribe {
                tabModel.select(it.value ?: return@subscribe)
            }.addTo(disposable)

            // Pushes each tab chosen in the selector back into the item's subject, so the item,
            // not only this cell, records the selection.
            tabModel.selectedItem.distinctUntilChanged().subscribe {
                model.subject.onNext(it)
            }.addTo(disposable)

            // Returned so that both subscriptions made for this binding can be disposed together.
            disposable
        }

        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(rule)
        container.applyClasses("bg-secondary")

        val content = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)

        val titleContainer = LgView(AnkoInternals.getContext(content))
        ViewStyler.of(titleContainer).setEnabled(true)
        titleContainer.applyStyle(null)

        // The title text is fixed from the M0095 string resource when the view is built; it is not
        // bound to the item.
        val title = StringResources.formatMessage(titleContainer.context, R.string.M0095)
        val sizeRule = combineRules(LabelStyle.size8, null)
        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeRule)
        val label = AppCompatTextView(AnkoInternals.getContext(titleContainer))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        label.applyClasses("mx-md mb-sm mt-xl")
        label.applyAutoResize(true)

        AnkoInternals.addView(titleContainer, label)
        AnkoInternals.addView(content, titleContainer)
        AnkoInternals.addView(container, content)

        // The segment is added directly to the container after content, as a sibling of the title
        // block; it renders tabModel, so taps update the same model that the binding subscriptions
        // observe.
        val segment = SegmentPresenter(AnkoInternals.getContext(container), SegmentUI(tabModel))
        ViewStyler.of(segment).setEnabled(true)
        segment.applyStyle(null)
        segment.applyClasses("mt-xs mx-md mb-md")
        AnkoInternals.addView(container, segment)

        // The container goes into the Anko context last, after all its children are attached.
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}

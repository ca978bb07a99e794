/*
 * Builds one list row for an important market event: a fixed header label, the event time, a
 * country flag and the event title, laid left to right in a flex row inside a styled frame.
 * createContentView builds the views once per cell. Each model-driven child subscribes to
 * cellModel, which is derived from the cell's vm, so a new model updates the labels and flag
 * without rebuilding any view. Every subscription is added to the cell's disposable, so its
 * lifetime is tied to the cell.
 */
package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

class HomeImportantEventCell(context: Context) : BindingListCell<HomeImportantEventCellModel>(context), DelegateOwner
{
    override var delegate: CellEventDelegate? = null

    // Each model pushed into vm is re-emitted wrapped in an optional, so the mappers in
    // HomeImportantEventCellModelKt can handle an absent model as well as absent fields.
    private val cellModel: Observable<RxOptional<HomeImportantEventCellModel>> = vm.asRxOptionalMapped { it }

    override fun createContentView(uiCtx: UiContext<View>): View
    {
        val containerRule = ViewStyle.fragmentContainer()
        val container = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(containerRule)

        val row = FlexRowView(ViewBuilder.getContext(container))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        // flex-grow lets the row fill the container's width, and the title label relies on that
        // width to take up the space that is left over.
        row.applyStyleClasses("px-md items-center flex-grow")

        val headerRule = mergeStyleRules(LabelStyle.labelDefault(), LabelStyle.labelSize5(), LabelStyle.labelNumber(), null)
        val headerLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(headerLabel).setEnabled(true)
        headerLabel.applyStyle(headerRule)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        // The header text comes from a fixed resource and is not bound to the model.
        headerLabel.setText(R.string.home_market_important_event)
        headerLabel.applyStyleClasses("text-2xs mr-2xs")
        ViewBuilder.addView(row, headerLabel)

        val regularTextRule = mergeStyleRules(LabelStyle.labelDefault(), LabelStyle.labelSize5(), LabelStyle.labelNumber(), null)
        val timeLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(timeLabel).setEnabled(true)
        timeLabel.applyStyle(regularTextRule)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.applyStyleClasses("text-2xs")
        // eventTime resolves the default-time string when this line runs, during view creation;
        // the result is bound through textWithLayout, while the title uses RxTextView.text.
        cellModel.eventTime(timeLabel.context)
                .subscribe(timeLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(row, timeLabel)

        // Country flag of the event, vertically centred at a fixed size
        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val flagImage = ImageViewWrapper(ViewBuilder.getContext(row), imageViewModel, scaleType)
        ViewStyler.of(flagImage).setEnabled(true)
        flagImage.applyStyle(null)
        flagImage.applyStyleClasses("ml-xs")
        // Gravity and a fixed 14dp square are merged over the ml-xs class; for example, on a
        // screen with density 2.0, dip(it, 14) gives 28px per side.
        flagImage.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            width = DimensionUtils.dip(it, 14)
            height = DimensionUtils.dip(it, 14)
        }
        // The flag follows the model's countryCode; a null model or a null code maps to null
        // inside the optional before it reaches imageResource.
        cellModel.countryImageResId().bindTo(flagImage.vm.imageResource).addTo(disposable)
        ViewBuilder.addView(row, flagImage)

        val titleRule = mergeStyleRules(LabelStyle.labelDefault(), LabelStyle.labelSize5(), LabelStyle.labelNumber(), null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        // flex-grow with flex-basis-0 gives the title all width left after the header, time and
        // flag; because it is single-line with end ellipsis, a long title is cut short with a
        // trailing ellipsis instead of wrapping.
        titleLabel.applyStyleClasses("flex-grow flex-basis-0 ml-2xs text-2xs")
        titleLabel.setSingleLine()
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        cellModel.eventTitle()
                .subscribe(RxTextView.text(titleLabel))
                .addTo(disposable)
        ViewBuilder.addView(row, titleLabel)

        // Views are nested from the inside out: children into row, row into container, then
        // container into uiCtx; the returned container is the cell's content view.
        ViewBuilder.addView(container, row)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}

/*
 * Builds one list row for an important event detail. A vertical container holds a horizontal row
 * of time, a 14dp flag image and the nation name, followed by the event title. The base cell's vm
 * stream is wrapped once into an optional stream, and each child view subscribes to one of the
 * extension mappers from the cell model file, so item changes reach the views without manual
 * updates. Every subscription is collected into disposable. Each view is created from its parent's
 * context and attached after its binding is set up: the row goes into the column, and the column
 * into uiCtx.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import com.jakewharton.rxbinding2.widget.RxTextView

class ImportantEventDailyContentCell(context: Context) :
    BindingListCell<ImportantEventDetailItem>(context),
    DelegateOwner {
    /**
     * Settable by the owner of the cell; this class never reads it itself.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Identity mapping of vm into the RxOptional form that the cell model extensions expect. It is
     * built once, so every label shares the same source.
     */
    private val viewModel = vm.asRxOptionalMapped { it }

    /**
     * Returns the outer column, which is also added to uiCtx just before returning.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): LgView {
        val column = LgView(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)
        column.setStyleClasses("my-sm mx-md")

        val row = FlexRowView(AnkoInternals.getContext(column))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("items-center")

        // Each label gets its own combined rule from the default text, color and font styles, with
        // null passed as the last rule.
        val timeRule = combineStyleRules(
            LabelStyle.defaultText,
            LabelStyle.defaultColor,
            LabelStyle.defaultFont,
            null
        )
        val timeLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(timeLabel).setEnabled(true)
        timeLabel.setStyleRule(timeRule)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.setStyleClasses("text-2xs text-dark-gray")
        // The time text is bound through textWithLayout with the row passed in, like the nation
        // label and unlike the title.
        viewModel.formattedTime(timeLabel.context)
            .subscribe(timeLabel.textWithLayout(row))
            .addTo(disposable)
        AnkoInternals.addView(row, timeLabel)

        val imageModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val flagImage = ImageViewWrapper(AnkoInternals.getContext(row), imageModel, scaleType)
        ViewStyler.of(flagImage).setEnabled(true)
        flagImage.setStyleRule(null)
        flagImage.setStyleClasses("ml-md")
        // Fixes the flag at 14dp square, converted to pixels for the device density, and centres
        // it vertically in the row.
        flagImage.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            width = it.dip(14)
            height = it.dip(14)
        }
        // Binds the optional drawable id straight to the image model, so this stream carries an
        // optional Int rather than a string.
        viewModel.eventImageName().bindTo(flagImage.vm.imageResource).addTo(disposable)
        AnkoInternals.addView(row, flagImage)

        val nationRule = combineStyleRules(
            LabelStyle.defaultText,
            LabelStyle.defaultColor,
            LabelStyle.defaultFont,
            null
        )
        val nationLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(nationLabel).setEnabled(true)
        nationLabel.setStyleRule(nationRule)
        nationLabel.isHorizontalScrollBarEnabled = false
        nationLabel.isVerticalScrollBarEnabled = false
        nationLabel.setStyleClasses("ml-2xs mr-3xs text-2xs text-dark-gray")
        viewModel.eventNationName(nationLabel.context)
            .subscribe(nationLabel.textWithLayout(row))
            .addTo(disposable)
        AnkoInternals.addView(row, nationLabel)
        AnkoInternals.addView(column, row)

        val titleRule = combineStyleRules(
            LabelStyle.defaultText,
            LabelStyle.defaultColor,
            LabelStyle.defaultFont,
            null
        )
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(column))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setStyleClasses("text-2xs")
        // Only the title turns on auto resize and uses the plain RxTextView text binding.
        titleLabel.applyAutoResize(
            true
        )
        viewModel.eventTitle()
            .subscribe(RxTextView.text(titleLabel))
            .addTo(disposable)
        AnkoInternals.addView(column, titleLabel)

        AnkoInternals.addView(uiCtx, column)
        return column
    }
}

/*
 * Builds and binds the target-price part of a price-alert condition cell: a type segment, a price
 * or ratio editor, a high/low range segment, an option label and a warning with a translucent
 * overlay. bindCellModel links both segment view models to the cell model's target-price subjects
 * both ways and binds the two child editors. addLayout builds the views, and every subscription
 * either method makes is added to the caller's CompositeDisposable. The shared
 * BehaviorSubject-like flag disableRatioDescriptionVisible is written only in bindCellModel, and
 * both the warning band and the overlay read it.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import simplex.laguna.core.rx.someValue
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaPositionType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertTargetPriceType
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCellModel
import jp.ne.alravel.sasanqua.view.components.alert.conditions.isRatioTargetPrice
import jp.ne.alravel.sasanqua.view.components.createSingleSelectView
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

/**
 * Owns the two child editors and the two segment view models, so one instance serves both binding
 * and layout; typeChangeEvent is handed whatever receiver createSingleSelectView calls its second
 * lambda with.
 */
class PriceAlertTargetPriceParentView(
    context: Context,
    val typeChangeEvent: (View) -> Unit
) {
    private val priceView = PriceAlertTargetPriceView(context)
    private val ratioView = PriceAlertTargetPriceRatioView(context)
    /**
     * Offers every PriceAlertTargetPriceType value, and its selection decides which of priceView
     * and ratioView is shown.
     */
    private val typeSegmentVM = EnumSelectViewModel(PriceAlertTargetPriceType.values())
    /**
     * Flag that shows both the warning band and the overlay; it is recomputed from the cell model
     * on every type selection.
     */
    private val disableRatioDescriptionVisible = createBooleanSubject()
    /**
     * Offers only HIGH and LOW; the OUT branch exists only because the when must be exhaustive and
     * is never shown by this segment.
     */
    private val rangeSegmentVM = EnumSelectViewModel(
        arrayOf(PriceAlertRange.HIGH, PriceAlertRange.LOW),
        itemToStringConverter = { ctx, range ->
            when (range) {
                PriceAlertRange.HIGH -> ctx.getString(R.string.alert_register_upper)
                PriceAlertRange.LOW -> ctx.getString(R.string.alert_register_lower)
                PriceAlertRange.OUT -> ""
            }
        }
    )

    /**
     * First preselects each segment from the cell model's current subject value, then subscribes
     * so later selections flow back, so the model's value seeds the UI before any write-back
     * happens.
     */
    fun bindCellModel(cellModel: PriceAlertConditionsSettingCellModel, disposable: CompositeDisposable) {
        typeSegmentVM.selectItem(cellModel.targetPriceVM.targetPriceTypeSubject.someValue)
        // Empty or null selections are ignored, so clearing the segment never pushes null into the
        // cell model.
        typeSegmentVM.selectedItem.subscribe { option: RxOptional<PriceAlertTargetPriceType>? ->
            option?.value?.let {
                cellModel.targetPriceVM.targetPriceTypeSubject.onNext(it)
            }
        }.addTo(disposable)

        rangeSegmentVM.selectItem(cellModel.targetPriceVM.rangeSubject.someValue)
        rangeSegmentVM.selectedItem.subscribe { option: RxOptional<PriceAlertRange>? ->
            option?.value?.let {
                cellModel.targetPriceVM.rangeSubject.onNext(it)
            }
        }.addTo(disposable)

        // Both editors are bound regardless of the selected type; only their visibility changes.
        priceView.binding(cellModel, disposable)
        ratioView.binding(cellModel, disposable)

        // Registered after the write-back subscription above and reads the cell model rather than
        // the emitted item, so it relies on targetPriceTypeSubject already holding the new type
        // when it runs.
        typeSegmentVM.selectedItem.subscribe {
            disableRatioDescriptionVisible.onNext(cellModel.isRatioTargetPrice())
        }.addTo(disposable)
    }

    /**
     * Children are added to root in call order, which fixes the vertical order: type segment,
     * warning, price editor, ratio editor, range row, option label, overlay.
     */
    fun addLayout(viewManager: ViewManager, vm: Observable<TargetPriceAlertCondition>, disposable: CompositeDisposable, viewInit: View.() -> Unit) {
        val root = LgView(AnkoInternals.getContext(viewManager))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(null)
        root.applyClasses("pt-md")

        root.createSingleSelectView(typeSegmentVM,
            { applyClasses("mb-xs") },
            { typeChangeEvent(this) }
        )

        root.addDisableRatioDescription(disposable)

        // Each editor stays visible only while its own type is selected; with no selection, value
        // is null, both comparisons are false and both editors are hidden.
        priceView.buildView(root, vm, disposable) {
            typeSegmentVM.selectedItem.map {
                it.value == PriceAlertTargetPriceType.PRICE
            }.subscribe(it.yogaVisibility())
                .addTo(disposable)
        }

        ratioView.buildView(root, vm, disposable) {
            typeSegmentVM.selectedItem.map {
                it.value == PriceAlertTargetPriceType.RATIO
            }.subscribe(it.yogaVisibility())
                .addTo(disposable)
        }

        // Adds the range segment with its label; it is placed after both editors, so it sits under
        // whichever one is visible.
        root.addPriceNotificationRow()

        val optionLabelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val optionLabelView = AppCompatTextView(AnkoInternals.getContext(root))
        ViewStyler.of(optionLabelView).setEnabled(true)
        optionLabelView.applyStyle(optionLabelRule)
        optionLabelView.isHorizontalScrollBarEnabled = false
        optionLabelView.isVerticalScrollBarEnabled = false
        optionLabelView.applyClasses("self-end text-dark-gray text-2xs mt-sm")
        optionLabelView.applyAutoResize(true)
        // The label text comes from the condition stream and changes whenever vm emits.
        vm.optionLabel(optionLabelView.context)
            .subscribe(optionLabelView.textWithLayout())
            .addTo(disposable)
        AnkoInternals.addView(root, optionLabelView)

        //操作用
        val touchableView = MaskedRippleFrameLayout(AnkoInternals.getContext(root))
        ViewStyler.of(touchableView).setEnabled(true)
        touchableView.applyStyle(null)
        // Absolutely positioned 135dp from the top of root, so it lies over the views below the
        // type segment and leaves the segment itself usable. Width is the full device width minus
        // 64dp, e.g. a 360dp screen at density 3 gives 1080 − 192 = 888px, taken from system
        // display metrics rather than the parent's size.
        touchableView.mergeStyle {
            setHeight(touchableView.context.dip(135))
            setWidth(Resources.getSystem().displayMetrics.widthPixels - touchableView.context.dip(64))
            setTop(touchableView.context.dip(135))
            setPosition(YogaPositionType.ABSOLUTE)
            setBackgroundColorAttr(R.attr.lg_color_white)
            setAlpha(0.7f)
        }
        // Shown together with the warning band, so while the flag is true the white 70% layer dims
        // the controls beneath it.
        disableRatioDescriptionVisible
            .subscribe(touchableView.yogaVisibility())
            .addTo(disposable)
        // The empty handler makes the overlay take clicks, so taps on the dimmed controls
        // underneath are swallowed instead of changing them.
        touchableView.setExclusiveOnClick {  }
        AnkoInternals.addView(root, touchableView)

        // viewInit runs on the fully built root before it is attached to viewManager.
        viewInit(root)
        AnkoInternals.addView(viewManager, root)
    }

    /**
     * Builds a 60dp warning-coloured band with two stacked labels, added to whatever ViewManager
     * it is called on (root in addLayout).
     */
    private fun ViewManager.addDisableRatioDescription(disposable: CompositeDisposable) {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.setHeight2(container.context.dip(60))
        container.applyClasses("justify-center items-center mt-md")
        container.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_price_alert_warning)
        }

        val textContainer = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(textContainer).setEnabled(true)
        textContainer.applyStyle(null)
        textContainer.applyClasses("m-md flex-grow")

        val firstSizeRule = combineRules(LabelStyle.size8, null)
        val firstRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, firstSizeRule)
        val firstLabel = AppCompatTextView(AnkoInternals.getContext(textContainer))
        ViewStyler.of(firstLabel).setEnabled(true)
        firstLabel.applyStyle(firstRule)
        firstLabel.isHorizontalScrollBarEnabled = false
        firstLabel.isVerticalScrollBarEnabled = false
        firstLabel.setText(R.string.alert_register_ratio_disable_description_1)
        firstLabel.applyAutoResize(true)
        AnkoInternals.addView(textContainer, firstLabel)

        val secondSizeRule = combineRules(LabelStyle.size8, null)
        val secondRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, secondSizeRule)
        val secondLabel = AppCompatTextView(AnkoInternals.getContext(textContainer))
        ViewStyler.of(secondLabel).setEnabled(true)
        secondLabel.applyStyle(secondRule)
        secondLabel.isHorizontalScrollBarEnabled = false
        secondLabel.isVerticalScrollBarEnabled = false
        secondLabel.setText(R.string.alert_register_ratio_disable_description_2)
        secondLabel.applyAutoResize(true)
        AnkoInternals.addView(textContainer, secondLabel)

        AnkoInternals.addView(container, textContainer)
        // The band's visibility follows the same flag as the overlay, so the two appear and
        // disappear together.
        disableRatioDescriptionVisible.subscribe(container.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    /**
     * Puts the high/low range segment, which takes the spare width, beside a fixed label in one
     * row.
     */
    private fun ViewManager.addPriceNotificationRow() {
        val row = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.applyClasses("items-center justify-between mt-xs")

        // Draws the segment from rangeSegmentVM, the same model bindCellModel syncs with
        // rangeSubject.
        val segmentPresenter = SegmentPresenter(AnkoInternals.getContext(row), SegmentUI(rangeSegmentVM))
        ViewStyler.of(segmentPresenter).setEnabled(true)
        segmentPresenter.applyStyle(null)
        segmentPresenter.applyClasses("flex-grow mr-md")
        AnkoInternals.addView(row, segmentPresenter)

        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.alert_register_notification_to_price)
        label.applyClasses("text-2xs")
        AnkoInternals.addView(row, label)

        AnkoInternals.addView(this, row)
    }

}

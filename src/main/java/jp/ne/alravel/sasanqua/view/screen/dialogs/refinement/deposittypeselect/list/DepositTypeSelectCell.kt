/*
 * Lays out one row of the deposit type picker: a ripple frame wrapping nested flex rows that hold
 * a non-clickable check box and an auto-sizing label. Both children follow the cell's item stream
 * vm, the box through checkBoxModel and the label through formattedDepositType, and every
 * subscription is added to disposable. Taps are taken by the whole row, which calls notifyTouched.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.autoResizeText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.setClassNames
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClickWithDefaults
import simplex.laguna.ui.views.CheckBoxUI
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyTouched

class DepositTypeSelectCell(context: Context)
    : BindingListCell<DepositTypeSelectItem>(context), DelegateOwner {

    /**
     * Starts null; nothing in this class assigns it.
     */
    override var delegate: CellEventDelegate? = null

    // Check box UI whose view does not react to touches itself
    class UntouchableCheckBoxUi(context: Context,
                                vm: CheckBoxViewModel,
                                isLeftButton: Boolean,
                                iconOn: String?,
                                iconOff: String?,
                                @AttrRes
                                iconOnColor: Int?,
                                @AttrRes
                                iconOffColor: Int?,
                                containerStyle: StyleRule?,
                                iconStyle: StyleRule?,
                                labelStyle: StyleRule?)
        : CheckBoxUI(
            context,
            vm,
            isLeftButton,
            iconOn,
            iconOff,
            iconOnColor,
            iconOffColor,
            containerStyle,
            iconStyle,
            labelStyle
    ) {
        /**
         * Makes the box's built root view non-clickable, so that a tap on the check area is
         * handled by the row's click listener rather than by the box.
         */
        override fun createView(ui: AnkoContext<BaseRelativeView>): View {
            return super.createView(ui).also {
                it.isClickable = false
            }
        }
    }

    /**
     * Both states use the same icon name, so checked and unchecked differ only in icon color: the
     * primary text color versus the normal check box color.
     */
    class UntouchableCheckBox(context: Context, vm: CheckBoxViewModel)
        : UiContainerView<UntouchableCheckBoxUi>(context,
            UntouchableCheckBoxUi(context,
                vm,
                isLeftButton = true,
                iconOn = "SS_CHECK_SELECTED",
                iconOff = "SS_CHECK_SELECTED",
                iconOnColor = R.attr.lg_color_primary_text,
                iconOffColor = R.attr.lg_color_check_box_normal,
                containerStyle = styleOf {
                    /**
                     * Fixes the box container at 40dp.
                     */
                    setWidth(it.dip(40))
                },
                labelStyle = LabelStyle.size3.merge(
                    styleOf {
                        // The label width is set to the size-3 font dimension, matching the size3
                        // text style it is merged with.
                        setWidth(it.dimen(R.dimen.lg_font_size_3))
                    }
                ),
                iconStyle = LabelStyle.size3.merge(
                    styleOf {
                        // The icon gets the same width rule as the label.
                        setWidth(it.dimen(R.dimen.lg_font_size_3))
                    }
                )
            )
    )

    /**
     * Holds the checked state shown by the box; it is fed from the isChecked value of vm in
     * createContentView.
     */
    private val checkBoxModel = CheckBoxViewModel()

    /**
     * Builds the box in the manager's context, enables it and clears its style, runs beforeAttach,
     * and only then adds it to manager, so classes and bindings are in place before the box joins
     * the hierarchy.
     */
    private fun createCheckBox(manager: ViewManager, vm: CheckBoxViewModel,
                               beforeAttach: (UntouchableCheckBox) -> Unit): UntouchableCheckBox {
        return AnkoInternals.getContext(manager).run {
            UntouchableCheckBox(this, vm)
        }.also { checkBox ->
            ViewStyler.of(checkBox).setEnabled(true)
            checkBox.setStyle(null)

            beforeAttach(checkBox)
            AnkoInternals.addView(manager, checkBox)
        }
    }

    /**
     * Nests a ripple frame, an outer row with a left margin and a bottom border, a middle row with
     * a right margin, and an inner row holding the box and the label. Each view is added to its
     * parent only after its own children are built, and the root is attached last of all.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val rootView = AnkoInternals.getContext(uiCtx).run {
            MaskedRippleFrameLayout(this)
        }.also {
            ViewStyler.of(it).setEnabled(true)
            it.setStyle(null)
            // The whole row is the tap target; because the box is non-clickable, a tap anywhere on
            // the row calls notifyTouched.
            it.setExclusiveOnClickWithDefaults {
                notifyTouched()
            }
        }.also { rootView ->
            val outerView = AnkoInternals.getContext(rootView).run {
                FlexRowView(this)
            }.also { outerView ->
                ViewStyler.of(outerView).setEnabled(true)
                outerView.setStyle(null)
                outerView.setClassNames("flex-grow ml-md items-center border-b-0.5 border-light")
            }.also { outerView ->
                val middleView = AnkoInternals.getContext(outerView).run {
                    FlexRowView(this)
                }.also { middleView ->
                    ViewStyler.of(middleView).setEnabled(true)
                    middleView.setStyle(null)
                    middleView.setClassNames("flex-grow mr-md items-center")
                }.also { middleView ->
                    val innerView = AnkoInternals.getContext(middleView).run {
                        FlexRowView(this)
                    }.also { innerView ->
                        ViewStyler.of(innerView).setEnabled(true)
                        innerView.setStyle(null)
                        innerView.setClassNames("flex-grow flex-basis-0 items-center")
                    }.also { innerView ->
                        createCheckBox(innerView, checkBoxModel) {
                            it.setClassNames("ml-2xs")
                            it.setWidth2(it.context.dip(40))
                            // Pushes the isChecked value of each item from vm into the box model;
                            // the subscription is released with disposable.
                            vm.map { it.isChecked }.bindTo(checkBoxModel.checkedSubject).addTo(disposable)
                        }
                    }

                    AnkoInternals.getContext(innerView).run {
                        // Combines the normal font, size5, default text and size7 rules; the inner
                        // combine with null contributes only size7.
                        val normalStyle = LabelStyle.let { labelStyle ->
                            combineStyleRules(
                                labelStyle.fontNormal,
                                labelStyle.size5,
                                labelStyle.defaultText,
                                combineStyleRules(labelStyle.size7, null)
                            )
                        }
                        val label = AppCompatTextView(this)
                        ViewStyler.of(label).setEnabled(true)
                        label.setStyle(normalStyle)
                        label.isHorizontalScrollBarEnabled = false
                        label.isVerticalScrollBarEnabled = false
                        // flex-basis-0 with grow and shrink lets the label take the space left
                        // beside the 40dp box, and autoResizeText(true) turns on text resizing for
                        // long names.
                        label.setClassNames("flex-shrink flex-basis-0 flex-grow font-text-bold")
                        label.autoResizeText(true)
                        // The label text is the deposit type string of the item, recomputed each
                        // time vm emits; the subscription is held in disposable.
                        vm.formattedDepositType(label.context)
                                .subscribe(label.textWithLayout())
                                .addTo(disposable)

                        AnkoInternals.addView(innerView, label)
                    }

                    AnkoInternals.addView(middleView, innerView)
                }

                AnkoInternals.addView(outerView, middleView)
            }

            AnkoInternals.addView(rootView, outerView)
        }

        // Attaches the fully built tree to uiCtx and returns the same root view.
        return rootView.also { AnkoInternals.addView(uiCtx, it) }
    }
}

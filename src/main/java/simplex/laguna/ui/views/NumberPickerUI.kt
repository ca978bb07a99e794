/*
 * Builds a row of a minus button, a text field with focus disabled and a plus button, all bound to
 * a NumberInputPresenter through Rx subscriptions gathered in one dispose bag. Tapping the field
 * opens a modal number pad that shares the picker's presenter and calls back through
 * ViewCallbacks. When the pad attaches, the input is committed, and when it detaches, editing is
 * cancelled. Either call then reports the last recorded pad, once, to the close listener.
 * createView must run before registerShowNumberPad, because that method reads the lateinit text
 * field set there.
 */
package simplex.laguna.ui.views

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as UiInternals
import kc.LgView as FlexLayout
import kc.yogaNode as layoutNode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.findModalFragment
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.fragments.NumberPadDialogFragment
import simplex.laguna.ui.fragments.ViewCallbacks
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.rx.weakIsEnabled
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyCombinedStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.utils.setExclusiveOnClick

open class NumberPickerUI(
        val vm: NumberInputPresenter,
        private val containerStyle: StyleRule?,
        private val textFieldStyle: StyleRule?,
        private val plusButtonStyle: StyleRule?,
        private val minusButtonStyle: StyleRule?
) : UiComponent<BaseRelativeView>, ViewCallbacks {
    private lateinit var context: android.content.Context
    private lateinit var host: View
    lateinit var text: EditText
    /**
     * Every subscription made in createView is added here, so they share the lifetime this bag is
     * given for this picker.
     */
    private val disposables: CompositeDisposable = DisposeBagProvider.newDisposeBag(this)

    /**
     * Routes the pad's attach and detach callbacks to this picker and gives it the same presenter,
     * so values edited on the pad change this picker's value.
     */
    private fun linkToFragment(fragment: NumberPadDialogFragment): Unit {
        fragment.resultListener = this
        fragment.vm = vm
    }

    /** The pad shown last and its tag, until it closes. */
    private var openPad: Pair<String, NumberPadDialogFragment>? = null

    /** Told, with the pad's tag and the pad, when a pad shown for this picker closes. */
    private var padCloseListener: ((String, NumberPadDialogFragment) -> Unit)? = null

    /**
     * openPad is cleared before the listener runs, so a second callback finds null and returns.
     * The listener therefore fires at most once per recorded pad.
     */
    private fun notifyPadClosed() {
        val (tag, pad) = openPad ?: return
        openPad = null
        padCloseListener?.invoke(tag, pad)
    }

    /**
     * Like [registerShowNumberPad]; [onClose] runs each time a pad shown for this picker closes,
     * whether its value was submitted or cancelled.
     */
    fun attachNumberPad(fragment: Fragment,
                        numberPadId: Int,
                        reuseExisting: Boolean = true,
                        numberPadClass: Class<out NumberPadDialogFragment> = NumberPadDialogFragment::class.java,
                        onClose: ((String, NumberPadDialogFragment) -> Unit)? = null): Unit {
        // Replaces any earlier listener. With a null onClose, notifyPadClosed only clears openPad.
        padCloseListener = onClose
        registerShowNumberPad(fragment, numberPadId, reuseExisting, numberPadClass) { tag, pad ->
            openPad = tag to pad
        }
    }

    /** [registerShowNumberPad] with the default pad and no click handler. */
    fun registerShowNumberPadWithDefaults(fragment: Fragment, numberPadId: Int): Unit =
        registerShowNumberPad(fragment, numberPadId)

    /**
     * Wires a tap on the text field to open a number pad under a tag derived from numberPadId.
     */
    fun registerShowNumberPad(fragment: Fragment,
                              numberPadId: Int,
                              reuseExisting: Boolean = true,
                              numberPadClass: Class<out NumberPadDialogFragment> = NumberPadDialogFragment::class.java,
                              onClick: ((String, NumberPadDialogFragment) -> Unit)? = null): Unit {
        // For example, id 3 gives "numberPad_3". The same tag is used both to find an existing
        // modal and to show a new one.
        val tag = "numberPad_$numberPadId"
        // Relinks a pad already present under this tag, so its results still reach this picker and
        // presenter.
        if (reuseExisting) {
            (fragment.findModalFragment(tag) as? NumberPadDialogFragment)
                    ?.let { linkToFragment(it) }
        }
        text.setExclusiveOnClick {
            // Each tap builds a fresh pad by reflection. Class.newInstance needs an accessible
            // no-argument constructor.
            val numberPad = numberPadClass.newInstance()
            linkToFragment(numberPad)
            // This runs after linking, so it syncs the picker's own presenter.
            numberPad.vm.syncFromValue()
            // If no router is found, nothing is shown, but onClick still runs afterwards.
            fragment.findRouter()?.showFragmentModal(
                    fragment = numberPad,
                    tag = tag,
                    modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
            )
            onClick?.invoke(tag, numberPad)
        }
    }

    /**
     * Acts on the presenter passed in, which shadows the field of the same name.
     */
    override fun onViewAttached(vm: NumberInputPresenter): Unit {
        vm.commitInput()
        notifyPadClosed()
    }

    override fun createView(ui: UiContext<out BaseRelativeView>): android.view.View {
        context = ui.ctx
        host = ui.view

        // Each view below gets Yoga styling enabled and applyStyle(null) before any of its own
        // rules are applied.
        val row = FlexRowLayout(UiInternals.getContext(ui))
        layoutNode(row).setStylingEnabled(true)
        row.applyStyle(null)
        row.applyStyle(NumberPickerStyle.Container.style)
        row.applyStyle(containerStyle)

        val minusColumn = FlexLayout(UiInternals.getContext(row))
        layoutNode(minusColumn).setStylingEnabled(true)
        minusColumn.applyStyle(null)
        val minusButton = NumberPickerButton(UiInternals.getContext(minusColumn))
        layoutNode(minusButton).setStylingEnabled(true)
        minusButton.applyStyle(null)
        minusButton.setIconicsText("{" + minusButton.context.getStringFromTheme(R.attr.lg_icon_minus) + "}")
        minusButton.applyStyle(ButtonStyle.numberPickerButton)
        minusButton.setTransformationMethod(null)
        // The caller's optional rule is combined after the default button rule.
        minusButton.applyStyle(NumberPickerStyle.MinusButton.style + minusButtonStyle)
        minusButton.addLongPressAction { onMinusClicked() }
        // The button's enabled state comes only from the presenter's stream.
        vm.isMinusButtonEnabled.subscribe(minusButton.weakIsEnabled()).addTo(disposables)
        UiInternals.addView(minusColumn, minusButton)
        UiInternals.addView(row, minusColumn)

        val textColumn = FlexColumnLayout(UiInternals.getContext(row))
        layoutNode(textColumn).setStylingEnabled(true)
        textColumn.applyStyle(null)
        // The caller's rule comes last, after the shared EditText rules, in the combined rule
        // below.
        val textFieldRule = NumberPickerStyle.TextField.style + textFieldStyle
        val textField = EditText(UiInternals.getContext(textColumn))
        layoutNode(textField).setStylingEnabled(true)
        textField.applyStyle(null)
        textField.setSingleLine(true)
        textField.applyCombinedStyle(combineRules(
                EditTextStyle.textRule,
                EditTextStyle.sizeMediumRule,
                textFieldRule
        ))
        // Keeps the keyboard from opening, so values are entered only through the buttons or the
        // pad opened on tap.
        textField.setFocusable(false)
        // Only one text stream is subscribed, chosen by the presenter's flag.
        if (vm.useAttributedText) {
            vm.textAttributed(textField.context).subscribe(textField.weakText()).addTo(disposables)
        } else {
            vm.text(textField.context).subscribe(textField.weakText()).addTo(disposables)
        }
        vm.isTextFieldEnabled.subscribe(textField.weakIsEnabled()).addTo(disposables)
        UiInternals.addView(textColumn, textField)
        // This assignment initializes the field that registerShowNumberPad attaches its click
        // handler to.
        text = textField
        UiInternals.addView(row, textColumn)

        val plusColumn = FlexLayout(UiInternals.getContext(row))
        layoutNode(plusColumn).setStylingEnabled(true)
        plusColumn.applyStyle(null)
        val plusButton = NumberPickerButton(UiInternals.getContext(plusColumn))
        layoutNode(plusButton).setStylingEnabled(true)
        plusButton.applyStyle(null)
        plusButton.setIconicsText("{" + plusButton.context.getStringFromTheme(R.attr.lg_icon_plus) + "}")
        plusButton.applyStyle(ButtonStyle.numberPickerButton)
        plusButton.setTransformationMethod(null)
        plusButton.applyStyle(NumberPickerStyle.PlusButton.style + plusButtonStyle)
        plusButton.addLongPressAction { onPlusClicked() }
        vm.isPlusButtonEnabled.subscribe(plusButton.weakIsEnabled()).addTo(disposables)
        UiInternals.addView(plusColumn, plusButton)
        UiInternals.addView(row, plusColumn)

        // The row's enabled state is bound separately from each child's enabled state.
        vm.isContainerEnabled.subscribe(row.weakIsEnabled()).addTo(disposables)
        UiInternals.addView(ui, row)
        return row
    }

    /**
     * Editing is cancelled before the close listener is told, so the listener sees the presenter
     * after the cancel.
     */
    override fun onViewDetached(vm: NumberInputPresenter): Unit {
        vm.cancelEditing()
        notifyPadClosed()
    }

    /**
     * Both button actions only ask the presenter to change the value, and the field then shows the
     * result through its text subscription.
     */
    fun onMinusClicked(): Unit {
        vm.decrementValue()
    }

    fun onPlusClicked(): Unit {
        vm.incrementValue()
    }
}

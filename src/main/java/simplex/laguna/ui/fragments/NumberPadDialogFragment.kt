/*
 * A modal number pad. It builds a stack of views from code: an outer frame, a tinted background
 * that cancels on tap, and a container. The container holds an input row (minus, text, plus) and a
 * pad of four columns: three columns of digits and one of clear, delete and OK buttons. Every
 * button hands its work to the presenter `vm`, which must be assigned before the view is created.
 * Rx bindings collect in `disposables`, which is disposed on cancel or on a valid submit.
 * `resultListener` hears `onViewDetached` on cancel and `onViewAttached` on a valid submit.
 */
package simplex.laguna.ui.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.extensions.alignLeft
import simplex.laguna.ui.extensions.alignRight
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginAll
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.NumberInputPresenter
import simplex.laguna.ui.views.NumberPadButtonBehavior
import simplex.laguna.ui.views.NumberPickerButton
import simplex.laguna.ui.views.addButton
import simplex.laguna.ui.views.addEditText

open class NumberPadDialogFragment : LGFragment(), BackPressHandler {


    /**
     * Must be set by the caller before the fragment creates its view; onCreateView closes the
     * modal instead of building the pad when it is missing.
     */
    lateinit var vm: NumberInputPresenter
    private val containerStyle = NumberPadStyle.ContainerFrame.frameStyle
    var resultListener: ViewCallbacks? = null
    /**
     * Holds every presenter subscription made while laying out the pad. After dispose() the
     * composite is spent, and RxJava disposes anything added to it later at once.
     */
    val disposables = CompositeDisposable()

    lateinit var inputText: EditText
    lateinit var buttonZero: Button
    lateinit var buttonOne: Button
    lateinit var buttonTwo: Button
    lateinit var buttonThree: Button
    lateinit var buttonFour: Button
    lateinit var buttonFive: Button
    lateinit var buttonSix: Button
    lateinit var buttonSeven: Button
    lateinit var buttonEight: Button
    lateinit var buttonNine: Button
    lateinit var deleteButton: Button
    lateinit var clearButton: Button
    lateinit var submitButton: Button
    lateinit var rightBottomButton: Button
    lateinit var leftBottomButton: Button
    /**
     * Taken once when the fragment is constructed; it decides whether clear or delete gets the
     * first cell of the control column.
     */
    private var clearButtonFirst = NumberPadStyle.isLoaded


    /**
     * Cancel path, shared by background taps and isDismissible. The listener is told only when a
     * presenter exists, so a fragment that never got `vm` closes quietly.
     */
    fun cancelAndDispose()
    {
        disposables.dispose()
        if (::vm.isInitialized) {
            resultListener?.onViewDetached(vm)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Without a presenter, every layout method below would throw on `vm`. Popping the modal
        // and returning null skips createView entirely.
        if (!this::vm.isInitialized) {
            popModalFromFragment()
            return null
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Answering true also counts as a cancel: subscriptions are released and the listener is
     * notified before the dismissal happens.
     */
    override fun isDismissible(): Boolean {
        cancelAndDispose()
        return true
    }

    /**
     * The result nests as frame, then background, then container. The background's FLEX_END
     * justification pushes the container to the end of its main axis.
     */
    override fun createView(ui: AnkoContext<Fragment>): View {
        val frame = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(frame).setStyleEnabled(true)
        frame.applyStyle(null)
        frame.setMarginAll()

        val background = LgView(AnkoInternals.getContext(frame))
        ViewStyler.of(background).setStyleEnabled(true)
        background.applyStyle(null)
        background.setMarginAll()
        background.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_number_pad_background
            justifyContent = YogaJustify.FLEX_END
        }
        // Tapping outside the pad dismisses it.
        background.setExclusiveOnClick {
            cancelAndDispose()
            popModalFromFragment()
        }

        val container = LgView(AnkoInternals.getContext(background))
        ViewStyler.of(container).setStyleEnabled(true)
        container.applyStyle(null)
        // The null style is applied first, then the container style on top of it, the same order
        // used for the other views here.
        container.applyStyle(containerStyle)
        // Order matters: the input row is added before the pad, so it sits above the digit
        // columns.
        container.layoutInputArea()
        container.layoutNumberPad()

        AnkoInternals.addView(background, container)
        AnkoInternals.addView(frame, background)
        AnkoInternals.addView(ui, frame)
        return frame
    }

    /**
     * Builds one row: a left-aligned minus cell, a text column in the middle, and a right-aligned
     * plus cell. Both side buttons simply call the presenter's decrement and increment.
     */
    fun ViewManager.layoutInputArea() {
        val row = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setStyleEnabled(true)
        row.applyStyle(null)
        row.applyStyle(NumberPadStyle.TextField.inputAreaStyle)

        val minusCell = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(minusCell).setStyleEnabled(true)
        minusCell.applyStyle(null)
        minusCell.alignLeft()
        val minusButton = NumberPickerButton(AnkoInternals.getContext(minusCell))
        ViewStyler.of(minusButton).setStyleEnabled(true)
        minusButton.applyStyle(null)
        // The theme attribute gives an icon name, which is wrapped in braces as an Iconics token,
        // for example "{name}".
        minusButton.setIconicsText("{${minusButton.context.getStringFromTheme(R.attr.lg_icon_minus)}}")
        minusButton.applyStyle(ButtonStyle.addButtonStyle)
        // Clearing the transformation method stops the button from rewriting its label, such as
        // upper-casing the icon token.
        minusButton.transformationMethod = null
        minusButton.applyStyle(NumberPadStyle.MinusButton.defaultStyle)
        minusButton.addLongPressAction { onMinusClicked() }
        AnkoInternals.addView(minusCell, minusButton)
        AnkoInternals.addView(row, minusCell)

        val textArea = ColumnView(AnkoInternals.getContext(row))
        ViewStyler.of(textArea).setStyleEnabled(true)
        textArea.applyStyle(null)
        val text = textArea.addEditText(NumberPadStyle.TextField.defaultStyle)
        text.mergeStyle {
            nativePadding = Rect(0, 0, it.dip(10), 0)
        }
        // The field cannot take focus, so its text comes only from the presenter binding below,
        // never from typing.
        text.isFocusable = false
        // Streams the presenter's display text into the field through the RxBinding text consumer;
        // the subscription lives in `disposables`.
        vm.text(text.context).subscribe(text.text()).addTo(disposables)
        inputText = text
        AnkoInternals.addView(row, textArea)

        val plusCell = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(plusCell).setStyleEnabled(true)
        plusCell.applyStyle(null)
        plusCell.alignRight()
        val plusButton = NumberPickerButton(AnkoInternals.getContext(plusCell))
        ViewStyler.of(plusButton).setStyleEnabled(true)
        plusButton.applyStyle(null)
        plusButton.setIconicsText("{${plusButton.context.getStringFromTheme(R.attr.lg_icon_plus)}}")
        plusButton.applyStyle(ButtonStyle.addButtonStyle)
        plusButton.transformationMethod = null
        plusButton.applyStyle(NumberPadStyle.PlusButton.defaultStyle)
        plusButton.addLongPressAction { onPlusClicked() }
        AnkoInternals.addView(plusCell, plusButton)
        AnkoInternals.addView(row, plusCell)

        AnkoInternals.addView(this, row)
    }

    fun onPlusClicked() {
        vm.incrementValue()
    }

    fun onMinusClicked() {
        vm.decrementValue()
    }

    /**
     * Four columns side by side: 1/4/7/left-bottom, 2/5/8/0, 3/6/9/right-bottom, and the controls.
     * The last column uses the right column style. Subclasses may override any column builder.
     */
    open fun ViewManager.layoutNumberPad() {
        val row = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setStyleEnabled(true)
        row.applyStyle(NumberPadStyle.ButtonAreaStyle.defaultStyle)
        row.setCol {
            layoutLeftNumberButtons()
        }
        row.setCol {
            layoutCenterNumberButtons()
        }
        row.setCol {
            layoutRightNumberButtons()
        }
        row.setCol(NumberPadStyle.LayerColStyle.rightStyle) {
            layoutRightControlButtons()
        }
        AnkoInternals.addView(this, row)
    }

    /**
     * The top group holds two cells, and the first gets the secondary cell style. With
     * clearButtonFirst it reads C then delete, otherwise delete then C. The bottom group holds
     * only OK.
     */
    open fun ViewManager.layoutRightControlButtons() {
       val topGroup = ColumnView(AnkoInternals.getContext(this))
       ViewStyler.of(topGroup).setStyleEnabled(true)
       topGroup.applyStyle(null)
       if (clearButtonFirst)
       {
           topGroup.setButtonCell(NumberPadStyle.LayerCellStyle.secondaryStyle)
           {
               clearButton = makeClearButton()
           }
           topGroup.setButtonCell {
               deleteButton = makeDeleteButton()
           }
       }
       else
       {
           topGroup.setButtonCell(NumberPadStyle.LayerCellStyle.secondaryStyle) { deleteButton = makeDeleteButton() }
           topGroup.setButtonCell { clearButton = makeClearButton() }
       }
       AnkoInternals.addView(this, topGroup)

       val bottomGroup = ColumnView(AnkoInternals.getContext(this))
       ViewStyler.of(bottomGroup).setStyleEnabled(true)
       bottomGroup.applyStyle(null)
       bottomGroup.setButtonCell {
           submitButton = makeSubmitButton()
       }
       AnkoInternals.addView(this, bottomGroup)
   }

    open fun ViewManager.layoutRightNumberButtons() {

        setButtonCell(NumberPadStyle.LayerCellStyle.secondaryStyle) { buttonThree = makeNumberButton("3") }
        setButtonCell { buttonSix = makeNumberButton("6") }
        setButtonCell { buttonNine = makeNumberButton("9") }
        // makeRightBottomButton runs first and may push a hint before this subscription exists.
        // That label appears only if `hintText` replays its latest value to new subscribers.
        setButtonCell {
                rightBottomButton = makeRightBottomButton().apply {
                    vm.hintText.subscribe { text = it }.addTo(disposables)
                    // `loading` drives the enabled state; a false emission also blanks the label,
                    // and only a later `hintText` value restores it.
                    vm.loading.subscribe {
                        isEnabled = it
                        if (!it) text = ""
                    }.addTo(disposables)
                }
        }
    }

    /**
     * Picks the key from the provider's main-button behavior and pushes a matching hint. For
     * example, APPEND_HUNDRED pushes "00" and returns a digit key that appends "00". CUSTOM pushes
     * no hint and defers to makeCustomRightButton.
     */
    fun ViewManager.makeRightBottomButton(): Button {
        val behavior = vm.provider.getMainButtonBehavior()
        return when (behavior) {
            NumberPadButtonBehavior.DECIMAL_POINT -> {
                vm.hintText.onNext(".")
                makeDecimalPointButton()
            }
            NumberPadButtonBehavior.INITIALIZE -> {
                vm.hintText.onNext("init")
                makeButton("init", NumberPadStyle.Button.initialStyle) {
                    vm.resetToDefault()
                }
            }
            NumberPadButtonBehavior.CHANGE_SIGN -> {
                vm.hintText.onNext("+/-")
                makeButton("+/-", NumberPadStyle.Button.initialStyle) { vm.changeSign() }
            }
            NumberPadButtonBehavior.APPEND_HUNDRED -> {
                vm.hintText.onNext("00")
                makeNumberButton("00")
            }
            NumberPadButtonBehavior.CUSTOM -> makeCustomRightButton()
        }
    }

    open fun ViewManager.layoutLeftNumberButtons() {

        setButtonCell(NumberPadStyle.LayerCellStyle.secondaryStyle) { buttonOne = makeNumberButton("1") }
        setButtonCell { buttonFour = makeNumberButton("4") }
        setButtonCell { buttonSeven = makeNumberButton("7") }
        // Mirrors the right column, but the label comes from `errorText` and enabling follows
        // `errorVisible`; a false value disables the key and clears its text.
        setButtonCell {
            leftBottomButton = makeLeftBottomButton().apply {
                vm.errorText.subscribe { text = it }.addTo(disposables)
                vm.errorVisible.subscribe {
                    isEnabled = it
                    if (!it) text = ""
                }.addTo(disposables)
            }
        }
    }

    /**
     * Same mapping as the right key, but driven by the decimal-button behavior and writing to
     * `errorText`. INITIALIZE here pushes no text, so the label stays whatever `errorText` last
     * held.
     */
    fun ViewManager.makeLeftBottomButton(): Button {
        val behavior = vm.provider.getDecimalButtonBehavior()
        return when (behavior) {
            NumberPadButtonBehavior.DECIMAL_POINT -> {
                vm.errorText.onNext(".")
                makeDecimalPointButton()
            }
            NumberPadButtonBehavior.INITIALIZE -> {
                makeButton("init", NumberPadStyle.Button.initialStyle) { vm.resetToDefault() }
            }
            NumberPadButtonBehavior.CHANGE_SIGN -> {
                vm.errorText.onNext("+/-")
                makeButton("+/-", NumberPadStyle.Button.initialStyle) { vm.changeSign() }
            }
            NumberPadButtonBehavior.APPEND_HUNDRED -> {
                vm.errorText.onNext("00")
                makeNumberButton("00")
            }
            NumberPadButtonBehavior.CUSTOM -> makeCustomLeftButton()
        }
    }

    open fun ViewManager.layoutCenterNumberButtons() {

        setButtonCell(NumberPadStyle.LayerCellStyle.secondaryStyle) { buttonTwo = makeNumberButton("2") }
        setButtonCell { buttonFive = makeNumberButton("5") }
        setButtonCell { buttonEight = makeNumberButton("8") }
        setButtonCell { buttonZero = makeNumberButton("0") }
    }

    /**
     * Wraps content in a ColumnView cell. `init` runs with the cell as receiver, so buttons made
     * inside become its children; the cell is then added to the parent. Each column passes the
     * secondary style for its first cell only.
     */
    protected fun ViewManager.setButtonCell(
        style: StyleRule? = NumberPadStyle.LayerCellStyle.defaultStyle,
        init: LgView.() -> Unit
    ): LgView {
        val cell = ColumnView(AnkoInternals.getContext(this))
        ViewStyler.of(cell).setStyleEnabled(true)
        cell.applyStyle(style)
        cell.init()
        AnkoInternals.addView(this, cell)
        return cell
    }

    /**
     * Same pattern as setButtonCell, at column level, with the default column style unless one is
     * given.
     */
    protected fun ViewManager.setCol(
        style: StyleRule? = NumberPadStyle.LayerColStyle.defaultStyle,
        init: LgView.() -> Unit
    ): LgView {
        val column = ColumnView(AnkoInternals.getContext(this))
        ViewStyler.of(column).setStyleEnabled(true)
        column.applyStyle(style)
        column.init()
        AnkoInternals.addView(this, column)
        return column
    }

    /**
     * The key string is both the label and what gets appended, so "00" appends two zeros in a
     * single appendDigit call.
     */
    fun ViewManager.makeNumberButton(key: String): Button {
        return makeButton(key, NumberPadStyle.Button.numberStyle) {
            vm.appendDigit(key)
        }
    }

    /**
     * Default hooks for the CUSTOM behavior: a blank key that does nothing; subclasses override
     * them to supply real ones.
     */
    open fun ViewManager.makeCustomLeftButton(): Button {
        return makeButton("") {}
    }

    open fun ViewManager.makeCustomRightButton(): Button {
        return makeButton("") {}
    }

    fun ViewManager.makeDecimalPointButton(): Button {
        val key = "."
        return makeButton(key, NumberPadStyle.Button.numberStyle) {
            vm.appendDigit(key)
        }
    }

    /**
     * OK checks the presenter's current input with the provider. If valid, it disposes the
     * bindings before notifying the listener and closing. If invalid, the provider decides what
     * happens and the pad stays open.
     */
    fun ViewManager.makeSubmitButton(): Button {
        return makeButton("OK", NumberPadStyle.Button.specialStyle) {
            if (vm.provider.isValidInput(vm.inputText.requireValue())) {
                disposables.dispose()
                resultListener?.onViewAttached(vm)
                popModalFromFragment()
            } else {
                vm.provider.onInvalidSubmit(this@NumberPadDialogFragment)
            }
        }
    }

    fun ViewManager.makeClearButton(): Button {
        return makeButton("C", NumberPadStyle.Button.specialStyle) {
            vm.clearInput()
        }
    }


    /**
     * The label is read once, at build time. An empty formatted text shows the back icon;
     * otherwise the formatted text itself becomes the icon token. It does not update as input
     * changes.
     */
    fun ViewManager.makeDeleteButton(): Button {
        val label = if (vm.formattedText.requireValue().isEmpty()) {
            NumberPadStyle.backIcon
        } else {
            vm.formattedText.requireValue()
        }
        return makeButton(style = NumberPadStyle.Button.specialIconStyle, secondaryText = label) {
            vm.deleteLastDigit()
        }
    }

    /**
     * Merges the given style over `defaultStyle`, so a null style keeps the plain default. A
     * secondary text is set as an Iconics token in braces, replacing the plain label. Clicks go
     * through the exclusive-click helper before running `action`.
     */
    fun ViewManager.makeButton(
        text: String? = null,
        style: StyleRule? = null,
        secondaryText: String? = null,
        defaultStyle: StyleRule = NumberPadStyle.Button.defaultStyle,
        action: () -> Unit
    ): Button =
        addButton(
            text,
            defaultStyle.merge(style)
        ).apply {
            secondaryText?.let { this.setIconicsText("{$it}") }
            setMarginAll()
            setDefaultExclusiveOnClick { action() }
        }

}

/*
 * Builds a picker button view for a single-select view model and connects it to a modal picker
 * fragment. createView makes the button from the optional factory or a default, styles it, and
 * rebinds it each time the view model's selected index emits. showPicker must run after
 * createView. It rebinds any picker fragment already present under its tag, then sets the button
 * action that creates, binds and presents a new picker. bindPicker gives each picker fragment the
 * shared view model and the header title.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import kc.ViewStyler
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.onNextOptional
import android.content.Context as UiContext
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.findModalFragment
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.router.applyModal
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle

class PickerButtonUI<T>(val vm: SingleSelectViewModel<T>,
                        private val buttonStyle : StyleRule?,
                        private val headerTitle : String?,
                        private val pickerButtonFactory : ((Context) -> PickerButtonComponent<T>)?) : AnkoComponent<BaseRelativeView> {

    private val disposables = DisposeBagProvider.newDisposeBag(this)
    lateinit var pickerButton: PickerButtonComponent<T>

    override fun createView(ui: AnkoContext<BaseRelativeView>): View {
        val context = AnkoInternals.getContext(ui)

        // The default button is used only when no factory is supplied.
        val pickerButton = pickerButtonFactory?.invoke(context) ?: DefaultTouchableHighlightPickerButton<T>(context)
        // Any component used here must also be a View, or this cast throws.
        val pickerButtonView = pickerButton as View
        ViewStyler.of(pickerButtonView).setEnabled(true)

        pickerButtonView.applyStyle(buttonStyle)

        // showPicker reads this field, so it must not run before createView has built the button.
        this.pickerButton = pickerButton

        // Weak references keep the subscription from holding this UI and its button alive.
        val weakSelf = WeakReference(this)
        val weakButton = WeakReference(pickerButton)

        // On each index, the item passed to bind is read synchronously from selectedItem inside
        // the callback, and the subscription lives until the dispose bag is disposed.
        vm.selectedIndex
                .subscribe { index ->
                    val self = weakSelf.get() ?: return@subscribe
                    val button = weakButton.get() ?: return@subscribe

                    button.bind(
                            self.vm,
                            index,
                            self.vm.selectedItem.blockingLatestNonNull().value)

                }.addTo(disposables)

        AnkoInternals.addView(ui, pickerButtonView)

        return pickerButtonView
    }

    internal fun showPicker(
            fragment: Fragment,
            tagIndex : Int,
            pickerFragmentClass : Class<out PickerFragment<*>>,
            extraParam : Map<String, Any?>?) {

        // With tagIndex 2 the tag is "picker_2", so each index finds and rebinds only its own
        // modal picker.
        val tag = "picker_$tagIndex"
        (fragment.findModalFragment(tag) as? PickerFragment<T>)?.let { bindPicker(it) }

        pickerButton.pickerButtonSetPickerAction {
            // newInstance needs a public no-argument constructor, and each tap creates a fresh
            // picker; when findRouter returns null, nothing is shown.
            val pickerFragment = pickerFragmentClass.newInstance() as PickerFragment<T>
            bindPicker(pickerFragment)
            fragment.findRouter()?.applyModal(
                    fragment = pickerFragment,
                    presentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
                    tag = tag,
                    args = extraParam)
        }
    }

    fun bindPicker(pickerFragment: PickerFragment<T>){
        pickerFragment.modelHolder.viewModel = vm
        pickerFragment.modelHolder.textSubject.onNextOptional(headerTitle)
    }
}

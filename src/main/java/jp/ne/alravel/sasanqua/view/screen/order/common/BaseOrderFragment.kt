/*
 * Base for order screens that builds a view model, presenter and UI component through subclass
 * factories and ties them to the fragment's view. In onCreateView the presenter and component are
 * bound to the view lifecycle, and then view creation runs. When view state is restored, the
 * presenter is started first, then the subclass hook runs, then the view model is started and
 * registered.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.errors.GlobalExceptionHandler
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.NavigationToolbarListener

abstract class BaseOrderFragment<VM : BaseOrderScreen, P: BaseOrderPresenter, C : BaseOrderFragmentUI<VM>> : BaseModalFragment(),
    NavigationToolbarListener {

    /**
     * Each of these three properties is built on first access by the subclass factory, which is
     * passed this fragment's kodein.
     */
    val viewModel: VM by newInstance { createViewModel(kodein) }

    val presenter: P by newInstance { createPresenter(kodein) }

    val component: C by newInstance { createComponent(kodein) }

    private val globalExceptionHandler: GlobalExceptionHandler by instance()

    /**
     * Lazy, so reading the view model's validator waits until the handler is first used.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(viewModel.validator) }

    lateinit var label: String

    abstract fun createViewModel(kodein: Kodein): VM

    abstract fun createPresenter(kodein: Kodein): P

    abstract fun createComponent(kodein: Kodein): C

    /**
     * Runs after the presenter's calls and before the view model's.
     */
    open fun initUi() {}

    override fun createView(ui: AnkoContext<Fragment>): View = component.createView(ui)

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        with(presenter) {
            onViewReady()
            onCleared()
        }
        initUi()

        with(viewModel) {
            onEnter()
            onClear()
        }
        registerRxStateViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding happens before super.onCreateView runs.
        presenter.bindLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}

/*
 * Weekly letter top screen that lazily wires a view model, a UI component and a presenter, all
 * sharing one view model instance. On creation it hands the presenter the user name and display
 * date read from its router parameter map. Toolbar binding goes through the UI component, which
 * also serves as the disposable holder.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

internal class WeeklyLetterTopFragment : BaseModalFragment(), NavigationToolbarListener,
    FragmentViewBinder<WeeklyLetterTopFragmentUI> {

    private val viewModel: WeeklyLetterTopViewModel by lazy {
        ViewModelProvider(
            this
        ).get(WeeklyLetterTopViewModel::class.java)
    }
    /**
     * Creating the component forces the presenter and the view model into existence, since both
     * are passed to it.
     */
    override val component by lazy { WeeklyLetterTopFragmentUI(viewModel, presenter) }
    private val presenter: WeeklyLetterTopPresenter
        by lazy {
            WeeklyLetterTopPresenter(
                viewModel,
                this.findRouter()?.bindRouter(this),
                kodein
            )
        }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values come from the serializable stored under "lgRouterParam". If that value is
        // missing or is not a map, or if an entry has another type, null is passed for that entry.
        presenter.bindData(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed overload is used from API 33 on, and older levels fall back to the
                // untyped call.
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("lgRouterParam")
            }?.run { this as? Map<*, *> }?.get("userName") as? String,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("lgRouterParam")
            }?.run { this as? Map<*, *> }?.get("displayDate") as? WeeklyLetterDateResult
        )
    }

    override val disposableHolder: WeeklyLetterTopFragmentUI get() = component
}

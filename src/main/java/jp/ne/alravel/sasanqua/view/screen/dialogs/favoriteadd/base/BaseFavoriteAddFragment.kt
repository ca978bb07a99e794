/*
 * Abstract base for modal add-to-favorite screens: each subclass supplies its view model,
 * presenter and UI component through the three factory methods, and the properties obtain them
 * through Kodein newInstance delegates. When the view is created, the presenter is started against
 * the view lifecycle before the superclass builds the view, and toolbar setup is forwarded to the
 * component.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

abstract class BaseFavoriteAddFragment<P : BaseFavoriteAddPresenter<VM>, VM : BaseFavoriteAddViewModel, C : BaseFavoriteAddUI<VM>> :
    BaseModalFragment(), NavigationToolbarListener, FragmentViewBinder<C> {

    val vm by newInstance { createViewModel() }
    val presenter by newInstance { createPresenter() }
    override val component by newInstance { createComponent() }


    abstract fun createViewModel(): VM

    abstract fun createPresenter(): P

    abstract fun createComponent(): C

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before the superclass builds the view, so the presenter's fetch is tied to this
        // view's lifecycle.
        presenter.onLoad(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}

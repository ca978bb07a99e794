/*
 * Ties together the view model, presenter and UI component of a favorites edit modal. Each
 * subclass supplies all three through factory methods, and toolbar binding is handed on to the
 * component.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base

import simplex.laguna.ui.views.list.BindingListItemModel
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.Kodein
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

/**
 * 「お気に入り銘柄」編集メインファイル
 */
abstract class BaseFavoriteEditFragment<P : BaseFavoriteEditPresenter<VM, CM>, VM : FavoriteEditViewModel<CM>, CM : BindingListItemModel, C : BaseFavoriteEditUI<P, VM, CM>> :
    BaseModalFragment(),
    NavigationToolbarListener,
    FragmentViewBinder<BaseFavoriteEditUI<P, VM, CM>> {

    // MARK: - 定義
    val vm: VM by lazy { createViewModel() }
    abstract fun createViewModel(): VM
    /**
     * Created through Kodein's newInstance on first access, with the fragment's own kodein passed
     * to the subclass factory.
     */
    val presenter: P by newInstance { createPresenter(kodein) }
    abstract fun createPresenter(kodein: Kodein): P
    @Suppress("LeakingThis")
    override val component: C by newInstance { createComponent() }
    abstract fun createComponent(): C

    /**
     * Toolbar setup, including the save button, lives in the component rather than in the
     * fragment.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }
}

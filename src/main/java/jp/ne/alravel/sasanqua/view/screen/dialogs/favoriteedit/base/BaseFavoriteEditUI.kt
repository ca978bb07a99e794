/*
 * Sets up the toolbar of a favorites edit modal. It adds a close icon and, on a
 * DefaultNavigationToolbar, a styled save text button whose tap calls the presenter's load.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base

import simplex.laguna.ui.common.addMenu
import simplex.laguna.ui.views.list.BindingListItemModel
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.ViewStyler
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * 「お気に入り銘柄編集」メインリスト表示
 */
abstract class BaseFavoriteEditUI<P : BaseFavoriteEditPresenter<VM, CM>, VM : FavoriteEditViewModel<CM>, CM : BindingListItemModel>(
    private val vm: VM,
    private val presenter: P
) : LifecycleDisposables(),
    NavigationToolbarListener {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        // Other toolbar types get only the close icon, with no save button.
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                // 保存ボタン
                val rule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val button = AppCompatTextView(AnkoInternals.getContext(this))
                ViewStyler.of(button).setEnabled(true)
                button.applyStyleRule(rule)
                button.isHorizontalScrollBarEnabled = false
                button.isVerticalScrollBarEnabled = false
                button.setText(R.string.favorite_edit_button_save)
                button.applyStyleClasses("text-2xs text-primary mr-md font-text-bold")
                // A tap calls presenter.load. In the domestic presenter, this posts the edited
                // group, records a tracking event and dismisses the modal.
                button.setExclusiveOnClick {
                    presenter.load()
                }
                // Adds the finished button to the menu container that the addMenu block receives
                // as this.
                AnkoInternals.addView(this, button)
            }
        }
    }
}

/*
 * Builds the initial-password screen in code: a page root holds one content view, to which a
 * title, a message and three styled buttons are added in turn, each button calling one presenter
 * action. Each view is created and styled first and attached to its parent afterwards, and the
 * toolbar is left untouched.
 */
package jp.ne.alravel.sasanqua.view.screen.firstinstruction.changeinitpassword

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleRulesOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * The initial-password screen: a title and a message, with buttons to change the password on the
 * online service, to open the one-time password and to log out.
 */
class ChangeInitPasswordUI(private val presenter: ChangeInitPasswordPresenter) :
    LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Returns the root after attaching it to ui, so the caller gets the whole tree already in
     * place.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(ViewStyle.page)

        val content = LgView(ViewBuilder.getContext(root))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        // Spacing and sizing come from these class strings, not from layout params set here.
        content.applyClasses("m-lg flex-grow")

        val title = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(title).setEnabled(true)
        title.applyStyle(styleRulesOf(LabelStyle.base, LabelStyle.normal, LabelStyle.wrap, null))
        title.applyClasses("mt-md text-xs text-primary font-text-bold text-align-center")
        title.setText(R.string.change_init_password_title)
        // The order of the addView calls is the order of the children: title, message, then the
        // three buttons.
        ViewBuilder.addView(content, title)

        val message = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(message).setEnabled(true)
        message.applyStyle(styleRulesOf(LabelStyle.base, LabelStyle.normal, LabelStyle.wrap, null))
        message.applyClasses("mt-md text-xs")
        message.setText(R.string.change_init_password_ask_modal_body)
        ViewBuilder.addView(content, message)

        // The buttons differ only in text, style rule and the presenter method they call; the
        // first uses the primary login style and the other two the secondary one.
        layoutButton(content, R.string.change_init_password_change_modal_title, ProjectButtonStyle.loginPrimary) {
            presenter.showChangePasswordModal()
        }
        layoutButton(content, R.string.menu_label_one_time_password, ProjectButtonStyle.loginSecondary) {
            presenter.showOneTimePasswordModal()
        }
        layoutButton(content, R.string.change_init_password_logout, ProjectButtonStyle.loginSecondary) {
            presenter.showLogoutDialog()
        }

        ViewBuilder.addView(root, content)
        // The root joins ui only once its content is complete.
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Builds one button from the default button style, the medium size and the given rule, and
     * adds it to manager.
     */
    private fun layoutButton(manager: ViewManager, titleRes: Int, rule: StyleRule, onClick: () -> Unit) {
        val button = Button(ViewBuilder.getContext(manager))
        ViewStyler.of(button).setEnabled(true)
        // Clears the default padding of the platform Button before the style rules are applied.
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(styleRulesOf(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, rule))
        // Without a transformation method the text is shown as written, not in the platform's
        // all-caps default.
        button.transformationMethod = null
        button.setText(titleRes)
        button.applyClasses("mt-md")
        button.setExclusiveOnClick { onClick() }
        ViewBuilder.addView(manager, button)
    }

    /** The toolbar keeps the route's title; this screen adds no buttons to it. */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {}
}

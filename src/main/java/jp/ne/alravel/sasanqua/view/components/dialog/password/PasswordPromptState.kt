/*
 * Holds the prompt's texts and the two entered values, filled from a Bundle by restoreFromBundle.
 * The texts are privately set and change only there, after the base class restores its own part.
 * ID and password live in subjects that the dialog binds to its fields and reads back, so after a
 * restore each one holds a value.
 */
package jp.ne.alravel.sasanqua.view.components.dialog.password

import android.os.Bundle
import simplex.laguna.core.rx.createSubject
import simplex.laguna.ui.common.BaseDialogState

class PasswordPromptState : BaseDialogState() {
    private val idSubject = createSubject<String>()
    public var title: String? = null
        private set

    public var message: String? = null
        private set

    public var defaultButtonTitle: String? = null
        private set

    public var cancelButtonTitle: String? = null
        private set

    private val passwordSubject = createSubject<String>()
    /**
     * Keys "title", "message", "defaultButtonTitle", "cancelButtonTitle", "input_id" and
     * "input_password" are read; a missing text stays null.
     */
    public override fun restoreFromBundle(args: Bundle) {
        super.restoreFromBundle(args)
        val title: String? = args.getString("title")
        this.title = title
        val message: String? = args.getString("message")
        this.message = message
        val defaultButtonTitle: String? = args.getString("defaultButtonTitle")
        this.defaultButtonTitle = defaultButtonTitle
        val cancelButtonTitle: String? = args.getString("cancelButtonTitle")
        this.cancelButtonTitle = cancelButtonTitle
        val id: String? = args.getString("input_id")
        // A missing ID is pushed as an empty string, so the subject holds a value for
        // getIdPasswordPair's requireValue.
        if (id != null) {
            this.idSubject.onNext(id)
        } else {
            this.idSubject.onNext("")
        }
        val password: String? = args.getString("input_password")
        // A missing password is likewise pushed as an empty string.
        if (password != null) {
            this.passwordSubject.onNext(password)
        } else {
            this.passwordSubject.onNext("")
        }
    }

    public fun getIdSubject() = this.idSubject

    public fun getPasswordSubject() = this.passwordSubject

    companion object
}

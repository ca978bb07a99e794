package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.ui.router.Navigator

/**
 * The sheet that asks how a one-time password token is added: the chosen way is sent back to the
 * screen that opened the sheet, which then opens the QR code or the text entry screen.
 */
class OneTimePasswordRegistrationPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) {
    /** A cancel sends Unit, which the opener ignores. The event goes out before the sheet closes. */
    fun dismiss() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }

    fun selectQrCode() = select(OneTimePasswordRegistrationType.QR_CODE)

    fun selectText() = select(OneTimePasswordRegistrationType.TEXT)

    private fun select(type: OneTimePasswordRegistrationType) {
        modalEventMixinDelegate.sendModalEvent(type)
        router?.dismiss()
    }
}

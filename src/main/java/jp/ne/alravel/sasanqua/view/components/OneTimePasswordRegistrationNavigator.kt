/*
 * Each action sends a modal event first, a OneTimePasswordRegistrationType or Unit for a plain
 * dismissal, and then dismisses through the router. With a null router the event is still sent.
 */
package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.ui.router.Navigator

class OneTimePasswordRegistrationNavigator(private val router: Navigator?, private val modalEventMixinDelegate: ModalEventMixinDelegate) {

    fun selectQrCode() {
        modalEventMixinDelegate.sendModalEvent(OneTimePasswordRegistrationType.QR_CODE)
        router?.dismiss()
    }

    fun selectText() {
        modalEventMixinDelegate.sendModalEvent(OneTimePasswordRegistrationType.TEXT)
        router?.dismiss()
    }

    fun dismiss() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }
}

/*
 * Builds a ModalEventMixinDelegate from this receiver's routerMixin.
 */
package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.ui.router.ModalEventMixinAware

fun ModalEventMixinAware.createModalEventDelegate(): ModalEventMixinDelegate {
    return ModalEventMixinDelegate(routerMixin)
}

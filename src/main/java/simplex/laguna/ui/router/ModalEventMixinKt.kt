/*
 * Attaches a modal event mixin to the fragment and adds routerMixin to its listeners.
 */
package simplex.laguna.ui.router

import simplex.laguna.ui.common.LGFragment

fun <T>T.installModalEventMixin() where T: LGFragment, T: ModalEventMixinAware {
    this.attachMixin(ModalEventMixin(this))
    this.listeners.add(routerMixin)
}

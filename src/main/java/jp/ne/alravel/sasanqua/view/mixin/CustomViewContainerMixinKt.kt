/*
 * Creates a CustomViewContainerMixin for the fragment, stores it on the host and registers it for
 * the fragment's lifecycle callbacks.
 */
package jp.ne.alravel.sasanqua.view.mixin

import simplex.laguna.ui.common.LGFragment

fun <T> T.attachCustomViewContainer() where T: LGFragment, T: CustomViewContainerHost {
    // The property is assigned first so the add on the next line registers this new instance.
    customViewContainer = CustomViewContainerMixin(this)
    listeners.add(customViewContainer)
}

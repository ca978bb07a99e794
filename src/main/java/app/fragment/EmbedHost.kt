/*
 * Lets a fragment call the embed mixin's replace and addFragment directly, while implementers only
 * supply storage for embedFragmentMixin. Both forwarders go through embedMixin, so it must be set,
 * for example by attachEmbedMixin, before either is called.
 */
package app.fragment

import androidx.fragment.app.Fragment

interface EmbedHost {
    var embedFragmentMixin: EmbeddedFragmentMixin

    // The same mixin under the name the forwarding calls use
    var embedMixin: EmbeddedFragmentMixin
        get() = embedFragmentMixin
        set(value) {
            embedFragmentMixin = value
        }

    fun replace(
        resId: Int,
        selector: String? = null,
        onCommit: (() -> Unit)? = null,
    ) {
        embedMixin.replace(resId, selector, onCommit)
    }

    fun addFragment(
        resId: Int,
        fragmentClass: Class<out Fragment>,
        selector: String?,
        onInit: ((Fragment) -> Unit)?,
    ) {
        embedMixin.addFragment(resId, fragmentClass, selector, onInit)
    }
}

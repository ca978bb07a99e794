/*
 * Holds one queued child-fragment candidate: its container, class, selector and initialiser.
 */
package app.fragment

import androidx.fragment.app.Fragment

internal class FragmentEntry(
    val resId: Int,
    val fragmentClass: Class<out Fragment>,
    val selector: String?,
    val onInit: ((Fragment) -> Unit)?,
)

/*
 * Event that NavigationFragment emits when its first fragment is committed or found already
 * restored.
 */
package simplex.laguna.ui.common

import androidx.fragment.app.Fragment

class FragmentChangedEvent(private val fragment: Fragment)

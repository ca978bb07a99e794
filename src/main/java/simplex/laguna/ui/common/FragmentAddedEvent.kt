/*
 * Event that NavigationFragment emits just before pushFragment places this fragment.
 */
package simplex.laguna.ui.common

import androidx.fragment.app.Fragment

class FragmentAddedEvent(private val fragment: Fragment)

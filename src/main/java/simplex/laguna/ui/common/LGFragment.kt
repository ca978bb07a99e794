/*
 * Base fragment that builds its view through the Anko createView and forwards lifecycle callbacks
 * to its FragmentLifecycle listeners. It also keeps title across state saves and stops touches
 * from passing through non-scrolling roots. For children nested in a parent fragment, it
 * suppresses enter and exit animations in some parent states. Listeners are cleared at the start
 * of onCreate, so they must be registered in onInitialize or later to receive callbacks.
 */
package simplex.laguna.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import app.fragment.FragmentLifecycle
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import simplex.laguna.ui.utils.WeakReferenceTracker

abstract class LGFragment: Fragment(), UiComponent<Fragment> {
	companion object {
		private const val TITLE_KEY = "lg_fragment_title"
	}

	open val listeners: MutableList<FragmentLifecycle> = mutableListOf()
	var title: String? = null

	protected open fun onInitialize(savedInstanceState: Bundle?) {}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (WeakReferenceTracker.enabled) {
			WeakReferenceTracker.track(this, "fragment:${javaClass.name}")
		}

		if (savedInstanceState != null) {
			// Only a saved non-null title replaces the current value.
			savedInstanceState.getString(TITLE_KEY)?.let { value ->
				title = value
			}
		}

		// Drops listeners left from an earlier onCreate, so onInitialize registers a fresh set
		// without duplicates.
		listeners.clear()

		onInitialize(savedInstanceState)

		for (observer in listeners) {
			observer.onCreate3(savedInstanceState)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)

		listeners.forEach { it.onCreateOptionsMenu(menu, inflater) }
	}
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Listeners are notified before the root view exists; they receive the container, not the
		// new view.
		listeners.forEach { it.onCreateView(inflater, container, savedInstanceState) }
		val ui = UiContext.create(requireContext(), this)

		val rootView = createView(ui)
		if (WeakReferenceTracker.enabled) {
			WeakReferenceTracker.track(rootView, "rootView:${javaClass.name}")
		}
		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Skipped for a ScrollView root, because a touch listener returning true stops the view's
		// own onTouchEvent and would block scrolling.
		if (view !is ScrollView) {
			// Consume touches so they do not reach views below this fragment
			view.setOnTouchListener { _, _ -> true }
		}

		for (observer in listeners) {
			observer.onViewCreated(view, savedInstanceState)
		}
	}

	override fun onStart() {
		super.onStart()

		for (observer in listeners) {
			observer.onStart()
		}
	}

	override fun onResume() {
		super.onResume()

		for (observer in listeners) {
			observer.onResume()
		}
	}

	override fun onPause() {
		super.onPause()

		for (observer in listeners) {
			observer.onPause()
		}
	}

	override fun onStop() {
		super.onStop()

		for (observer in listeners) {
			// Stop is forwarded as clearDisposable, not as an onStop call.
			observer.clearDisposable()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()

		for (observer in listeners) {
			observer.onDestroyView()
		}
	}

	override fun onDestroy() {
		super.onDestroy()

		for (observer in listeners) {
			observer.onDestroy()
		}
	}

	override fun onDetach() {
		super.onDetach()

		for (observer in listeners) {
			observer.onDetach()
		}
	}

	override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
		val parent = parentFragment
		return if (parent == null) {
			// Default
			super.onCreateAnimation(
				transit,
				enter,
				nextAnim
			)
		} else {
			// When the child exits while the parent is removing or detached, or enters while the
			// parent is visible, a 1-to-1 alpha keeps it fully opaque. Every other case falls back
			// to the default animation.
			val animator = if (!enter && (parent.isRemoving || parent.isDetached)) {
					AlphaAnimation(1f, 1f)
				} else if (enter && !parent.isHidden) {
					AlphaAnimation(1f, 1f)
				} else {
					// Default
					super.onCreateAnimation(transit, enter, nextAnim)
				}
			animator
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		for (observer in listeners) {
			observer.onSaveInstanceState(outState)
		}

		outState.putString(TITLE_KEY, title)
	}
}

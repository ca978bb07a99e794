package simplex.laguna.ui.manager

import android.annotation.SuppressLint
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.UUID
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.AlertDialogState
import simplex.laguna.ui.common.LGDialogFragment
import tuple.StyleRegistry

/**
 * Every instance subscribes to the shared eventSubject, so each one records tags of all published
 * dialogs, whichever FragmentManager shows them.
 */
class DialogManager(private var manager: FragmentManager) {

	companion object {
		init {
			StyleRegistry.register(this)
		}

		val eventSubject: PublishSubject<Pair<String, DialogFragment>> = PublishSubject.create()

		// The same subject under the names its subscribers use
		val dialogSubject: PublishSubject<Pair<String, DialogFragment>>
			get() = eventSubject

		fun observeDialogEvents(): Observable<Pair<String, DialogFragment>> = eventSubject
	}

	// Track dialogs by their unique tags directly
	private val dialogTags = mutableListOf<WeakReference<String>>()

	private val eventSubscription: Disposable

	init {
		eventSubscription = eventSubject.subscribe { (_, dialog) ->
			// Track dialogs published through eventSubject by their fragment tag
			val uniqueTag = dialog.tag
			if (uniqueTag != null) {
				// Only the fragment tag is recorded; the String key of the published pair is
				// ignored, and untagged dialogs are never tracked.
				dialogTags.add(WeakReference(uniqueTag))
			}
		}
	}

	/** Ends the subscription to eventSubject; the activity calls this when it is destroyed. */
	fun dispose() = eventSubscription.dispose()

	fun dismissAll() {
		// Iterates a copy, so tags added while dialogs close don't disturb the loop.
		dialogTags.toList().forEach { weakTag ->
			weakTag.get()?.let { tag ->
				// Look up the dialog directly by the unique tag
				val dialog = manager.findFragmentByTag(tag) as? LGDialogFragment<*>
				dialog?.dismiss()
			}
		}
		// Clears every tag, including those whose fragment was not found or was not an
		// LGDialogFragment.
		dialogTags.clear()
	}

	// True if any tracked alert dialog that is still present matches
	fun anyDialogMatches(predicate: (AlertDialogFragment) -> Boolean): Boolean {
		for (weakTag in dialogTags) {
			val tag = weakTag.get() ?: continue
			// Tags whose fragment is gone or is not an alert are skipped.
			val dialog = manager.findFragmentByTag(tag) as? AlertDialogFragment ?: continue
			if (predicate(dialog)) return true
		}
		return false
	}

	fun showAlertDialog(
		dialogId: String,
		title: String,
		message: String,
		defaultButtonTitle: String,
		cancelButtonTitle: String?,
		neutralButtonTitle: String?,
		cancelable: Boolean
	) {
		// A fresh UUID per dialog keeps tags distinct even when dialogId repeats.
		val uniqueTag = UUID.randomUUID().toString()
		val dialogFragment = AlertDialogFragment()
		val dialogState = AlertDialogState()
		dialogState.apply {
			// The state's identifier equals the fragment tag.
			identifier = uniqueTag
			this.dialogId = dialogId
			this.title = title
			this.message = message
			this.defaultButtonTitle = defaultButtonTitle
			this.cancelButtonTitle = cancelButtonTitle
			this.neutralButtonTitle = neutralButtonTitle
		}

		dialogFragment.arguments = dialogState.toBundle()
		showDialogWithTag(dialogFragment, uniqueTag, cancelable)
	}

	fun showDialog(dialog: LGDialogFragment<*>, cancelable: Boolean) {
		val uniqueTag = UUID.randomUUID().toString()
		showDialogWithTag(dialog, uniqueTag, cancelable)
	}

	@SuppressLint("CommitTransaction")
	fun showDialogWithTag(
		dialog: LGDialogFragment<*>,
		uniqueTag: String,
		cancelable: Boolean = true
	) {
		// Track the unique tag directly
		dialog.isCancelable = cancelable
		dialog.show(manager.beginTransaction(), uniqueTag)
		// A dialog shown here and also published through eventSubject is recorded twice.
		dialogTags.add(WeakReference(uniqueTag))
	}
}

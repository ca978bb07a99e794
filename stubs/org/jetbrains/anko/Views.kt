// Stand-in for the few Anko view builders and helpers the app's files call (org.jetbrains.anko; no
// registry serves Anko): each makes the view with the parent's context, runs the block on it and
// adds it to the parent.
package org.jetbrains.anko

import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

fun ViewManager.editText(init: EditText.() -> Unit): EditText =
    EditText(AnkoInternals.getContext(this)).apply(init).also { AnkoInternals.addView(this, it) }

fun ViewManager.button(init: Button.() -> Unit): Button =
    Button(AnkoInternals.getContext(this)).apply(init).also { AnkoInternals.addView(this, it) }

/** A short toast with [message]; the caller shows it. */
fun Fragment.toast(message: CharSequence): Toast =
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT)

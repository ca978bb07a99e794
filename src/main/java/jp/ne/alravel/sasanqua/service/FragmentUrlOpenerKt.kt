package jp.ne.alravel.sasanqua.service

import androidx.fragment.app.Fragment

/**
 * Each call creates a new opener tied to this fragment.
 */
fun Fragment.createUrlOpener(): UrlOpener = FragmentUrlOpener(this)

/** The call form that takes the fragment as an argument. */
@JvmName("createUrlOpenerFor") fun createUrlOpener(fragment: Fragment): UrlOpener = FragmentUrlOpener(fragment)

/** An opener tied to this fragment, as a property; a new one on every read. */
val Fragment.urlOpener: UrlOpener get() = createUrlOpener()

package jp.ne.alravel.sasanqua.service

import androidx.fragment.app.Fragment

/**
 * Each call creates a new opener tied to this fragment.
 */
fun Fragment.createUrlOpener(): UrlOpener = FragmentUrlOpener(this)

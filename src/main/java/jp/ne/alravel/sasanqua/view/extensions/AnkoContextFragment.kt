package jp.ne.alravel.sasanqua.view.extensions

import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

/**
 * The fragment that builds this view (the owner of a fragment's AnkoContext).
 */
fun AnkoContext<*>.getFragment(): Fragment = owner as Fragment

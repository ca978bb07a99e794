/*
 * Wraps a click callback; invoking it calls the wrapped function.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.View

private class SectionHeaderClickListener(
    event: (View) -> Unit
) : (View) -> Unit by event

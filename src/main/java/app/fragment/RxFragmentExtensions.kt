/*
 * Creates this fragment's RxFragmentLifecycle, stores it as rxLifecycle and adds it to listeners.
 */
package app.fragment

import simplex.laguna.ui.common.LGFragment

inline fun <reified T> T.attachRxState() where
        T : LGFragment,
        T : RxStateOwner {
    rxLifecycle = RxFragmentLifecycle(this)
    listeners.add(rxLifecycle)
}

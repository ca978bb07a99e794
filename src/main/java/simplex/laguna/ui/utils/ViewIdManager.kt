/*
 * Hands out generated view ids keyed by a name and a numeric suffix, and remembers them in a
 * Bundle. The saveState and restoreState methods let those ids outlive activity recreation.
 */
package simplex.laguna.ui.utils

import android.app.Activity
import android.os.Bundle
import android.view.View

class ViewIdManager {
    private val bundleKey = "lg_view_id_manager"

    private val idBundle = Bundle()

    /**
     * For example, name "row" with suffix 2 maps to key "lg_gen_view_id_row_2". The value -1 marks
     * a missing entry, so the first call generates an id and later calls return the same one.
     */
    fun obtainViewId(name: String, suffixId: Int): Int {
        val key = "lg_gen_view_id_${name}_$suffixId"

        var id = idBundle.getInt(key, -1)
        if (id == -1) {
            id = View.generateViewId()

            idBundle.putInt(key, id)
        }

        return id
    }

    /**
     * The putAll call overwrites any current ids that have the same keys. Calling it before
     * obtainViewId lets recreated views get their earlier ids back.
     */
    fun restoreState(activity: Activity?, bundle: Bundle?) {
        if (activity == null) return

        val bundle = bundle ?: return
        val idBundle = bundle.getBundle(bundleKey) ?: return

        this.idBundle.putAll(idBundle)
    }

    fun saveState(activity: Activity?, bundle: Bundle?) {
        if (activity == null) return

        val bundle = bundle ?: return

        bundle.putBundle(bundleKey, idBundle)
    }
}

/*
 * Wraps one Android Bundle that callers fill with string pairs and then read.
 */
package app.analytics

import android.os.Bundle

class BundleBuilder {
    private val bundle = Bundle()

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }

    /**
     * Returns the same Bundle held here, so later puts still show in it.
     */
    fun getBundle() = bundle
}

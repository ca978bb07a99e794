// Stand-in for KARTE's remote variables (io.karte.android.variables; not served here): no campaign
// service is reachable, so no variable has been fetched and each one reads as its default.
package io.karte.android.variables

class Variable(val name: String) {
    fun string(defaultValue: String): String = defaultValue
}

object Variables {
    @JvmStatic
    fun get(key: String): Variable = Variable(key)
}

/*
 * Flattens parameters into their setting keys, putting the toggle key before the number key for
 * each parameter and skipping nulls.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

fun List<TechnicalParameter>.collectKeys(): List<String> {
    return mutableListOf<String>().also {
        for (parameter in this) {
            it.addAll(parameter.keysOf())
        }
    }
}

fun TechnicalParameter.keysOf(): List<String> {
    return listOf(toggle?.key, number?.key).filterNotNull()
}

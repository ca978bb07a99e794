/*
 * One indicator parameter: a display name plus an optional toggle and an optional numeric setting,
 * each built only from a non-null key.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

class TechnicalParameter(
    val name: String,
    val toggle: KeyedViewState?,
    val number: NumberSetting?
) {
    constructor(name: String, toggleKey: String?, numberKey: String?) : this(
        name,
        toggleKey?.let { KeyedViewState(it) },
        numberKey?.let { NumberSetting(it) }
    )
}

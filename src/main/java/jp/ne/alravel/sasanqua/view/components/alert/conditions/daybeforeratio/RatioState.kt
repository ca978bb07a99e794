/*
 * Pairs the current ratio value with the fragment that hosts the picker.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio

import androidx.fragment.app.Fragment

class RatioState(
        var value: Double,
        val parentFragment: Fragment
)

/*
 * The two checks are independent: INVISIBLE still counts as not disabled, and DISABLE still counts
 * as visible.
 */
package jp.ne.alravel.sasanqua.extensions

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType

val GeneralOrderActionModalButtonType.isVisible: Boolean
    get() = this != GeneralOrderActionModalButtonType.INVISIBLE

val GeneralOrderActionModalButtonType.isNotDisabled: Boolean
    get() = this != GeneralOrderActionModalButtonType.DISABLE

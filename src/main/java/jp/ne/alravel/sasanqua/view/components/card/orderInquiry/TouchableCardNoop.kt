package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.view.ViewGroup

/**
 * touchable card: no-op
 */
val TouchableCardNoop: (ViewGroup) -> Unit = {}

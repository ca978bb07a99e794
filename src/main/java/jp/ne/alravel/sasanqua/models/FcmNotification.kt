/*
 * Push notification model built on BaseFcmNotification.
 */
package jp.ne.alravel.sasanqua.models

import org.kodein.di.LateInitKodein

/**
 * プッシュ通知のクラス
 */
class FcmNotification : BaseFcmNotification() {
    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * Shared by all instances; baseKodein must be assigned before any lookup.
         */
        val kodein = LateInitKodein()
    }
}

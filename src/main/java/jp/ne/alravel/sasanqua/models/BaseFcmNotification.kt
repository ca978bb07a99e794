package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * プッシュ通知の基底クラス
 */
abstract class BaseFcmNotification : Serializable

/*
 * A serializable class with no fields, so its instances carry no data.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * Aina のメッセージ。取得結果に含まれるが内容はどこからも参照されない。
 */
class Mina : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}

/*
 * Serializable, mutable notice holder with ID, title and body, plus optional from and to strings.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class NomuraInformationResult(
    var id: String,                     // お知らせID
    var title: String,                  // タイトル
    var contents: String,               // 本文
    var from: String?,
    var to: String?
) : Serializable

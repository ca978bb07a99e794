package jp.ne.alravel.sasanqua.utils

/**
 * The message formatter under the name some screens use.
 */
typealias MessageUtils = StringResources

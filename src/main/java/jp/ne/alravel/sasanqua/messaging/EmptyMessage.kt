package jp.ne.alravel.sasanqua.messaging

/**
 * 内容を持たないメッセージ
 */
class EmptyMessage : Message()

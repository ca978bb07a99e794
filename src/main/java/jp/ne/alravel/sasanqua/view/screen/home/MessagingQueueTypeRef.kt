/*
 * Kodein type token for ConsumableHolder<Message>, whose generic argument is kept through the
 * superclass type argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.messaging.ConsumableHolder
import jp.ne.alravel.sasanqua.messaging.Message
import org.kodein.di.TypeReference

class MessagingQueueTypeRef : TypeReference<ConsumableHolder<Message>>()

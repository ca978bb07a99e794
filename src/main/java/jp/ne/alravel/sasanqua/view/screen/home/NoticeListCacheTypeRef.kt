/*
 * Kodein type token for NoticeListCache, captured through the superclass type argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.service.NoticeListCache
import org.kodein.di.TypeReference

class NoticeListCacheTypeRef : TypeReference<NoticeListCache>()

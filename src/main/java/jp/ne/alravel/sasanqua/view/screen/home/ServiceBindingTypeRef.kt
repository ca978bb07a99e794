package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.service.AnnouncementListCache
import org.kodein.di.TypeReference

/**
 * Kodein type token for AnnouncementListCache, captured through the superclass type argument.
 */
class ServiceBindingTypeRef : TypeReference<AnnouncementListCache>()

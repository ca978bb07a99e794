/*
 * Captures CacheInvalidator as the type argument, so it can key a lookup despite erasure.
 */
package jp.ne.alravel.sasanqua.app

import org.kodein.di.TypeReference
import simplex.laguna.util.cache.CacheInvalidator

class CacheTypeToken : TypeReference<CacheInvalidator>()

/*
 * Captures GlobalExceptionHandler as a generic supertype argument readable at runtime.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.errors.GlobalExceptionHandler
import org.kodein.di.TypeReference

class GlobalExceptionHandlerTypeToken : TypeReference<GlobalExceptionHandler>()

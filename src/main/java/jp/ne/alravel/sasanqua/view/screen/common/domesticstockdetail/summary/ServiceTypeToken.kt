/*
 * Kodein type token that captures CodeValidator for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.service.CodeValidator

import org.kodein.di.TypeReference

class ServiceTypeToken : TypeReference<CodeValidator>()

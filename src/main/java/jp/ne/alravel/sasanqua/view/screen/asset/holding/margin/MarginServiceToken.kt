/*
 * Kodein type token that identifies CodeValidator as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.service.CodeValidator
import org.kodein.di.TypeReference

class MarginServiceToken : TypeReference<CodeValidator>()

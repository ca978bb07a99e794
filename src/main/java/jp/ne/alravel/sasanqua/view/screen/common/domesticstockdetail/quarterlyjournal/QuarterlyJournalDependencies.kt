/*
 * Resolves the quarterly journal screen's dependencies from the supplied Kodein container. Each
 * property is a Kodein instance() delegate, so its binding is looked up by the property's declared
 * type when the property is first read.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.DomesticStockQuarterlyJournalViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class QuarterlyJournalDependencies(override val kodein: Kodein) : KodeinAware {
  private val applicationContext: Context by instance()

  val stockQuarterlyJournalViewModel: DomesticStockQuarterlyJournalViewModel by instance()
}

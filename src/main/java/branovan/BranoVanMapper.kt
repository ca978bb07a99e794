/*
 * Converts a raw balance result into the BranoVan model. Text fields pass through unchanged, four
 * amounts are parsed as fixed-fraction decimals, and the price date is parsed with a pattern read
 * from app resources.
 */
package branovan

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BranoVan
import jp.ne.alravel.sasanqua.models.BranoVanResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import tuple.DateFormatter

class BranoVanMapper(private val context: Context): ResponseTranslator<BranoVanResult, BranoVan> {
  override fun translate(input: BranoVanResult): BranoVan {
    // Arguments are positional and follow the model's constructor order, so reordering either side
    // would swap same-typed values without any error.
    return BranoVan(
      input.name,
      input.shortName,
      input.code,
      FixedFractionDecimal.parse(input.currentValue),
      FixedFractionDecimal.parse(input.profitLoss),
      FixedFractionDecimal.parse(input.positionAmount),
      FixedFractionDecimal.parse(input.acquisitionPrice),
      DateFormatter.parse(input.currentPriceDate, context.getString(R.string.date_pattern_yyyymmdd_hyphen))
    )
  }
}

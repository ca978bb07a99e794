/*
 * Assembles a CompositeUriConverter from four URI converters, in the list order WeeklyLetter,
 * Asset, Report and Article. Each one is given a LoginSessionManager resolved with a null tag
 * through its own token class, and all four tokens name the same type.
 */
package jp.ne.alravel.sasanqua.app

import app.binding.messageconverter.ArticleUriConverter
import app.binding.messageconverter.AssetUriConverter
import app.binding.messageconverter.CompositeUriConverter
import app.binding.messageconverter.ReportUriConverter
import app.binding.messageconverter.WeeklyLetterUriConverter
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/** シングルトンバインディングで使うファクトリ */
internal object CompositeUriConverterFactory :
        (NoArgSimpleBindingKodein<*>) -> CompositeUriConverter {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): CompositeUriConverter {
        // Each invoke builds a new ArrayList and new converters; only the LoginSessionManager
        // comes from the container.
        return CompositeUriConverter(
                arrayListOf(
                        WeeklyLetterUriConverter(
                                ctx.Instance(TT(ProviderTypeTokenA27()), null)
                        ),
                        AssetUriConverter(
                                ctx.Instance(TT(ProviderTypeTokenB27()), null)
                        ),
                        ReportUriConverter(
                                ctx.Instance(TT(ProviderTypeTokenC27()), null)
                        ),
                        ArticleUriConverter(
                                ctx.Instance(TT(ProviderTypeTokenD27()), null)
                        )
                )
        )
    }
}

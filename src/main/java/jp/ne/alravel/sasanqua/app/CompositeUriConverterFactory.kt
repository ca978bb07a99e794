package jp.ne.alravel.sasanqua.app

import app.binding.q7.ArticleUriConverter
import app.binding.q7.AssetUriConverter
import app.binding.q7.CompositeUriConverter
import app.binding.q7.ReportUriConverter
import app.binding.q7.WeeklyLetterUriConverter
import org.kodein.di.bindings.k_2
import org.kodein.di.c

/** シングルトンバインディングで使うファクトリ */
internal object CompositeUriConverterFactory :
        (k_2<*>) -> CompositeUriConverter {
    override fun invoke(
            ctx: k_2<*>
    ): CompositeUriConverter {
        // Converters stay in the order written. Each gets a LoginSessionManager looked up through
        // its own token class, A27 to D27. All four tokens reference the same type.
        return CompositeUriConverter(
                arrayListOf(
                        WeeklyLetterUriConverter(
                                ctx.c().a(c(ProviderTypeTokenA27()), null)
                        ),
                        AssetUriConverter(
                                ctx.c().a(c(ProviderTypeTokenB27()), null)
                        ),
                        ReportUriConverter(
                                ctx.c().a(c(ProviderTypeTokenC27()), null)
                        ),
                        ArticleUriConverter(
                                ctx.c().a(c(ProviderTypeTokenD27()), null)
                        )
                )
        )
    }
}

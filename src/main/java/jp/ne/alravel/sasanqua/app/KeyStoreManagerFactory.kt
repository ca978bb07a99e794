package jp.ne.alravel.sasanqua.app

import app.crypto.KeyStoreManager
import org.kodein.di.bindings.k_2
import org.kodein.di.c

/** シングルトンバインディングで使うファクトリ */
internal object KeyStoreManagerFactory :
        (k_2<*>) -> KeyStoreManager {
    override fun invoke(
            ctx: k_2<*>
    ): KeyStoreManager {
        // Context comes through ContextTypeToken; the keystore name is a fixed literal.
        return KeyStoreManager(
                ctx.c().a(c(ContextTypeToken()), null),
                "sasanqua_keystore"
        )
    }
}

package jp.ne.alravel.sasanqua.app

import app.crypto.KeyStoreManager
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2
import org.kodein.di.TT

/** シングルトンバインディングで使うファクトリ */
internal object KeyStoreManagerFactory :
        (k_2<*>) -> KeyStoreManager {
    override fun invoke(
            ctx: k_2<*>
    ): KeyStoreManager {
        // Context comes through ContextTypeToken; the keystore name is a fixed literal.
        return KeyStoreManager(
                ctx.Instance(TT(ContextTypeToken()), null),
                "sasanqua_keystore"
        )
    }
}

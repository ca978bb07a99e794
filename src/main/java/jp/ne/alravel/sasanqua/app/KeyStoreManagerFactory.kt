/*
 * Creates a KeyStoreManager from an Android Context resolved in Kodein plus a fixed store name.
 */
package jp.ne.alravel.sasanqua.app

import app.crypto.KeyStoreManager
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/** シングルトンバインディングで使うファクトリ */
internal object KeyStoreManagerFactory :
        (NoArgSimpleBindingKodein<*>) -> KeyStoreManager {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): KeyStoreManager {
        // ContextTypeToken stands for Context, so this asks for the untagged Context binding; the
        // name literal is passed unchanged.
        return KeyStoreManager(
                ctx.Instance(TT(ContextTypeToken()), null),
                "sasanqua_keystore"
        )
    }
}

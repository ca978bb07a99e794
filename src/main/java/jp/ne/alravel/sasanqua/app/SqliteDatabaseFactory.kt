/*
 * Opens the app's SQLite database for Kodein through SchemaDbHelper and returns the writable
 * database.
 */
package jp.ne.alravel.sasanqua.app

import android.database.sqlite.SQLiteDatabase
import app.storage.db.SchemaDbHelper
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/** シングルトンバインディングで使うファクトリ */
internal object SqliteDatabaseFactory :
        (NoArgSimpleBindingKodein<*>) -> SQLiteDatabase {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): SQLiteDatabase {
        // The helper gets the untagged Context from DbContextTypeToken and the fixed file name;
        // the helper itself is not kept, only the database it opens.
        return SchemaDbHelper(
                ctx.Instance(TT(DbContextTypeToken()), null),
                "sasanqua.sqlite"
        ).writableDatabase
    }
}

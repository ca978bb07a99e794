/*
 * Runs bundled SQL files from an asset directory against the local database during start-up. Asset
 * names are read as version numbers, sorted in ascending order, and compared with the version that
 * SchemaVersionDao returns. Each newer file is executed in order, and setSchemaVersion is called
 * with its number before the next file runs. The work runs on InitializeDispatchers.dispatcher,
 * and the initializer reports itself as skippable.
 */
package jp.ne.alravel.sasanqua.initialize

import android.content.Context
import jp.ne.alravel.sasanqua.dao.db.SchemaVersionDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.dataaccess.execSQLFile
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.InitializeDispatchers
import simplex.laguna.util.initializer.Initializer
import tuple.Logger
import java.io.BufferedReader
import java.io.InputStreamReader

class DatabaseLocalFileInitializer(override val kodein: Kodein, private val dirName: String) : Initializer, KodeinAware {
    companion object {
        private val tag = "javaClass"
    }
    private val appContext: Context by instance()
    private val schemaVersionDao: SchemaVersionDao by newInstance { SchemaVersionDao(kodein) }

    override val isSkippable: Boolean get() = true

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        withContext(InitializeDispatchers.dispatcher) {
            // ファイル名の先頭部分をバージョン番号とし、昇順に並べる
            val versions = (appContext.assets.list(dirName) ?: emptyArray()).map {
                // The text before the first dot is the version: "3.sql" gives 3 and "12.sql" gives
                // 12, so the numeric sort puts 3 before 12. A name whose prefix is not a number
                // makes toInt throw.
                Regex("\\.").split(it).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
            }.sorted()
            createSchemaVersionTable(schemaVersionDao)
            // If no stored schema version row is found, no file is applied.
            val schemaVersion = schemaVersionDao.findFirst() ?: return@withContext
            for (version in versions) {
                // Files at or below the stored version are skipped: with a stored version of 3 and
                // files 1 to 5, only 4 and 5 run.
                if (schemaVersion.version >= version) {
                    Logger.debug(tag, "initializeInternalSqlFile SKIP sql version $version")
                    continue
                }
                Logger.debug(tag, "initializeInternalSqlFile: update sql version $version")
                // The path is rebuilt from the parsed number plus ".sql", so each asset must be
                // named exactly that way.
                BufferedReader(InputStreamReader(appContext.resources.assets.open("$dirName/$version.sql")), 8192).use {
                    // Lines are joined with no separator, so words on adjacent lines run together
                    // unless the file keeps a space at the line end.
                    val sql = it.lineSequence().joinToString("")
                    Logger.debug(tag, "sql = $sql")
                    schemaVersionDao.database.execSQLFile(sql)
                    // The version is recorded after each file inside the loop, so if a later file
                    // fails, the earlier ones still count as applied.
                    setSchemaVersion(schemaVersionDao, version)
                }
            }
        }
    }
}

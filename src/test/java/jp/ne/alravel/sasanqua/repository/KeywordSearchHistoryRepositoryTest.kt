/*
 * Each test builds a fresh in-memory SQLite database, runs the app's schema asset sql/1.sql on it,
 * and hands it to a repository implementation through a one-binding Kodein container. The
 * repositories thus work on the real table definitions with no other app state. The first test
 * checks de-duplication, blank input and the 20-row cap of the keyword history, and the second
 * checks saving and deleting foreign keyword history.
 */
package jp.ne.alravel.sasanqua.repository

import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.ForeignKeywordSearchHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.dataaccess.execSQLFile

/** The keyword history table as the schema file creates it: one row per keyword, at most 20. */
@RunWith(RobolectricTestRunner::class)
class KeywordSearchHistoryRepositoryTest {

    private fun repository(): KeywordSearchHistoryRepository {
        val context = RuntimeEnvironment.getApplication()
        // create(null) opens an in-memory database that goes away with the test.
        val database = SQLiteDatabase.create(null)
        database.execSQLFile(context.assets.open("sql/1.sql").bufferedReader().readText())
        // The repository gets the database only through Kodein, so binding SQLiteDatabase alone is
        // enough here.
        return KeywordSearchHistoryRepositoryImpl(Kodein { bind<SQLiteDatabase>() with instance(database) })
    }

    @Test
    fun storesEachKeywordOnceAndKeepsAtMostTwenty() {
        val repository = repository()
        repository.update("toyota")
        repository.update("toyota")
        // A blank keyword adds no row: the list that follows holds toyota alone.
        repository.update("  ")
        assertEquals(listOf("toyota"), repository.getKeywordSearchHistories().map { it.keyword })

        (1..25).forEach { repository.update("keyword$it") }
        val keywords = repository.getKeywordSearchHistories().map { it.keyword }
        // The 25 new distinct keywords plus toyota make 26, cut to 20.
        assertEquals(20, keywords.size)
        assertTrue(keywords.all { it.isNotBlank() })
    }

    @Test
    fun aForeignKeywordIsStoredAndThenDeletedByItsKeyword() {
        val database = SQLiteDatabase.create(null)
        database.execSQLFile(RuntimeEnvironment.getApplication().assets.open("sql/1.sql").bufferedReader().readText())
        val repository = ForeignKeywordSearchHistoryRepositoryImpl(Kodein { bind<SQLiteDatabase>() with instance(database) })
        repository.saveSearchHistory(ForeignKeywordSearchHistory("NOVA"))
        repository.saveSearchHistory(ForeignKeywordSearchHistory("ACME"))
        // Compared as sets, so the order in which the two are stored is not checked.
        assertEquals(setOf("NOVA", "ACME"), repository.getSearchHistories().map { it.keyword }.toSet())

        repository.deleteSearchHistory("NOVA")
        // After the delete only one row is left, so comparing as a list is exact.
        assertEquals(listOf("ACME"), repository.getSearchHistories().map { it.keyword })
    }
}

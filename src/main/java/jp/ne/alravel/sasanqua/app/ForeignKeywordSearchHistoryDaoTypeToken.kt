/*
 * Captures ForeignKeywordSearchHistoryDao in the generic supertype, where it stays visible at
 * runtime.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ForeignKeywordSearchHistoryDao
import org.kodein.di.TypeReference

class ForeignKeywordSearchHistoryDaoTypeToken : TypeReference<ForeignKeywordSearchHistoryDao>()

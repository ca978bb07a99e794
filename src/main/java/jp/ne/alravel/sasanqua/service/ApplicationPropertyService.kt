package jp.ne.alravel.sasanqua.service

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * The service the container binds for the application properties; nothing calls into it yet.
 */
class ApplicationPropertyService(override val kodein: Kodein) : KodeinAware

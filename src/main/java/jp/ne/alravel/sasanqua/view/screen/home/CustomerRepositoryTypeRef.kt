/*
 * Kodein type token for CustomerRepository, captured through the superclass type argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.CustomerRepository
import org.kodein.di.TypeReference

class CustomerRepositoryTypeRef : TypeReference<CustomerRepository>()

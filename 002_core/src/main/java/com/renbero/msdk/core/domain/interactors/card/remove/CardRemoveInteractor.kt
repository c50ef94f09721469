/*
 * Removes a saved card account through the customer repository and, when removal is confirmed,
 * drops the same id from the session's cached saved accounts before telling the delegate.
 * Repository failures go to onError, which reports through the delegate held in the base class's
 * _callback rather than the callback passed to run.
 */
package com.renbero.msdk.core.domain.interactors.card.remove

import co.touchlab.stately.concurrency.value

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.customer.CustomerRepository
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.domain.interactors.base.BaseInteractor

import kotlinx.coroutines.CoroutineDispatcher

class CardRemoveInteractor internal constructor(
    private val repository: CustomerRepository,
    private val sessionRepository: SessionRepository,
    bgDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : BaseInteractor<CardRemoveRequest, CardRemoveDelegate>(bgDispatcher, mainDispatcher) {

    override suspend fun run(request: CardRemoveRequest, callback: CardRemoveDelegate?) {
        callback?.onStartingRemove()
        val result = repository.accountRemove(request.id)
        if (result is Response.Error) {
            onError(result.exception)
        }
        if (result is Response.Success) {
            // Only a true result changes the cache; a false result still reaches onSuccess(false)
            // with saved accounts left as they were.
            if (result.value) {
                val newAccounts =
                    sessionRepository.getSavedAccounts()?.filter { it.id != request.id }
                // When the session has no cached accounts, nothing is written back.
                if (newAccounts != null) {
                    sessionRepository.setSavedAccounts(newAccounts)
                }
            }

            callback?.onSuccess(result.value)
        }
    }

    override fun onError(error: Throwable) {
        _callback.value?.onError(ErrorCode.from(error), error.message ?: error.toString())
    }

}

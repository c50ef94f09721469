/*
 * Runs the init call: it builds the API request from the payment info and optional 3-D Secure
 * info, sends it through the payment data source, and maps the reply to the domain InitResponse. A
 * successful reply counts only if it carries a non-empty sid. API errors are returned unchanged.
 */
package com.renbero.msdk.core.data.repository.init

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.SessionNotInitializedException
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.data.source.network.PaymentApiDataSource
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.init.InitResponse
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecureInfo
import com.renbero.msdk.core.mappers.init.ApiInitRequestFromPaymentInfoMapper
import com.renbero.msdk.core.mappers.init.InitResponseMapper
import kotlinx.serialization.json.Json

internal class InitRepositoryImpl(
    private val paymentApiDataSource: PaymentApiDataSource,
    private val sessionRepository: SessionRepository,
    json: Json,
) : InitRepository {

    /**
     * Built once per instance from the given Json and reused for every reply.
     */
    private val initResponseMapper = InitResponseMapper(json)

    override suspend fun initRequest(
        paymentInfo: PaymentInfo,
        recurrentInfo: RecurrentInfo?,
        threeDSecureInfo: ThreeDSecureInfo?
    ): Response<InitResponse> {
        // Built anew on each call because it captures that call's threeDSecureInfo, which may be
        // null.
        val initRequestMapper = ApiInitRequestFromPaymentInfoMapper(
            threeDSecureInfo = threeDSecureInfo
        )

        val request = initRequestMapper.transform(paymentInfo)

        val apiResponse = paymentApiDataSource.init(request)
        return when (apiResponse) {
            is Response.Success -> {
                val apiInitResponse = apiResponse.value
                // A null or empty sid (for example "") turns an API success into a failure, so
                // callers never get an InitResponse without a session id.
                if (!apiInitResponse.sid.isNullOrEmpty()) {
                    Response.Success(initResponseMapper.transform(apiInitResponse))
                } else {
                    // Response.Error.General carrying SessionNotInitializedException is the same
                    // error type that API failures arrive as, so callers handle both in one
                    // branch.
                    Response.Error.General(SessionNotInitializedException())
                }
            }

            is Response.Error -> apiResponse
        }
    }
}

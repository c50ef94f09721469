/*
 * Declares the suspend init call that turns payment info, with optional recurrent and 3-D Secure
 * info, into a Response wrapping InitResponse.
 */
package com.renbero.msdk.core.data.repository.init

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.init.InitResponse
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecureInfo

internal interface InitRepository {
    /**
     * Errors come back as a Response value, so callers branch on its Success and Error cases.
     */
    suspend fun initRequest(
        paymentInfo: PaymentInfo,
        recurrentInfo: RecurrentInfo?,
        threeDSecureInfo: ThreeDSecureInfo?
    ): Response<InitResponse>
}

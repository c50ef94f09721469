package com.renbero.msdk.core.mock

import com.renbero.msdk.core.mock.init.MockInitConfig
import com.renbero.msdk.core.mock.init.MockInitCustomerFieldsConfig
import com.renbero.msdk.core.mock.payment.MockPaymentStatusesConfig
import com.renbero.msdk.core.utils.Duration

/**
 * Mock configuration for MSDKCore.
 */
public class MSDKCoreMockConfig(
    public val initConfig: MockInitConfig? = null,
    public val paymentStatusesConfig: MockPaymentStatusesConfig? = null,
) {
    /**
     * Both factories request all customer fields and keep the MockInitConfig defaults for the
     * rest: a 2-second timeout and no payment info. They differ only in the payment statuses
     * config. The duration goes only to that statuses config, never to the init timeout.
     */
    public companion object {
        /**
         * Create [MSDKCoreMockConfig] for full success payment flow (with a full set of properties)
         */
        public fun fullSuccessFlow(
            duration: Duration,
        ): MSDKCoreMockConfig = MSDKCoreMockConfig(
            initConfig = MockInitConfig(
                customerFieldsConfig = MockInitCustomerFieldsConfig.ALL
            ),
            paymentStatusesConfig = MockPaymentStatusesConfig.successWithClarificationAndThreeDSecure(
                duration
            )
        )

        /**
         * Create [MSDKCoreMockConfig] for full decline payment flow (with a full set of properties)
         */
        public fun fullDeclineFlow(
            duration: Duration,
        ): MSDKCoreMockConfig = MSDKCoreMockConfig(
            initConfig = MockInitConfig(
                customerFieldsConfig = MockInitCustomerFieldsConfig.ALL
            ),
            paymentStatusesConfig = MockPaymentStatusesConfig.declineWithClarificationAndThreeDSecure(
                duration
            )
        )
    }
}

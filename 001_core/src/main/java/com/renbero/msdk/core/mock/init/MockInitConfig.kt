package com.renbero.msdk.core.mock.init

import com.renbero.msdk.core.utils.Duration

/**
 * Mock configuration for MSDKCore. Works with InitRequest.
 */
public class MockInitConfig(
    /**
     * Timeout for request. Default is 2 seconds.
     */
    public val timeout: Duration = Duration.seconds(2L),

    /**
     * Return information about payment in request. Default is false.
     */
    public val returnPayment: Boolean = false,

    /**
     * Customer fields config. Default is [MockInitCustomerFieldsConfig.NONE]
     */
    public val customerFieldsConfig: MockInitCustomerFieldsConfig = MockInitCustomerFieldsConfig.NONE
)

package com.renbero.msdk.core.mock.init

/**
 * Mock customer fields data config
 */
public enum class MockInitCustomerFieldsConfig {
    /**
     * Fields will not be returned.
     */
    NONE,

    /**
     * Fields will be returned.
     */
    ALL
}

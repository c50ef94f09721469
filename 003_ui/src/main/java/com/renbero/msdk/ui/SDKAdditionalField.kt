package com.renbero.msdk.ui

/**
 * A customer field value the host already knows. It fills the customer field whose name equals
 * type.value, so the customer is not asked for it.
 */
class SDKAdditionalField(
    val type: SDKAdditionalFieldType?,
    val value: String?
)

/**
 * The name of a customer field as the gateway sends it, e.g. "customer_phone".
 */
class SDKAdditionalFieldType(val value: String)

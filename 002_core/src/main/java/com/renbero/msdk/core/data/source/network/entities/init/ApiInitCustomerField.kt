/*
 * Models one customer field entry decoded with kotlinx.serialization, where only name is
 * mandatory.
 */
package com.renbero.msdk.core.data.source.network.entities.init

import kotlinx.serialization.Serializable

/**
 * Absent JSON keys take the null defaults, so a null flag or option list means the key was missing
 * or explicitly null.
 */
@Serializable
internal data class ApiInitCustomerField(
    val name: String,
    val required: Boolean? = null,
    val hidden: Boolean? = null,
    val tokenize: Boolean? = null,
    val verify: Boolean? = null,
    val type: String? = null,
    val hint: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val validator: String? = null,
    val options: List<ApiInitCustomerFieldOption>? = null
)

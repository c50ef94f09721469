/*
 * Models one customer input field as an immutable value with display text, flags and validation
 * settings; copyWith builds an altered copy from it.
 */
package com.renbero.msdk.core.domain.entities.customer

import com.renbero.msdk.core.validators.Validator

class CustomerField
/**
 * Only name, label and errorMessageKey have no defaults; omitted values give an optional, visible,
 * untokenized TEXT field.
 */
constructor(
    val name: String,
    val isRequired: Boolean = false,
    val isHidden: Boolean = false,
    val isTokenize: Boolean = false,
    val serverType: FieldServerType = FieldServerType.TEXT,
    val hint: String? = null,
    val label: String,
    val placeholder: String? = null,
    val validatorName: String? = null,
    val validator: Validator? = null,
    val errorMessage: String? = null,
    val errorMessageKey: String,
    val options: List<CustomerFieldOption>? = null
)

/**
 * A null argument means keep the current value, so nullable properties cannot be cleared through
 * this function, and options is always copied unchanged because it has no parameter.
 */
internal fun CustomerField.copyWith(
    name: String? = null,
    isRequired: Boolean? = null,
    isHidden: Boolean? = null,
    isTokenize: Boolean? = null,
    serverType: FieldServerType? = null,
    hint: String? = null,
    label: String? = null,
    placeholder: String? = null,
    validatorName: String? = null,
    validator: Validator? = null,
    errorMessage: String? = null,
    errorMessageKey: String? = null
) = CustomerField(
    name ?: this.name,
    isRequired ?: this.isRequired,
    isHidden ?: this.isHidden,
    isTokenize ?: this.isTokenize,
    serverType ?: this.serverType,
    hint ?: this.hint,
    label ?: this.label,
    placeholder ?: this.placeholder,
    validatorName ?: this.validatorName,
    validator ?: this.validator,
    errorMessage ?: this.errorMessage,
    errorMessageKey ?: this.errorMessageKey,
    this.options
)

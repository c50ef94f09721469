/*
 * Turns a server customer field description into the domain CustomerField, filling defaults for
 * missing flags and type and attaching a validator. The error text comes from the translations map
 * given at construction, looked up by a message key chosen from the validator name.
 */
package com.renbero.msdk.core.mappers.customer

import com.renbero.msdk.core.data.source.network.entities.init.ApiInitCustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldOption
import com.renbero.msdk.core.domain.entities.customer.FieldServerType
import com.renbero.msdk.core.mappers.Mapper
import com.renbero.msdk.core.mappers.validator.ValidatorMapper

internal class CustomerFieldsMapper(val translations: Map<String, Any>) :
    Mapper<ApiInitCustomerField, CustomerField> {

    private val _validatorMapper = ValidatorMapper()

    /**
     * Only these validator names get specific keys; e.g. "Email" maps to message_invalid_email,
     * while "Zip" or no validator falls back to message_general_invalid.
     */
    private val _validatorErrorMessages = mapOf(
        "Email" to "message_invalid_email",
        "MobilePhone" to "message_invalid_phone",
        "Birthday" to "message_invalid_date_of_birth"
    )

    override fun transform(from: ApiInitCustomerField): CustomerField {
        val validatorName = from.validator

        val errorMessageKey: String = if (validatorName.isNullOrEmpty()) {
            "message_general_invalid"
        } else {
            _validatorErrorMessages.getOrElse(validatorName) {
                "message_general_invalid"
            }
        }

        return CustomerField(
            name = from.name,
            isRequired = from.required ?: false,
            isHidden = from.hidden ?: false,
            isTokenize = from.tokenize ?: false,
            serverType = from.type?.let { FieldServerType.from(it) } ?: FieldServerType.TEXT,
            hint = from.hint,
            label = from.label ?: from.name,
            validatorName = from.validator,
            validator = from.validator?.let { _validatorMapper.transform(it) },
            errorMessage = translations[errorMessageKey] as String?,
            errorMessageKey = errorMessageKey,
            options = from.options?.map { CustomerFieldOption(it.name, it.value) }
        )
    }
}

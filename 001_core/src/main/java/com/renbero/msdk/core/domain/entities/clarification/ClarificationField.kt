/*
 * Describes one named clarification field, with an optional validator and default texts for its
 * label, hint, placeholder and error message.
 */
package com.renbero.msdk.core.domain.entities.clarification

import com.renbero.msdk.core.validators.Validator
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class ClarificationField(
    val name: String,
    val validatorName: String? = null,
    @Transient val validator: Validator? = null,
    val defaultLabel: String? = null,
    val defaultHint: String? = null,
    val defaultPlaceholder: String? = null,
    val defaultErrorMessage: String? = null,
) {

    companion object {

        /**
         * Builds a field from its name alone, leaving every other property null.
         */
        fun fromName(name: String): ClarificationField {
            return ClarificationField(name = name)
        }
    }

}

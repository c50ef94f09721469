/*
 * Builds the customer JSON object from entered field values, putting billing and identify fields
 * into nested objects with those prefixes removed and all other fields at the top level. Fields
 * with empty values are left out.
 */
package com.renbero.msdk.core.mappers.customer

import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.field.FieldTypeObject
import com.renbero.msdk.core.mappers.Mapper
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class MapFromCustomerFieldsMapper : Mapper<List<CustomerFieldValue>, Map<String, JsonElement>> {

    override fun transform(from: List<CustomerFieldValue>): Map<String, JsonElement> {
        val customer = mutableMapOf<String, JsonElement>()

        val billing = mutableMapOf<String, JsonElement>()
        val identify = mutableMapOf<String, JsonElement>()

        from.filter { it.value.isNotEmpty() }.forEach { field ->
            val type = FieldTypeObject.from(field.name)
            val value = field.value

            when (type) {
                // E.g. billing_city with value Paris ends up as billing: {city: Paris}.
                FieldTypeObject.BILLING -> billing[field.name.replace("billing_", "")] = JsonPrimitive(value)
                FieldTypeObject.IDENTIFY -> identify[field.name.replace("identify_", "")] = JsonPrimitive(value)
                else -> customer[field.name] = JsonPrimitive(value)
            }
        }

        // Nested objects are added only when non-empty, so no empty billing or identify key
        // appears; a top-level field literally named billing would be replaced here.
        if (billing.isNotEmpty()) {
            customer["billing"] = JsonObject(billing)
        }

        if (identify.isNotEmpty()) {
            customer["identify"] = JsonObject(identify)
        }
        return customer
    }

}

/*
 * Builds the sender section of a payout body from entered field values. Empty values are dropped,
 * and each remaining field goes by its field type into billing, identify or top-level sender
 * entries. Non-empty billing and identify groups are nested under their own keys in the returned
 * map.
 */
package com.renbero.msdk.core.mappers.payout

import com.renbero.msdk.core.domain.entities.customer.SenderFieldValue
import com.renbero.msdk.core.domain.entities.field.FieldTypeObject
import com.renbero.msdk.core.mappers.Mapper

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class MapFromSenderFieldsMapper : Mapper<List<SenderFieldValue>, Map<String, JsonElement>> {
    override fun transform(from: List<SenderFieldValue>): Map<String, JsonElement> {
        val senderField = mutableMapOf<String, JsonElement>()
        val billingField = mutableMapOf<String, JsonElement>()
        val identifyField = mutableMapOf<String, JsonElement>()
        from.filter { it.value.isNotEmpty() }
            .forEach {
                when (FieldTypeObject.from(it.name)) {
                    FieldTypeObject.BILLING -> billingField[it.name] = JsonPrimitive(it.value)
                    FieldTypeObject.IDENTIFY -> identifyField[it.name] = JsonPrimitive(it.value)
                    else -> senderField[it.name] = JsonPrimitive(it.value)
                }
            }
        // A group is nested only when it is non-empty, and it overwrites any sender field already
        // stored under the same key.
        if (billingField.isNotEmpty()) {
            senderField.put("billing", JsonObject(billingField))
        }
        if (identifyField.isNotEmpty()) {
            senderField.put("identify", JsonObject(identifyField))
        }
        return senderField
    }
}

/*
 * Sorts field names into groups: each billing or identity-document name belongs to exactly one
 * group, and any other name falls to CUSTOMER.
 */
package com.renbero.msdk.core.domain.entities.field

enum class FieldTypeObject(
    val values: List<String>
) {
    CUSTOMER(listOf()),
    BILLING(
        listOf(
            "billing_postal",
            "billing_country",
            "billing_region",
            "billing_city",
            "billing_address"
        )
    ),
    IDENTIFY(
        listOf(
            "identify_doc_number",
            "identify_doc_type",
            "identify_doc_issue_date",
            "identify_doc_issue_by"
        )
    );

    companion object {
        fun from(value: String?): FieldTypeObject {
            // Groups are checked in declaration order, and CUSTOMER's empty list never matches, so
            // "billing_city" gives BILLING while null or "email" gives CUSTOMER.
            return values().find { it.values.contains(value) } ?: CUSTOMER
        }
    }
}

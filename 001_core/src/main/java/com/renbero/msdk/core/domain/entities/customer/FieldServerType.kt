/*
 * Lists the input type names a field can carry, each with its lowercase string.
 */
package com.renbero.msdk.core.domain.entities.customer

enum class FieldServerType(val value: String) {
    TEXT("text"),
    TEL("tel"),
    PASSWORD("password"),
    FILE("file"),
    TEXTAREA("textarea"),
    NUMBER("number"),
    SEARCH("search"),
    URL("url"),
    EMAIL("email"),
    DATE("date");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "email" gives EMAIL, while "Email" or an
         * unknown string falls back to TEXT.
         */
        fun from(type: String) = values().firstOrNull { it.value == type } ?: TEXT
    }
}

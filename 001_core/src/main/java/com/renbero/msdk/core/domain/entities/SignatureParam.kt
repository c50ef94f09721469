/*
 * Enumerates the parameters that can be named for signing, each tied to a wire key. It also
 * provides preset sets that the builder and the set extension functions combine into the list of
 * keys.
 */
package com.renbero.msdk.core.domain.entities

/**
 * The key is the string that toStringKeys emits for each parameter.
 */
enum class SignatureParam(internal val key: String) {
    PROJECT_ID("project_id"),
    PAYMENT_ID("payment_id"),
    PAYMENT_AMOUNT("payment_amount"),
    PAYMENT_DESCRIPTION("payment_description"),
    PAYMENT_CURRENCY("payment_currency"),
    CUSTOMER_ID("customer_id"),
    REGION_CODE("region_code"),
    TOKEN("account_token"),
    LANGUAGE_CODE("language_code"),
    FORCE_PAYMENT_METHOD("force_payment_method"),
    HIDE_SAVED_WALLETS("hide_saved_wallets");

    companion object {

        /**
         * Holds every entry of the enum.
         */
        val DEFAULT = setOf(
            PROJECT_ID,
            PAYMENT_ID,
            PAYMENT_AMOUNT,
            PAYMENT_DESCRIPTION,
            PAYMENT_CURRENCY,
            CUSTOMER_ID,
            REGION_CODE,
            TOKEN,
            LANGUAGE_CODE,
            FORCE_PAYMENT_METHOD,
            HIDE_SAVED_WALLETS
        )

        /**
         * Holds every entry except HIDE_SAVED_WALLETS, giving the same result as
         * DEFAULT.withoutHideSavedWallets().
         */
        val WITHOUT_HIDE_SAVED_WALLETS = setOf(
            PROJECT_ID,
            PAYMENT_ID,
            PAYMENT_AMOUNT,
            PAYMENT_DESCRIPTION,
            PAYMENT_CURRENCY,
            CUSTOMER_ID,
            REGION_CODE,
            TOKEN,
            LANGUAGE_CODE,
            FORCE_PAYMENT_METHOD
        )

        /**
         * Holds the four parameters that coreOnly intersects with.
         */
        val MINIMAL = setOf(
            PROJECT_ID,
            PAYMENT_ID,
            PAYMENT_AMOUNT,
            PAYMENT_CURRENCY
        )
    }
}

@file:JvmName("SignatureParamKt")

package com.renbero.msdk.core.domain.entities

/**
 * Builder function for configuring signature params.
 *
 * Usage:
 * ```kotlin
 * signatureParams {
 *     includeAll(SignatureParam.DEFAULT)
 *     remove(SignatureParam.HIDE_SAVED_WALLETS)
 * }
 * ```
 */
public fun signatureParams(block: SignatureParamsBuilder.() -> Unit): Set<SignatureParam> {
    // A fresh builder on each call, so an empty block gives an empty set.
    return SignatureParamsBuilder().apply(block).build()
}

/**
 * Extension functions for params.
 */
public fun Set<SignatureParam>.toStringKeys(): List<String> = map { it.key }
/**
 * These functions are not operators, so the + and - inside call the standard set operators and
 * never call themselves.
 */
public infix fun Set<SignatureParam>.plus(param: SignatureParam): Set<SignatureParam> = this + setOf(param)
public infix fun Set<SignatureParam>.plus(params: Set<SignatureParam>): Set<SignatureParam> = this.union(params)
public infix fun Set<SignatureParam>.minus(param: SignatureParam): Set<SignatureParam> = this - setOf(param)
public infix fun Set<SignatureParam>.minus(params: Set<SignatureParam>): Set<SignatureParam> = this.subtract(params)

/**
 * Returns the params without HIDE_SAVED_WALLETS.
 */
public fun Set<SignatureParam>.withoutHideSavedWallets(): Set<SignatureParam> {
    // This returns a new set and leaves the receiver unchanged. A set without the param comes back
    // equal to the receiver.
    return this - SignatureParam.HIDE_SAVED_WALLETS
}

/**
 * Keeps only the params that are in MINIMAL.
 */
public fun Set<SignatureParam>.coreOnly(): Set<SignatureParam> {
    // The result keeps the receiver's order, e.g. DEFAULT gives its first five entries less the
    // description.
    return this intersect SignatureParam.MINIMAL
}

/**
 * Create param set from varargs.
 */
fun signatureParamsOf(vararg params: SignatureParam): Set<SignatureParam> {
    // Duplicate arguments collapse to one entry.
    return setOf(*params)
}

/*
 * Accumulates a parameter set through calls made inside the signatureParams block, and those calls
 * act in the order they are made. An exclude or remove only affects entries that are already
 * present, so a later include can add them back.
 */
package com.renbero.msdk.core.domain.entities

public class SignatureParamsBuilder {
    /**
     * As a set, it ignores duplicate additions.
     */
    private val params = mutableSetOf<SignatureParam>()

    /**
     * Include specific params.
     */
    public fun include(vararg params: SignatureParam) {
        this.params.addAll(params)
    }

    /**
     * Include a predefined set.
     */
    public fun includeAll(params: Set<SignatureParam>) {
        this.params.addAll(params)
    }

    /**
     * Exclude specific params.
     */
    public fun exclude(vararg params: SignatureParam) {
        this.params.removeAll(params.toSet())
    }

    public fun add(param: SignatureParam) {
        params.add(param)
    }

    public fun remove(param: SignatureParam) {
        params.remove(param)
    }

    /**
     * Returns a copy, so later builder calls do not change sets that were already built.
     */
    internal fun build(): Set<SignatureParam> = params.toSet()
}

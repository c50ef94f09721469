/*
 * Converts a value of type A into type B through transform.
 */
package com.renbero.msdk.core.mappers

interface Mapper<A, B> {
    fun transform(from: A): B
}

/*
 * Checks the Response extension helpers: each mapper and each side-effect helper acts only on its
 * own branch and returns the other branch as the very same instance.
 */
package com.renbero.msdk.core.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ResponseExtensionsTest {

    /**
     * Response.Error.Network is one kind of Response.Error, so it takes the error branch in every
     * helper.
     */
    private val error: Response<Int> = Response.Error.Network(IllegalStateException("down"), "down")
    private val success: Response<Int> = Response.Success(2)

    @Test
    fun mapIfSuccessMapsOnlySuccess() {
        assertEquals("2", (success.mapIfSuccess { it.toString() } as Response.Success).value)
        assertSame(error, error.mapIfSuccess { it.toString() })
    }

    @Test
    fun mapIfErrorMapsOnlyError() {
        assertEquals(0, (error.mapIfError { Response.Success(0) } as Response.Success).value)
        assertSame(success, success.mapIfError { Response.Success(0) })
    }

    @Test
    fun alsoHelpersRunOnlyForTheirBranchAndReturnTheReceiver() {
        var seenError: String? = null
        var seenValue: Int? = null
        // On an error, only the error block runs, and the whole chain returns the original object.
        assertSame(error, error.alsoIfError { seenError = it.message }.alsoIfSuccess { seenValue = it })
        assertEquals("down", seenError)
        assertNull(seenValue)
        assertSame(success, success.alsoIfError { seenError = "x" }.alsoIfSuccess { seenValue = it })
        assertEquals(2, seenValue)
        // The success chain left seenError as the error chain had set it, so its error block never
        // ran.
        assertEquals("down", seenError)
    }
}

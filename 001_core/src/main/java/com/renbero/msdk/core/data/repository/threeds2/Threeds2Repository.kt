/*
 * Declares one suspending call that returns a page's text for a URL and a map of parameters.
 */
package com.renbero.msdk.core.data.repository.threeds2

import com.renbero.msdk.core.base.Response

internal interface Threeds2Repository {

    suspend fun loadThreeds2PageContent(
        url: String,
        params: Map<String, String>
    ): Response<String>
}

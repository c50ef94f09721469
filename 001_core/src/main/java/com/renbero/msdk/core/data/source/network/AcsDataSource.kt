/*
 * Declares a suspending call that returns page text for the given paReq, acsUrl, md and termUrl.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response

internal interface AcsDataSource {

    suspend fun loadAcsPageContent(
        paReq: String,
        acsUrl: String,
        md: String,
        termUrl: String
    ): Response<String>
}

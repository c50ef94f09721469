/*
 * Ignores every argument and returns acsExamplePage as a success, so no network request is made.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.mock.response.acsExamplePage

internal class AcsDataSourceMock : AcsDataSource {
    override suspend fun loadAcsPageContent(
        paReq: String,
        acsUrl: String,
        md: String,
        termUrl: String
    ): Response<String> {
        return Response.Success(acsExamplePage)
    }
}

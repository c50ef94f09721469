/*
 * Returns Response.Success with an empty string for any URL and parameters, without any network
 * call.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response

internal class Threeds2DataSourceMock : Threeds2DataSource {

    override suspend fun loadThreeds2PageContent(
        url: String,
        params: Map<String, String>
    ): Response<String> = Response.Success("")
}

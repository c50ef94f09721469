/*
 * Hands the URL and parameters unchanged to SimpleNetworkClient.submitForm and returns its
 * Response directly, with no extra handling.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.network.SimpleNetworkClient

internal class Threeds2DataSourceImpl(
    private val networkClient: SimpleNetworkClient
) : Threeds2DataSource {

    override suspend fun loadThreeds2PageContent(
        url: String,
        params: Map<String, String>
    ): Response<String> = networkClient.submitForm(url, params)
}

/*
 * Loads the page by submitting a form to acsUrl through SimpleNetworkClient and returning its
 * Response unchanged.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.network.SimpleNetworkClient

internal class AcsDataSourceImpl(
    private val networkClient: SimpleNetworkClient,
) : AcsDataSource {
    override suspend fun loadAcsPageContent(
        paReq: String,
        acsUrl: String,
        md: String,
        termUrl: String
    ): Response<String> {
        // The field names MD, TermUrl and PaReq are sent with exactly this casing, and the values
        // are not checked here.
        return networkClient.submitForm(
            url = acsUrl,
            formData = mapOf(
                "MD" to md,
                "TermUrl" to termUrl,
                "PaReq" to paReq
            )
        )
    }
}

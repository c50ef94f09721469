/*
 * Implements the ACS repository by handing all four values unchanged to the data source and
 * returning its response as is, with no mapping or error handling.
 */
package com.renbero.msdk.core.data.repository.acs

import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.source.network.AcsDataSource

internal class AcsRepositoryImpl(private val acsDataSource: AcsDataSource): AcsRepository {
    override suspend fun loadAcsPageContent(
        paReq: String,
        acsUrl: String,
        md: String,
        termUrl: String
    ): Response<String> = acsDataSource.loadAcsPageContent(paReq, acsUrl, md, termUrl)
}

/*
 * Declares the contract for fetching ACS page content as a string response.
 */
package com.renbero.msdk.core.data.repository.acs

import com.renbero.msdk.core.base.Response

internal interface AcsRepository {
    suspend fun loadAcsPageContent(paReq: String, acsUrl: String, md: String, termUrl: String): Response<String>
}

/*
 * Fetches Threeds2 page content as text for a URL and string parameter map.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.base.Response

internal interface Threeds2DataSource {
    suspend fun loadThreeds2PageContent(url: String, params: Map<String, String>): Response<String>
}

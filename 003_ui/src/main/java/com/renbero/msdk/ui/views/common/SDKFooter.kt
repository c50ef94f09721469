/*
 * Draws a centred footer column: an optional divider, the "Powered by" row with the product logo,
 * and a row of security logos loaded from URLs. The logo URLs are read from the session's
 * secureLogoResourceManager on every recomposition, and the two flags only decide which parts are
 * drawn.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.renbero.msdk.ui.LocalMsdkSession
import com.renbero.msdk.ui.R
import com.renbero.msdk.ui.theme.SDKTheme

/**
 * "Powered by" with the product logo, optionally under a divider and above the security logos
 * the init sent. The images are decoration only.
 */
@Composable
internal fun SDKFooter(
    showDivider: Boolean = true,
    showSecureLogos: Boolean = true,
) {
    val secureLogoResourceManager = LocalMsdkSession.current.secureLogoResourceManager
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The divider and its 15 dp gap appear or vanish together.
        if (showDivider) {
            SDKDivider(color = SDKTheme.colors.mediumGrey)
            Spacer(modifier = Modifier.size(15.dp))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label is a literal, so it does not go through getStringOverride like the other
            // texts.
            Text(
                text = "Powered by",
                modifier = Modifier.testTag("FOOTER_LABEL_TEXT"),
                style = SDKTheme.typography.s14Light,
                color = SDKTheme.colors.grey
            )
            Spacer(modifier = Modifier.size(6.dp))
            Image(
                painter = painterResource(R.drawable.ic_paystudio_logo),
                contentDescription = null,
                modifier = Modifier
                    .height(16.dp)
                    .semantics(properties = SDKFooterInvisibleToUser1)
                    .testTag("FOOTER_IMAGE"),
                contentScale = ContentScale.Fit
            )
        }
        // Keys without a URL are dropped; the lookup runs even when showSecureLogos is false.
        val logoUrls = secureLogoResourceManager.getAllKeys().mapNotNull { secureLogoResourceManager.getLogoUrl(it) }
        // With no URLs the spacer and the row are skipped too, so no empty gap is left under the
        // brand row.
        if (showSecureLogos && logoUrls.isNotEmpty()) {
            Spacer(modifier = Modifier.size(10.dp))
            Row(
                modifier = Modifier.semantics(properties = SDKFooterInvisibleToUser2),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Coil's AsyncImage loads each URL asynchronously; the images keep the order of
                // getAllKeys and are scaled to 20 dp height with ContentScale.Fit.
                logoUrls.forEach { url ->
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        modifier = Modifier.height(20.dp).semantics(properties = SDKFooterInvisibleToUser3),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}

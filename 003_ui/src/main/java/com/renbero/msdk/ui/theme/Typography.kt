/*
 * Declares two font families and the named text styles built from them. interFamily serves the
 * sizes up to 16 sp, and sohneBreitFamily serves the 20 sp and 24 sp headings.
 */
package com.renbero.msdk.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renbero.msdk.ui.R

/**
 * Three files back five weights: Medium reuses the regular file and SemiBold reuses the bold one.
 * As a result, a Medium style renders like Normal and SemiBold renders like Bold.
 */
val interFamily = FontFamily(
    Font(R.font.inter_light, FontWeight.Light),
    Font(R.font.inter_regular, FontWeight.Normal),
    Font(R.font.inter_regular, FontWeight.Medium),
    Font(R.font.inter_bold, FontWeight.SemiBold),
    Font(R.font.inter_bold, FontWeight.Bold),
)

/**
 * Has no Light entry, so a Light style in this family would be matched to the nearest weight it
 * does have. The Medium and SemiBold entries repeat files in the same way as interFamily.
 */
val sohneBreitFamily = FontFamily(
    Font(R.font.sohne_breit_regular, FontWeight.Normal),
    Font(R.font.sohne_breit_regular, FontWeight.Medium),
    Font(R.font.sohne_breit_bold, FontWeight.SemiBold),
    Font(R.font.sohne_breit_bold, FontWeight.Bold),
)

/**
 * Text styles named by size and weight ("s14Medium" is 14 sp, medium). They carry no colour, so
 * text takes the theme's content colour unless a caller copies one in.
 */
@Immutable
class SDKTypography(
    val s14Light: TextStyle = TextStyle(fontFamily = interFamily, fontWeight = FontWeight.Light, fontSize = 14.sp),
    val s14Normal: TextStyle = TextStyle(fontFamily = interFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    val s14Medium: TextStyle = TextStyle(fontFamily = interFamily, fontWeight = FontWeight.Medium, fontSize = 14.sp),
    val s15Medium: TextStyle = TextStyle(fontFamily = interFamily, fontWeight = FontWeight.Medium, fontSize = 15.sp),
    val s16Normal: TextStyle = TextStyle(fontFamily = interFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    val s20SemiBold: TextStyle = TextStyle(fontFamily = sohneBreitFamily, fontWeight = FontWeight.SemiBold, fontSize = 20.sp),
    val s24Bold: TextStyle = TextStyle(fontFamily = sohneBreitFamily, fontWeight = FontWeight.Bold, fontSize = 24.sp),
)

/*
 * Accepts local@domain text ending in a dot and two or more letters.
 */
package com.renbero.msdk.core.validators.custom

import com.renbero.msdk.core.validators.base.RegexValidator

class EmailValidator : RegexValidator("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

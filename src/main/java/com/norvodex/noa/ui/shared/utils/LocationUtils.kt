package com.norvodex.noa.ui.shared.utils

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Where the device is, as far as the network and the locale tell.
 */
object LocationUtils {

    /**
     * The ISO country code of the mobile network, else of the device's locale; null when neither
     * has one.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // An empty network code, as with no mobile network, falls back to the locale.
        val code = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: context.resources.configuration.locale.country
        // Empty from both sources gives null; "us" gives "US".
        return code.takeIf { it.isNotEmpty() }?.uppercase()
    }
}

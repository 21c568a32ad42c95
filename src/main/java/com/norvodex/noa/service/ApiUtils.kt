package com.norvodex.noa.service

import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.RetrofitClient

/**
 * The unauthenticated API client, for calls made before the user has a token (single sign-on).
 */
object ApiUtils {

    @JvmStatic
    fun getAPI(): API = RetrofitClient().buildClient(RetrofitClient.BASE_URL, null)
}

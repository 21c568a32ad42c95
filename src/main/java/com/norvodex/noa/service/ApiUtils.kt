package com.norvodex.noa.service

import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.RetrofitClient

/**
 * The unauthenticated API client, for calls made before the user has a token (single sign-on).
 */
object ApiUtils {

    private const val BASE_URL = "https://api.service.example"

    @JvmStatic
    fun getAPI(): API = RetrofitClient().buildClient(BASE_URL, null)
}

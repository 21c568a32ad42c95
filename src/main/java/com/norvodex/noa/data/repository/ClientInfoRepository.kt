package com.norvodex.noa.data.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.shared_prefs.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Asks the backend for this device's public IP address and keeps it in the settings.
 */
class ClientInfoRepository(private val api: API, private val context: Context) {

    private val notifyIpAddressRetrieved = MutableLiveData<String>()

    fun notifyIpAddressRetrieved() = notifyIpAddressRetrieved

    /**
     * The address kept from the last answer; empty before the first.
     */
    fun storedIpAddress(): String = Settings.currentSettings(context).ipAddress

    fun requestClientInfo() {
        // Runs on Main so the LiveData can be set directly.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getClientInfo().await()
                // If "data" is not an object, getAsJsonObject throws, and the catch below logs it.
                val data = response.body()?.getAsJsonObject("data")
                if (response.isSuccessful && data != null && data.has("ip")) {
                    // A JSON null or non-primitive "ip" throws here, while a number comes back as
                    // its text.
                    val ip = data["ip"].asString
                    // The address is stored before observers are notified, so storedIpAddress
                    // already returns it.
                    Settings.currentSettings(context).ipAddress = ip
                    notifyIpAddressRetrieved.value = ip
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

// Stand-in for RevenueCat's purchases SDK (com.revenuecat:purchases 5.x), which is not served at that
// version here: only the members the app calls, written from its callers. A billing stand-in that
// answers unpaid: products come from stubs/revenuecat/products.json, and a purchase fails as cancelled
// unless a test's own call has recorded a payment for the product beforehand. A restore hands back the
// purchases this stand-in completed.
package com.revenuecat.purchases

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * The SDK's entry point. Answers arrive on the main thread after the call returns, as the SDK's do.
 */
class Purchases private constructor() {

    private val main = Handler(Looper.getMainLooper())

    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        val offerings = try {
            readOfferings()
        } catch (e: Exception) {
            e.printStackTrace()
            main.post { onError(PurchasesError(PurchasesErrorCode.ConfigurationError)) }
            return
        }
        main.post { onSuccess(offerings) }
    }

    internal fun purchasePackage(
        activity: Activity,
        packageToPurchase: Package,
        onError: (PurchasesError, Boolean) -> Unit,
        onSuccess: (StoreTransaction, CustomerInfo) -> Unit
    ) {
        val sku = packageToPurchase.product.sku
        val paid = synchronized(payments) { payments.remove(sku) }
        main.post {
            if (!paid) {
                onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError), true)
                return@post
            }
            val time = System.currentTimeMillis()
            val token = UUID.randomUUID().toString()
            val orderId = "GPA.stand-in-" + UUID.randomUUID()
            val json = JSONObject()
                .put("orderId", orderId)
                .put("packageName", activity.packageName)
                .put("productId", sku)
                .put("purchaseTime", time)
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .put("autoRenewing", true)
            // The stand-in signs nothing: the signature is empty.
            val transaction = StoreTransaction(orderId, listOf(sku), time, token, true, "", json)
            onSuccess(transaction, CustomerInfo(synchronized(purchases) { purchases.add(transaction); purchases.toList() }))
        }
    }

    /** The store account's purchases: those this stand-in completed, oldest first. */
    internal fun restorePurchases(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
        val restored = synchronized(purchases) { purchases.toList() }
        main.post { onSuccess(CustomerInfo(restored)) }
    }

    /** The current offering: the packages of the products file, each with its Play product JSON. */
    private fun readOfferings(): Offerings {
        val root = JsonParser.parseString(File(PRODUCTS_FILE).readText()).asJsonObject
        return Offerings(Offering(root.getAsJsonArray("packages").map {
            val pack = it.asJsonObject
            val product: JsonObject = pack.getAsJsonObject("product")
            Package(pack.get("identifier").asString, StoreProduct(product.get("productId").asString, product.toString()))
        }))
    }

    companion object {
        const val PRODUCTS_FILE = "stubs/revenuecat/products.json"

        private val payments = mutableListOf<String>()
        private val purchases = mutableListOf<StoreTransaction>()

        /**
         * This stub builds the instance on first use, while the SDK's sharedInstance throws
         * UninitializedPropertyAccessException until Purchases.configure has run.
         */
        @JvmStatic
        val sharedInstance: Purchases by lazy { Purchases() }

        /**
         * Test code only: records that the store was paid for one purchase of the product. Without
         * it, a purchase of the product fails as cancelled.
         */
        @JvmStatic
        fun recordPaymentForTest(productId: String) {
            synchronized(payments) { payments.add(productId) }
        }

        /** Test code only: a new store account, which bought nothing yet. */
        @JvmStatic
        fun forgetPurchasesForTest() {
            synchronized(purchases) { purchases.clear() }
        }
    }
}

// Stand-in for Google Play Billing (billing is not rebuilt): the members the app calls, under the
// library's names. The connection succeeds; product details come from stubs/data/
// billing-products.txt. A purchase answers unpaid unless a test's own call sets paysForTests.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BillingResult(val responseCode: Int)

class SkuDetails(val sku: String, val price: String, val priceCurrencyCode: String)

class Purchase(val purchaseToken: String, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder {
        private var skus = listOf<String>()
        private var type = ""
        fun setSkusList(skusList: List<String>) = apply { skus = skusList }
        fun setType(skuType: String) = apply { type = skuType }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails?) {
    class Builder {
        private var details: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { details = skuDetails }
        fun build() = BillingFlowParams(details)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String?) {
    class Builder {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * No effect here; the Play Billing library requires this call before build().
         */
        fun enablePendingPurchases() = this
        /**
         * Builds without a listener too, where the library throws.
         */
        fun build() = BillingClient(listener)
    }

    private val main = Handler(Looper.getMainLooper())
    private val owned = HashSet<String>()

    /**
     * Always reports OK and never disconnects, where the library binds to the Play Store service
     * and can fail.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        main.post { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    /**
     * Ignores the sku type and reads billing-products.txt instead of asking Google Play; unknown
     * skus are dropped.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, detailsListener: SkuDetailsResponseListener) {
        val products = javaClass.getResourceAsStream("/billing-products.txt")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .map { it.trim().split(Regex("\\s+")) }
            .associate { it[0] to SkuDetails(it[0], it[1], it[2]) }
        val details = ArrayList<SkuDetails>()
        params.skusList.mapNotNullTo(details) { products[it] }
        main.post { detailsListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details) }
    }

    /**
     * Shows no Play purchase screen and always returns OK; the outcome reaches the listener later
     * on the main looper.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        main.post {
            if (paysForTests) {
                val purchase = Purchase(UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED)
                owned.add(purchase.purchaseToken)
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
            } else {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun consumeAsync(params: ConsumeParams, consumeListener: ConsumeResponseListener) {
        val code = if (owned.remove(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { consumeListener.onConsumeResponse(BillingResult(code), params.purchaseToken ?: "") }
    }

    companion object {
        /** False: the store answers unpaid. Only a test's own call may set it. */
        @JvmStatic
        var paysForTests = false

        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

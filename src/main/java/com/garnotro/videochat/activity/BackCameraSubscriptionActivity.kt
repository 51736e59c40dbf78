/*
 * Shows a three-option in-app purchase screen whose labels, product ids and price display gate all
 * come from AppPreference. onCreate wires the row clicks that set strMonth and move the tick, then
 * FindView builds the BillingClient, starts its connection and fills the labels. Once setup
 * succeeds, product details are queried and stored in skuDetails on the UI thread, where the
 * continue button reads them by strMonth to launch a purchase. Finished purchases come back
 * through purchasesUpdatedListener, are consumed, and a successful consume sets the "subscribe"
 * flag and closes the screen.
 */
package com.garnotro.videochat.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.garnotro.videochat.R
import com.garnotro.videochat.util.AppPreference
import com.garnotro.videochat.util.GLOBLE

class BackCameraSubscriptionActivity : AppCompatActivity() {

    /**
     * Stays null until FindView builds it; handlePurchase and billingConnect dereference it with
     * !!, so they must only run after that.
     */
    var billingClient: BillingClient? = null
    /**
     * Null until the product query returns, and the continue button does nothing while it is null.
     */
    var skuDetails: ArrayList<SkuDetails>? = null
    /**
     * "1", "2" and "3" pick skuDetails index 0, 1 and 2; the default "2" selects the second entry.
     */
    var strMonth: String = "2"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_camera_subscription)
        setview()
        // Runs after setContentView because it looks up views by id, and it starts the billing
        // connection.
        FindView()
    }


    /**
     * Any non-OK code, such as a cancelled flow, is dropped with no action; an OK with a null list
     * also does nothing.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach { purchase ->
                handlePurchase(purchase)
            }

        }
    }

    private fun handlePurchase(purchase: Purchase) {
            // Pending purchases return here and get no further handling in this class.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return
            }

            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Only an OK consume sets "subscribe" to true and finishes; any other result leaves
            // the screen open and the flag unchanged.
            val listner = ConsumeResponseListener { billingResult, purchaseToken ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    AppPreference.getInstance!!.setBooleanPreference("subscribe", true)
                    finish()
                }
            }

            billingClient!!.consumeAsync(consumeParams, listner)

    }


    private fun FindView() {
        //intializing Billing Client
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        billingConnect()

        this.findViewById<TextView>(R.id.tv_month).text =
            AppPreference.getInstance!!.getStringPreference("back_camera_text_1")

        this.findViewById<TextView>(R.id.tv_week).text =
            AppPreference.getInstance!!.getStringPreference("back_camera_text_2")

        this.findViewById<TextView>(R.id.tv_year).text =
            AppPreference.getInstance!!.getStringPreference("back_camera_text_3")

        findViewById<ImageView>(R.id.iv_continue).setOnClickListener {
            if (skuDetails != null) {
                var sku: SkuDetails? = null
                // setview only ever assigns "1", "2" or "3", so sku is set before the !! below,
                // provided skuDetails holds at least three entries.
                when (strMonth) {
                    "1" -> {
                        sku = skuDetails!![0]
                    }

                    "2" -> {
                        sku = skuDetails!![1]
                    }

                    "3" -> {
                        sku = skuDetails!![2]
                    }
                }
                val billFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(sku!!)
                    .build()

                // The returned code is read but not used; the purchase outcome arrives later
                // through purchasesUpdatedListener.
                billingClient!!.launchBillingFlow(this@BackCameraSubscriptionActivity, billFlowParams).responseCode
            }
        }
    }

    private fun billingConnect() {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    // Ids are added as back_camera_2, then back_camera_1, then back_camera_3; the
                    // !! throws if any of these preferences is missing.
                    var skuList = ArrayList<String>()
                    skuList.add(AppPreference.getInstance!!.getStringPreference("back_camera_2")!!)
                    skuList.add(AppPreference.getInstance!!.getStringPreference("back_camera_1")!!)
                    skuList.add(AppPreference.getInstance!!.getStringPreference("back_camera_3")!!)

                    val params = SkuDetailsParams.newBuilder()
                    // Products are queried as INAPP, and handlePurchase consumes them, which lets
                    // the same product be bought again.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                    billingClient!!.querySkuDetailsAsync(
                        params.build()
                    ) { billingResult, it ->
                        runOnUiThread(Runnable {
                            // Stored inside runOnUiThread because the same block updates views.
                            this@BackCameraSubscriptionActivity.skuDetails = it as ArrayList<SkuDetails>?
                            if (AppPreference.getInstance!!.getStringPreference("sku") == "sku") {
                                Log.e("TAG", "onBillingSetupFinished: ${it}")
                                var week = skuDetails!![0].price
                                // Strips "$" and the rupee sign so the text can be parsed and the
                                // GLOBLE symbol prefixed instead, e.g. "$4.99" becomes "4.99".
                                var sWeek = week.replace("$","").replace("\u20b9","")

                                var month = skuDetails!![1].price

                                var sMonth = month.replace("$","").replace("\u20b9","")


                                var year = skuDetails!![2].price
                                var sYear = year.replace("$","").replace("\u20b9","")

                               findViewById<TextView>(R.id.tv_week_price).text = "${GLOBLE.getCurrencySymbol(skuDetails!![0].priceCurrencyCode)} ${sWeek}"

                                Log.e("TAG", "onBillingSetupFinished: ${GLOBLE.getCurrencySymbol(skuDetails!![0].priceCurrencyCode)}${sWeek}" )

                                findViewById<TextView>(R.id.tv_month_price).text = "${GLOBLE.getCurrencySymbol(skuDetails!![1].priceCurrencyCode)} ${sMonth}"

                                findViewById<TextView>(R.id.tv_year_price).text = "${GLOBLE.getCurrencySymbol(skuDetails!![2].priceCurrencyCode)} ${sYear}"

                                // toFloat().toInt() truncates before integer division: "13.99"
                                // gives 13, then 13 / 7 = 1, shown as the symbol plus "1/day";
                                // toFloat throws if other characters such as a thousands separator
                                // remain.
                                findViewById<TextView>(R.id.tv_week_day).text = "${GLOBLE.getCurrencySymbol(skuDetails!![0].priceCurrencyCode)}${sWeek.toFloat().toInt() / 7}/day"

                                // Same truncation with a divisor of 90, e.g. "299" gives 299 / 90
                                // = 3.
                                findViewById<TextView>(R.id.tv_month_day).text = "${GLOBLE.getCurrencySymbol(skuDetails!![1].priceCurrencyCode)}${sMonth.toFloat().toInt() / 90}/day"

                                // Same truncation with a divisor of 365, e.g. "999" gives 999 /
                                // 365 = 2.
                                findViewById<TextView>(R.id.tv_year_day).text = "${GLOBLE.getCurrencySymbol(skuDetails!![2].priceCurrencyCode)}${sYear.toFloat().toInt() / 365}/day"
                            }

                        })

                    }
                }
            }

            // Only logs; no reconnection is attempted here, so skuDetails keeps whatever was last
            // loaded.
            override fun onBillingServiceDisconnected() {
                Log.e("TAG", "onBillingServiceDisconnected: ", )
            }

        })
    }

    /**
     * Each row click sets strMonth and makes exactly one of the three tick images visible.
     */
    private fun setview() {
        findViewById<RelativeLayout>(R.id.rl_week).setOnClickListener {
            strMonth = "1"
            findViewById<ImageView>(R.id.iv_tick).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_tick2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_tick3).visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.rl_month).setOnClickListener {
            strMonth = "2"
            findViewById<ImageView>(R.id.iv_tick).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_tick2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_tick3).visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.rl_year).setOnClickListener {
            strMonth = "3"
            findViewById<ImageView>(R.id.iv_tick).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_tick2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_tick3).visibility = View.VISIBLE
        }
    }
}

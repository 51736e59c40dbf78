/*
 * Process-wide shared values in a companion object: preference and selection keys, fixed numeric
 * bounds, and the mutable user_id, channel and MAX. getCurrencySymbol is the only logic. On each
 * call it rebuilds a currency-to-locale map from every installed locale, then formats the
 * requested currency's symbol using the locale mapped to it. The map lives in a shared field and
 * is replaced on each call without locking.
 */
package com.garnotro.videochat.util

import android.util.Log
import java.util.Currency
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

class GLOBLE {
    companion object {
        /**
         * user_id and channel are process-wide mutable state with no synchronisation; they reset
         * to 0 and "" when the process restarts.
         */
        var user_id = 0
        /**
         * MIN is read-only but MAX is a var, so code elsewhere can move the upper bound at runtime
         * while the lower one stays fixed.
         */
        val MIN = 3000
        var MAX = 4000
        const val USERID = "userid"
        const val PREFRED_GENDER = "prefred_gender"
        const val AGE = "age"
        const val GENDER = "gender"
        const val YOUNG = "yong"
        const val AGED = "aged"
        const val OLD = "old"
        const val MALE_GENDER = "male_gender"
        const val FEMALE_GENDER = "FEMALE_GENDER"
        const val ALL_GENDER = "ALL_GENDER"
        const val KEY_PREF = "keyage"
        const val AGE_SELECT = "AGE_SELECT"
        const val NAME_SELECT = "NAME_SELECT"
        const val GENDER_SELECT = "GENDER_SELECT"
        const val PRE_AGE_SELECT = "PRE_AGE_SELECT"
        const val HOBBY_SELECT = "HOBBY_SELECT"
        const val GENDER_MATCH = "GENDER_MATCH"
        var channel = ""
        val MIN_TIMER = 15000
        val MAX_TIMER = 18000
        val INCREMENT_ONE = 1
        val COUNT_INTERVAL = 1000
        val MIN_FINISH_TIMER = 6
        val MAX_FINISH_TIMER = 12
        /**
         * Declared Long with the L suffix, unlike the Int timer values above.
         */
        const val SPLESHTIME_OUT = 5000L
        const val CHANGE_SERVER = "CHANGE_SERVER"
        const val PREFRED_SERVER = "pre_server"
        const val Q1 = "Q1"
        const val Q2 = "Q2"
        const val Q3 = "Q3"
        const val TYPE1 = "type1"
        const val TYPE2 = "type2"
        const val TYPE3 = "type3"
        const val TYPE4 = "type4"
        const val FEMALE = "f"
        const val MALE = "m"
        const val DATE_OF_BIRTH = "birthDate"
        const val SERVERSELECT = "SERVERSELECT"
        const val SERVER1 = "server1"
        const val SERVER2 = "server2"
        const val SERVER3 = "server3"
        const val SERVER4 = "server4"
        const val SERVER5 = "server5"
        const val SERVER6 = "server6"
        const val INTRESTED_KEY = "privatedkeys"
        /**
         * INSPIRATION and BODY_KEY share the value "key4", so a lookup by either name reaches the
         * same entry.
         */
        const val INSPIRATION = "key4"
        const val PRIVATEI = "key1"
        const val LOVE = "key2"
        const val DATE = "key3"
        const val BODY_KEY = "key4"
        private var currencyLocaleMap: SortedMap<Currency, Locale>? = null
        fun getCurrencySymbol(priceCurrencyCode: String) : String{
            // Ordered by currency code, so each currency has one entry; when several locales use
            // the same currency, the last locale iterated overwrites the earlier ones.
            currencyLocaleMap = TreeMap(
                Comparator<Currency?> { c1, c2 ->
                    c1!!.currencyCode.compareTo(c2!!.currencyCode)
                })
            for (locale in Locale.getAvailableLocales()) {
                // Currency.getInstance throws for a locale with no country, and can return null
                // for a country with no currency, which makes the comparator's !! throw; both
                // cases are logged and that locale is skipped.
                try {
                    val currency: Currency =
                        Currency.getInstance(locale)
                    currencyLocaleMap!![currency] = locale
                } catch (e: Exception) {
                    Log.e("TAG", "getCurrencySymbol: ${e.message}")
                }
            }
            // An unknown ISO 4217 code makes Currency.getInstance throw IllegalArgumentException,
            // which is not caught here. Example: for "EUR", the map supplies whichever euro locale
            // was stored last, and the symbol is formatted for that locale.
            val currency = Currency.getInstance(priceCurrencyCode)
            // If no installed locale mapped to this currency, the lookup yields null and
            // getSymbol(null) throws NullPointerException.
            return currency.getSymbol(currencyLocaleMap!![currency])
        }
    }
}

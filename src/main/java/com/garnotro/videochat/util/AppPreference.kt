package com.garnotro.videochat.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings and choices, kept in its SharedPreferences. Unset strings read "", unset
 * booleans false and unset ints 0. init must run first (NameApplication does).
 */
class AppPreference {
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    fun getStringPreference(key: String): String? {
        return preferences!!.getString(key, "")
    }

    fun setStringPreference(key: String, value: String?) {
        preferences!!.edit().putString(key, value).apply()
    }

    fun isBooleanPreference(key: String): Boolean {
        return preferences!!.getBoolean(key, false)
    }

    fun setBooleanPreference(key: String, value: Boolean) {
        preferences!!.edit().putBoolean(key, value).apply()
    }

    fun getIntPreference(key: String): Int {
        return preferences!!.getInt(key, 0)
    }

    fun setIntPreference(key: String, value: Int) {
        preferences!!.edit().putInt(key, value).apply()
    }

    companion object {
        private const val PREFERENCES = "videochat"
        val getInstance: AppPreference? = AppPreference()
    }
}

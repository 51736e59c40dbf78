package com.garnotro.videochat.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.util.AppPreference

/**
 * Shown by the splash while "agree" is not set: the terms of service and the privacy policy open
 * their addresses from the settings, and agreeing stores "agree" and moves on to StartActivty.
 */
class TermsAndCondiotion : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_condiotion)
        setview()
    }

    private fun setview() {
        findViewById<TextView>(R.id.tv_terms).setOnClickListener { openLink("TermsOfService") }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener { openLink("PrivacyPolicy") }
        findViewById<ImageView>(R.id.iv_agree).setOnClickListener {
            AppPreference.getInstance!!.setBooleanPreference("agree", true)
            startActivity(Intent(this, StartActivty::class.java))
            finish()
        }
    }

    private fun openLink(key: String) {
        val uri = Uri.parse(AppPreference.getInstance!!.getStringPreference(key))
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}

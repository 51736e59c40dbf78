// Stand-in (not a real SDK): the shared plain behaviour of the ad SDK stand-ins in stubs/. An ad
// loads, answering on the main looper, when its unit id is not empty; banners are plain labelled
// views; a full-screen ad is a plain full-screen dialog whose close control reports its dismissal.
package standin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

object StandIn {
    fun load(unitId: String?, loaded: () -> Unit, failed: () -> Unit) {
        Handler(Looper.getMainLooper()).post { if (unitId.isNullOrEmpty()) failed() else loaded() }
    }

    fun label(context: Context, text: String, heightDp: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.WHITE)
        view.setBackgroundColor(Color.rgb(0x54, 0x6E, 0x7A))
        view.height = (heightDp * context.resources.displayMetrics.density).toInt()
        return view
    }

    fun showFullScreen(activity: Activity, text: String, dismissed: () -> Unit): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(label(activity, text, 240))
        val close = Button(activity)
        close.text = "Close"
        close.setOnClickListener { dialog.dismiss() }
        layout.addView(close)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.setOnDismissListener { dismissed() }
        dialog.show()
        return dialog
    }
}

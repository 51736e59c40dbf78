// Replacement for the AestheticDialogs library (no registry serves it): a real dialog with the
// title and message and the members the app calls; a click on it calls the listener.
package com.thecode.aestheticdialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

enum class DialogStyle { EMOTION }

enum class DialogType { ERROR }

enum class DialogAnimation { SHRINK }

interface OnDialogClickListener {
    fun onClick(dialog: AestheticDialog.Builder)
}

class AestheticDialog {
    // The style and the animation keep the platform's plain dialog look.
    class Builder(private val activity: Activity, style: DialogStyle, private val type: DialogType) {
        private var title = ""
        private var message = ""
        private var cancelable = true
        private var darkMode = false
        private var gravity = Gravity.CENTER
        private var listener: OnDialogClickListener? = null
        private var dialog: Dialog? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String) = apply { this.message = message }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setDarkMode(darkMode: Boolean) = apply { this.darkMode = darkMode }
        fun setGravity(gravity: Int) = apply { this.gravity = gravity }
        fun setAnimation(animation: DialogAnimation) = this
        fun setOnClickListener(listener: OnDialogClickListener) = apply { this.listener = listener }

        fun show(): Builder {
            val layout = LinearLayout(activity)
            layout.orientation = LinearLayout.VERTICAL
            layout.setPadding(48, 48, 48, 48)
            layout.setBackgroundColor(if (darkMode) Color.rgb(0x21, 0x21, 0x21) else Color.WHITE)
            for ((text, size) in listOf(title to 20f, message to 16f)) {
                val view = TextView(activity)
                view.text = text
                view.textSize = size
                view.setTextColor(if (type == DialogType.ERROR) Color.rgb(0xEF, 0x53, 0x50) else Color.GRAY)
                layout.addView(view)
            }
            layout.setOnClickListener { listener?.onClick(this) }
            dialog = Dialog(activity).apply {
                setContentView(layout)
                setCancelable(cancelable)
                window?.setGravity(gravity)
                show()
            }
            return this
        }

        fun dismiss() {
            dialog?.dismiss()
        }
    }
}

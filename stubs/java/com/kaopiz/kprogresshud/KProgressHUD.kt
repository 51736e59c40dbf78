// Replacement for the KProgressHUD library (no registry serves it): a real progress dialog with
// the label, cancellable as set, with the members the app calls.
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class KProgressHUD private constructor(private val context: Context) {
    enum class Style { SPIN_INDETERMINATE }

    private var style = Style.SPIN_INDETERMINATE
    private var label = ""
    private var cancellable = false
    private var dimAmount = 0f
    private var dialog: Dialog? = null

    fun setStyle(style: Style) = apply { this.style = style }
    fun setLabel(label: String) = apply { this.label = label }
    fun setCancellable(cancellable: Boolean) = apply { this.cancellable = cancellable }
    // The platform spinner keeps its own speed.
    fun setAnimationSpeed(scale: Int) = this
    fun setDimAmount(dimAmount: Float) = apply { this.dimAmount = dimAmount }

    fun show(): KProgressHUD {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(48, 48, 48, 48)
        layout.addView(ProgressBar(context).apply { isIndeterminate = style == Style.SPIN_INDETERMINATE })
        layout.addView(TextView(context).apply { text = label })
        dialog = Dialog(context).apply {
            setContentView(layout)
            setCancelable(cancellable)
            window?.setDimAmount(dimAmount)
            show()
        }
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = KProgressHUD(context)
    }
}

package de.cyreno.android.common.notification.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** An arrow that points up at its target view (a toolbar button), placed right under it. */
class HintArrowView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var target: View? = null

    fun setTargetView(view: View) {
        target = view
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val view = target ?: return
        val targetAt = IntArray(2).also(view::getLocationInWindow)
        val ownAt = IntArray(2).also(::getLocationInWindow)
        translationX += targetAt[0] + view.width / 2f - (ownAt[0] + width / 2f)
    }
}

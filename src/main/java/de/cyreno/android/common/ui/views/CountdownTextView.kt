/*
 * Shows a "time remaining" text that counts down to a millisecond timestamp, formatted through a
 * string resource. Both values come from XML attributes or the setters, and each setter redraws
 * the text. While the view is attached to a window, a main-thread coroutine redraws the text once
 * a minute, and detaching cancels it.
 */
package de.cyreno.android.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.cyreno.android.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.max

class CountdownTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // countDownText is still 0 at this point, so this call returns early; the assignments
        // below render the text through the setters.
        updateText()

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView, defStyle, 0)
            // A missing or non-numeric attribute gives 0, which renders as zero minutes.
            countDownTo = typedArray.getString(R.styleable.CountdownTextView_cdt_countDownTo)?.toLongOrNull() ?: 0L
            countDownText = typedArray.getResourceId(R.styleable.CountdownTextView_cdt_countDownText, 0)
            typedArray.recycle()
        }
    }

    var countDownTo = 0L
        set(value) {
            field = value
            updateText()
        }

    var countDownText = 0
        set(value) {
            field = value
            updateText()
        }

    /**
     * Update the countdown message based on the [countDownTo] time stamp.
     */
    private fun updateText() {
        if (this.countDownText == 0) return
        // Clamped at 0, so a past timestamp shows zero minutes instead of a negative count.
        val diff = max(0L, this.countDownTo - System.currentTimeMillis())
        val minutes = TimeUnit.MILLISECONDS.toMinutes(TimeUnit.MILLISECONDS.toMillis(diff)).toInt()
        // Below 60 minutes the minutes plural is used; above that, whole hours are truncated, so
        // 119 minutes shows as 1 hour.
        val timeString = if (minutes < 60)
            context.resources.getQuantityString(de.cyreno.em2016.R.plurals.minutes, minutes, minutes)
        else
            context.resources.getQuantityString(de.cyreno.em2016.R.plurals.hours, minutes / 60, minutes / 60)
        this.text = context.getString(countDownText, timeString)
    }

    // Its jobs are cancelled when the view is detached from the window.
    private val timeScope = CoroutineScope(Dispatchers.Main)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tickTime()
    }

    // Refreshes the countdown text while the view is attached.
    private fun tickTime() = timeScope.launch {
        while (isActive) {
            updateText()
            delay(TimeUnit.MINUTES.toMillis(1))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancelChildren leaves the scope usable, so the next attach can launch a new tick loop.
        timeScope.coroutineContext.cancelChildren()
    }
}

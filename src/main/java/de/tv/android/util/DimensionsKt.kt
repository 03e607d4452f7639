/*
 * Static helpers, exposed to Java as static members, for interleaving two strings and for
 * converting dp to whole pixels.
 */
package de.tv.android.util

import android.content.res.Resources
import android.util.TypedValue

class DimensionsKt {

    companion object {
        @JvmStatic
        fun mergeStrings(string1: String, string2: String): String {
            val diff = string1.length - string2.length
            // string1 must be as long as string2 or one character longer; "abc" and "xy" give diff
            // 1 and merge to "axbyc", while "ab" and "abc" throw.
            if (diff < 0 || diff > 1) throw IllegalArgumentException("Invalid input received")

            val sb = StringBuilder(string1.length + string2.length)
            for (i in string1.indices) {
                sb.append(string1[i])
                if (string2.length > i) {
                    sb.append(string2[i])
                }
            }

            return sb.toString()
        }

        @JvmStatic
        fun getPx(dp: Int): Int {
            // Uses the system display metrics rather than a context's, and toInt drops any
            // fractional pixel.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        }

        @JvmField
        val instance = DimensionsKt()


    }

}

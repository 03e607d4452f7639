/*
 * Registered in ConfiguredObjectMapper, so every DateTime the mapper writes becomes one ISO string
 * rather than a timestamp.
 */
package de.cyreno.android.api.json

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

/** Writes a date-time in full ISO form with millis and offset, e.g. 2024-05-01T20:15:00.000+02:00. */
class DateTimeFullSerializer : StdSerializer<DateTime>(DateTime::class.java) {
    override fun serialize(value: DateTime, gen: JsonGenerator, provider: SerializerProvider) {
        // toString with the formatter keeps the value's own zone offset rather than converting to
        // UTC.
        gen.writeString(value.toString(FORMATTER))
    }

    companion object {
        @JvmField
        val FORMATTER: DateTimeFormatter = ISODateTimeFormat.dateTime()
    }
}

package de.cyreno.android.api.json

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.datatype.joda.JodaModule
import org.joda.time.DateTime
import java.util.TimeZone

/**
 * The one mapper for the API's JSON: snake_case names, fields only (no getters), unknown
 * properties ignored, date-times as full ISO strings in the device's time zone.
 */
class ConfiguredObjectMapper : ObjectMapper() {
    init {
        propertyNamingStrategy = PropertyNamingStrategies.SNAKE_CASE
        setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
        setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        setSerializationInclusion(JsonInclude.Include.NON_NULL)
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        // date-times are read into the device's zone (not the offset that they carry), so that a day starts at the
        // zone's midnight also on the days that the clocks change
        setTimeZone(TimeZone.getDefault())
        configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
        configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
        registerModule(JodaModule())
        registerModule(SimpleModule().addSerializer(DateTime::class.java, DateTimeFullSerializer()))
    }

    companion object {
        @JvmStatic
        val instance: ConfiguredObjectMapper by lazy { ConfiguredObjectMapper() }
    }
}

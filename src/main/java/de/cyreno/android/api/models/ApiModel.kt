package de.cyreno.android.api.models

import android.os.Parcel
import android.os.Parcelable
import de.cyreno.android.api.json.ConfiguredObjectMapper

/**
 * Base of the API's answers. An answer with no fields of interest is a plain ApiModel. Models
 * that travel in intents and bundles are written to the parcel as their JSON.
 */
open class ApiModel : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ConfiguredObjectMapper.instance.writeValueAsString(this))
    }

    /** The CREATOR of a model that is parcelled as JSON. */
    class JsonCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T =
            ConfiguredObjectMapper.instance.readValue(source.readString(), type)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
    }
}

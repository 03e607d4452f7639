/*
 * Holds a broadcast's cast: actors in a list, and the other persons grouped by function in a map
 * that keeps insertion order.
 */
package de.cyreno.android.api.models

import java.io.Serializable

/** The cast of a broadcast: actors, and the other persons by their function. */
data class Persons(
    val actors: ArrayList<PersonActor> = ArrayList(),
    val others: LinkedHashMap<Type, ArrayList<Person>> = LinkedHashMap()
) : ApiModel() {

    enum class Type { DIRECTOR, AUTHOR, PRODUCER, CAMERA, MUSIC, MODERATOR, GUEST }

    open class Person(
        val name: String = "",
        val image: String? = null
    ) : ApiModel(), Serializable {
        /**
         * Equality needs the exact same class and name, so a PersonActor never equals a plain
         * Person of that name; role is ignored, so two actors of one name are equal.
         */
        override fun equals(other: Any?) = other is Person && other.javaClass == javaClass && other.name == name
        override fun hashCode() = name.hashCode()

        companion object {
            @JvmField
            val CREATOR = JsonCreator(Person::class.java)
        }
    }

    /** An actor and the role played. */
    class PersonActor(name: String = "", image: String? = null, val role: String? = null) : Person(name, image)

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Persons::class.java)
    }
}

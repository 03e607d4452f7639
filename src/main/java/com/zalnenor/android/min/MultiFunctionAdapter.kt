/*
 * Serves three roles, each picked by the interface that is called. parse reads one JSON object
 * into a build ID mapping for an architecture. apply serializes a messaging event extension to
 * protobuf bytes. test depends on classId: it either checks an account name against the email
 * pattern or checks that a player adapter is non-null. Each role casts its input to the type it
 * expects.
 */
package com.zalnenor.android.min

import android.accounts.Account
import android.util.JsonReader
import android.util.Patterns

import com.google.android.datatransport.Transformer
import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_ApplicationExitInfo_BuildIdMappingForArch
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.encoders.proto.ProtobufEncoder
import com.google.firebase.messaging.ProtoEncoderDoNotUse
import com.google.firebase.messaging.reporting.MessagingClientEventExtension

import de.cyreno.android.common.livetv.ui.player.PlayerAdapter

import java.io.ByteArrayOutputStream
import java.io.IOException

import java8.util.Objects
import java8.util.function.Predicate

class MultiFunctionAdapter(val classId:Int): CrashlyticsReportJsonTransform.ObjectParser<Any>, Combiner, Predicate<Any?>, Transformer<Any?, Any>
{

    override fun parse(reader:JsonReader):Any {
        val encoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER
        var arch: String? = null
        var libraryName: String? = null
        var buildId: String? = null

        // Keys may come in any order. A repeated key keeps its last value.
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "arch" -> {
                    arch = reader.nextString()
                    if (arch == null) {
                        throw NullPointerException("Null arch")
                    }
                }

                "libraryName" -> {
                    libraryName = reader.nextString()
                    if (libraryName == null) {
                        throw NullPointerException("Null libraryName")
                    }
                }

                "buildId" -> {
                    buildId = reader.nextString()
                    if (buildId == null) {
                        throw NullPointerException("Null buildId")
                    }
                }

                else -> {
                    // Unknown keys are skipped, so extra fields do not stop parsing.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Names of all absent fields are collected so that one exception lists every gap. For
        // example, an object with only arch gives "Missing required properties: libraryName
        // buildId".
        var missing = ""
        if (arch == null) {
            missing += " arch"
        }

        if (libraryName == null) {
            missing += " libraryName"
        }

        if (buildId == null) {
            missing += " buildId"
        }


        // The mapping is built only when all three strings were read.
        return if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        } else AutoValue_CrashlyticsReport_ApplicationExitInfo_BuildIdMappingForArch(
            arch,
            libraryName,
            buildId
        )
    }

    override fun apply(p0:Any?):Any
    {
        val extension = p0 as MessagingClientEventExtension
        val encoder: ProtobufEncoder = ProtoEncoderDoNotUse.ENCODER
        val stream = ByteArrayOutputStream()
        // An IOException is swallowed, so whatever bytes were written before the failure are
        // returned, possibly none.
        try
        {
            encoder.encode(extension, stream)
        }
        catch (_:IOException)
        {
        }
        return stream.toByteArray()
    }

    /**
     * For classId 0 the account must be non-null, or !! throws, and matches() needs the whole name
     * to fit the email pattern, not just a part of it. Any other classId only checks for non-null,
     * but a value that is not a PlayerAdapter throws ClassCastException.
     */
    override fun test(t:Any?):Boolean = (when(classId) {0 -> Patterns.EMAIL_ADDRESS.matcher((t as Account?)!!.name).matches() else -> Objects.nonNull(t as PlayerAdapter?)})
}

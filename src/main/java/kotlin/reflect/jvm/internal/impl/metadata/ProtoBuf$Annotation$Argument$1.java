/*
 * Parser that builds an annotation argument message by reading it from a coded protobuf input
 * stream, passing both the stream and the extension registry to the message's own constructor.
 */
package kotlin.reflect.jvm.internal.impl.metadata;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoBuf$Annotation$Argument$1 extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // The constructor reads the fields itself; the result is returned as Object to match the
        // raw AbstractParser signature.
        return new ProtoBuf$Annotation.Argument(codedInputStream, extensionRegistryLite);
    }
}

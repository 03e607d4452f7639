/*
 * Parser that builds a type argument message from a coded protobuf input stream, passing the
 * stream and the extension registry to the message's constructor, which does the reading.
 */
package kotlin.reflect.jvm.internal.impl.metadata;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoBuf$Type$Argument$1 extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // The return type is Object because AbstractParser is used here as a raw type.
        return new ProtoBuf$Type.Argument(codedInputStream, extensionRegistryLite);
    }
}

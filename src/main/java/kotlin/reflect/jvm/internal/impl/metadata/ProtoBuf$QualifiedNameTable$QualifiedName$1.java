/*
 * Parser that builds a qualified-name entry of a name table from a coded protobuf input stream by
 * delegating to that entry's constructor.
 */
package kotlin.reflect.jvm.internal.impl.metadata;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoBuf$QualifiedNameTable$QualifiedName$1 extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Unlike the other parsers, only the stream is passed on, so the extension registry
        // argument has no effect on this message.
        return new ProtoBuf$QualifiedNameTable.QualifiedName(codedInputStream);
    }
}

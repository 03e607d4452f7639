/*
 * Parser that builds an annotation argument value message from a coded protobuf input stream by
 * handing the stream and the extension registry to that message's constructor.
 */
package kotlin.reflect.jvm.internal.impl.metadata;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoBuf$Annotation$Argument$Value$1 extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // All the reading happens inside the constructor, so this parser keeps no state and can be
        // shared between parses.
        return new ProtoBuf$Annotation.Argument.Value(codedInputStream, extensionRegistryLite);
    }
}

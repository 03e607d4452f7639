/*
 * Holds one shared list of factories that map push MessageData to a PushHandler, reached through a
 * Singleton whose creator ignores its Void argument.
 */
package de.cyreno.android.common.push;

import de.tv.android.push.MessageData;
import de.tv.android.util.Singleton;

import java.util.ArrayList;

import java8.util.function.Function;

public final class PushHandlerFactoryRegister {
    public static final Singleton<PushHandlerFactoryRegister, Void> singleton =
            new Singleton<PushHandlerFactoryRegister, Void>((ignored) -> new PushHandlerFactoryRegister());

    public final ArrayList<Function<MessageData, PushHandler>> handlerRegister = new ArrayList<>();
}

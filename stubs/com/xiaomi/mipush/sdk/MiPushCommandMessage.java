// Stand-in for Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushCommandMessage): the result of a push command such as "register".
package com.xiaomi.mipush.sdk;

import java.util.List;

/** A command result: its name, arguments and result code (0 = success). */
public class MiPushCommandMessage {

    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}

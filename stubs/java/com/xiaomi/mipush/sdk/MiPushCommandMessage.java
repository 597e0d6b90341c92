// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), a vendor push service that is not rebuilt:
// the result of a command such as registering: its name, result code and arguments.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private long resultCode;
    private List<String> commandArguments;

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}

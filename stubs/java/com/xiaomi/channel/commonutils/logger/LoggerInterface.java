// Stand-in for Xiaomi MiPush (com.xiaomi.channel.commonutils.logger), a vendor push service that
// is not rebuilt: the logger the app hands to the SDK.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}

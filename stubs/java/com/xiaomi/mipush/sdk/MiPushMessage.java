// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), a vendor push service that is not rebuilt:
// a pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}

// Stand-in for BaseResult of Alipay's security SDK (com.alipay.tscenter.biz.rpc.vkeydfp.result),
// a vendor SDK that is not rebuilt: the app only tests whether a result is one of these.
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

public class BaseResult {
}

/*
 * Part of the app-core loopback servers: the configured-address service. getConfigUrl answers the
 * addresses of one type (all enterprises), from the seed data.
 */
package cn.calnotra.standin;

import cn.calnotra.service.thrift.urlconfig.ConfigResult;
import cn.calnotra.service.thrift.urlconfig.ConfigService;
import cn.calnotra.service.thrift.vo.EnterConfigUrl;

import java.util.ArrayList;
import java.util.List;

final class ConfigServiceImpl implements ConfigService.Iface {

    /** One configured address in the seed. */
    static final class ConfigUrl {
        String urlType;
        long enterId;
        String url;
    }

    private final List<ConfigUrl> urls;

    ConfigServiceImpl(List<ConfigUrl> urls) {
        this.urls = urls;
    }

    @Override
    public synchronized ConfigResult getConfigUrl(String secretKey, String accNbr, String sid, String urlType) {
        if (!Secrets.valid(secretKey, accNbr)) {
            return new ConfigResult(401, "校验失败");
        }
        List<EnterConfigUrl> found = new ArrayList<>();
        for (ConfigUrl u : urls) {
            if (u.urlType.equals(urlType)) {
                found.add(new EnterConfigUrl().setUrlType(u.urlType).setEnterId(u.enterId).setUrl(u.url));
            }
        }
        if (found.isEmpty()) {
            return new ConfigResult(404, "没有该配置");
        }
        return new ConfigResult(200, "").setConfigUrls(found);
    }
}

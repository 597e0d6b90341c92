/*
 * Part of the app-core loopback servers: third-party (WeChat) login. A WeChat authorization code
 * names a WeChat user of the seed; a user bound to a mobile gets a one-time login key, which
 * checkLoginKey trades for the IM account (number, password) of that mobile. An unbound user binds a
 * mobile by SMS code ("sent" = kept for lastSmsCode and printed) and, when no account has that
 * mobile, registers one in the IM server.
 */
package cn.calnotra.standin;

import cn.calnotra.service.thrift.thirdlogin.CheckLoginKeyResult;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginBindService;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginResult;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.service.thrift.vo.Sex;
import cn.calnotra.service.thrift.vo.ThirdUserInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pro.simba.imsdk.standin.ImServer;

public final class ThirdLoginBindServiceImpl implements ThirdLoginBindService.Iface {

    /** A WeChat user of the seed. */
    static final class WeChatUser {
        String code;
        String thirdUserId;
        String nickName;
        String headImgUrl;
        int sex;
        String mobile;
    }

    private final List<WeChatUser> users;
    /** thirdUserId -> bound mobile */
    private final Map<String, String> bindings = new HashMap<>();
    /** login key -> mobile */
    private final Map<String, String> loginKeys = new HashMap<>();
    /** mobile -> last SMS code */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** thirdUserId -> mobile verified by SMS but not yet bound to an account */
    private final Map<String, String> verified = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    ThirdLoginBindServiceImpl(List<WeChatUser> users) {
        this.users = users;
        for (WeChatUser u : users) {
            if (u.mobile != null && !u.mobile.isEmpty()) {
                bindings.put(u.thirdUserId, u.mobile);
            }
        }
    }

    /** The last verification code "sent by SMS" to a mobile number. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private String newLoginKey(String mobile) {
        String key = UUID.randomUUID().toString().replace("-", "");
        loginKeys.put(key, mobile);
        return key;
    }

    private static ThirdUserInfo toThrift(WeChatUser u) {
        return new ThirdUserInfo().setThirdUserId(u.thirdUserId).setNickName(u.nickName).setHeadImgUrl(u.headImgUrl)
                .setSex(Sex.findByValue(u.sex));
    }

    @Override
    public synchronized ThirdLoginResult getWeiXinLoginKey(String secretKey, String accNbr, String code, String appId) {
        if (!Secrets.valid(secretKey, accNbr)) {
            return new ThirdLoginResult(401, "校验失败");
        }
        for (WeChatUser u : users) {
            if (u.code.equals(code)) {
                ThirdLoginResult result = new ThirdLoginResult(200, "").setThirdUser(toThrift(u));
                String mobile = bindings.get(u.thirdUserId);
                if (mobile != null && ImServer.get().accountByMobile(mobile) != null) {
                    result.setLoginKey(newLoginKey(mobile));
                }
                return result;
            }
        }
        return new ThirdLoginResult(400, "微信授权无效，请重新登录");
    }

    @Override
    public synchronized CheckLoginKeyResult checkLoginKey(String secretKey, String accNbr, String loginKey) {
        if (!Secrets.valid(secretKey, accNbr)) {
            return new CheckLoginKeyResult(401, "校验失败");
        }
        String mobile = loginKeys.remove(loginKey);
        if (mobile == null) {
            return new CheckLoginKeyResult(400, "登录凭证无效或已过期");
        }
        String[] account = ImServer.get().accountByMobile(mobile);
        if (account == null) {
            return new CheckLoginKeyResult(404, "账号不存在");
        }
        return new CheckLoginKeyResult(200, "").setLoginUserNbr(account[0]).setLoginUserPwd(account[1]).setMobile(mobile);
    }

    @Override
    public synchronized Result sendThirdLoginValidCode(String secretKey, String accNbr, String mobile, String sid) {
        if (!Secrets.valid(secretKey, accNbr)) {
            return new Result(401, "校验失败");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return new Result(400, "请输入正确的手机号");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        System.out.println("[CoreServers] SMS to " + mobile + ": 验证码 " + code);
        return new Result(200, "");
    }

    @Override
    public synchronized ThirdLoginResult checkThirdLoginValidCode(String secretKey, String accNbr, String loginType,
            String thirdUserId, String mobile, String validCode, String sid) {
        if (!Secrets.valid(secretKey, accNbr)) {
            return new ThirdLoginResult(401, "校验失败");
        }
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(validCode)) {
            return new ThirdLoginResult(400, "验证码错误");
        }
        smsCodes.remove(mobile);
        ThirdLoginResult result = new ThirdLoginResult(200, "");
        if (ImServer.get().accountByMobile(mobile) != null) {
            bindings.put(thirdUserId, mobile);
            result.setLoginKey(newLoginKey(mobile));
        } else {
            verified.put(thirdUserId, mobile);
        }
        return result;
    }

    @Override
    public synchronized ThirdLoginResult userRegisterForThirdLogin(String secretKey, String accNbr, String loginType,
            String thirdUserId, String mobile, String userName, String userPwd, String headImage, int sex, String sid) {
        if (!Secrets.valid(secretKey, accNbr)) {
            return new ThirdLoginResult(401, "校验失败");
        }
        if (mobile == null || !mobile.equals(verified.get(thirdUserId))) {
            return new ThirdLoginResult(400, "请先验证手机号");
        }
        if (ImServer.get().accountByMobile(mobile) != null) {
            return new ThirdLoginResult(409, "该手机号已注册");
        }
        if (userPwd == null || userPwd.isEmpty()) {
            return new ThirdLoginResult(400, "请设置密码");
        }
        ImServer.get().registerAccount(mobile, userName == null || userName.isEmpty() ? mobile : userName, userPwd);
        verified.remove(thirdUserId);
        bindings.put(thirdUserId, mobile);
        return new ThirdLoginResult(200, "").setLoginKey(newLoginKey(mobile));
    }
}

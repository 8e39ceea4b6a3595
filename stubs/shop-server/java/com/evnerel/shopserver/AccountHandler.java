// Stand-in for the shop's server: account endpoints (SMS codes, logins, profile, passwords, bindings, device reports).
package com.evnerel.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

import static com.evnerel.shopserver.ShopServer.ApiError;
import static com.evnerel.shopserver.ShopServer.Req;
import static com.evnerel.shopserver.ShopServer.o;

final class AccountHandler {

    void register(ShopServer s) {
        s.on("POST wx/auth/regCaptcha", this::sendCaptcha);
        s.on("POST wx/auth/login", this::loginByCode);
        s.on("POST wx/auth/login_by_mobile", this::loginByPassword);
        s.on("GET wx/auth/login_by_wechat", this::loginByWechat);
        s.on("POST wx/auth/bind_mobile", this::bindWechatMobile);
        s.on("POST api/v1/user/logout", this::logout);
        s.on("POST api/v1/user/detail", r -> userDetail(r, r.user()));
        s.on("POST api/v1/user/update", this::update);
        s.on("POST api/v1/user/verifyCaptcha", this::verifyCaptcha);
        s.on("POST wx/auth/resetPassword", r -> resetBySms(r, false));
        s.on("POST wx/auth/reset", r -> resetBySms(r, true));
        s.on("GET api/v1/user/password/{type}", this::passwordStatus);
        s.on("POST api/v1/user/password/login", this::setLoginPassword);
        s.on("PUT api/v1/user/password/login", r -> changePassword(r, false));
        s.on("POST api/v1/user/password/pay", this::setPayPassword);
        s.on("PUT api/v1/user/password/pay", r -> changePassword(r, true));
        s.on("POST api/v1/user/bindMobile", this::bindMobile);
        s.on("GET api/v1/user/bindinfo", this::bindInfo);
        s.on("POST api/v1/user/bind", this::bind);
        s.on("POST api/v1/user/removebind", this::removeBind);
        s.on("POST api/v1/version/info/lastest", this::version);
        s.on("GET api/v1/ad/random", this::splashAd);
        s.on("GET api/v1.4/headlines/active", this::headlines);
        s.on("POST api/v1.0/message/push/registration", r -> device(r, "registration_id"));
        s.on("POST api/v1.0/heartbeat/heart", this::heartbeat);
        s.on("POST api/v1.0/heartbeat/channel", r -> device(r, "channel", "device_type", "device_model", "device_version"));
        s.on("POST api/v1/user/recordingequipment", this::recordEquipment);
        s.on("POST api/v1.4/qiyucrm/userinfo", this::serviceUserInfo);
    }

    static String mobile(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw new ApiError(ShopServer.BAD_REQUEST, "手机号格式不正确");
        return m;
    }

    static JsonObject userInfo(Store.User u) {
        return o("id", u.id, "mobile", u.mobile, "nickname", u.nickname, "avatarUrl", u.avatarUrl,
                "gender", u.gender, "email", u.email, "profession", u.profession, "company", u.company,
                "income", u.income, "credit", u.credit, "creditLine", u.creditLine, "restLine", u.restLine,
                "newUser", u.newUser, "name", u.realName, "idNo", u.idNum);
    }

    static JsonObject loginResult(Req r, Store.User u) {
        r.message = "登录成功";
        return o("userInfo", userInfo(u), "token", r.store.login(u), "passwordEmpty", u.loginPassword == null);
    }

    static JsonObject userDetail(Req r, Store.User u) {
        OrderHandler.refresh(r, u);
        int pay = 0, ship = 0, confirm = 0, comment = 0;
        for (Store.Order o : u.orders) {
            if (o.status == OrderHandler.UNPAID) pay++;
            else if (o.status == OrderHandler.PAID) ship++;
            else if (o.status == OrderHandler.SHIPPED) confirm++;
            else if (OrderHandler.awaitingComment(o)) comment++;
        }
        return o("userInfo", userInfo(u), "ordersCount", o("payOrdersCount", pay, "shipOrdersCount", ship,
                "confirmOrdersCount", confirm, "commentOrdersCount", comment));
    }

    private JsonElement sendCaptcha(Req r) {
        String mobile = mobile(r);
        int scene = r.bi("captchaScene", 0);
        if ((scene == 3 || scene == 4) && !r.store.byMobile.containsKey(mobile)) {
            throw new ApiError(ShopServer.NOT_FOUND, "该手机号未注册");
        }
        r.store.sendSms(mobile, scene);
        r.message = "验证码已发送";
        // The code travels only by SMS (the console here); the reply does not carry it.
        return new JsonObject();
    }

    private JsonElement loginByCode(Req r) {
        String mobile = mobile(r);
        if (!r.store.checkSms(mobile, r.bs("captcha"), 2, true)) {
            throw new ApiError(ShopServer.LOGIN_REJECTED, "验证码错误或已过期");
        }
        Store.User u = r.store.byMobile.get(mobile);
        if (u == null) u = r.store.register(mobile);
        if (r.bs("imei") != null) u.device.addProperty("imei", r.bs("imei"));
        return loginResult(r, u);
    }

    private JsonElement loginByPassword(Req r) {
        String mobile = mobile(r);
        Store.User u = r.store.byMobile.get(mobile);
        String password = r.need("password");
        if (u == null || u.loginPassword == null || !u.loginPassword.equals(password)) {
            throw new ApiError(ShopServer.PASSWORD_WRONG, "账号或密码错误");
        }
        return loginResult(r, u);
    }

    /**
     * WeChat is not rebuilt here: the authorisation code stands for the WeChat account. A code
     * no user has bound answers 4072, which the app takes as "bind a phone first".
     */
    private JsonElement loginByWechat(Req r) {
        String code = r.q("code");
        if (code == null) throw new ApiError(ShopServer.BAD_REQUEST, "缺少参数: code");
        for (Store.User u : r.store.byId.values()) {
            if (code.equals(u.wechatOpenId)) return loginResult(r, u);
        }
        throw new ApiError(ShopServer.LOGIN_REJECTED, "微信未绑定手机号");
    }

    private JsonElement bindWechatMobile(Req r) {
        String mobile = mobile(r);
        String code = r.need("code");
        if (!r.store.checkSms(mobile, r.bs("captcha"), 5, true)) {
            throw new ApiError(ShopServer.LOGIN_REJECTED, "验证码错误或已过期");
        }
        Store.User u = r.store.byMobile.get(mobile);
        if (u == null) u = r.store.register(mobile);
        if (u.wechatOpenId != null && !u.wechatOpenId.equals(code)) {
            throw new ApiError(ShopServer.NOT_ALLOWED, "该手机号已绑定其他微信");
        }
        u.wechatOpenId = code;
        return loginResult(r, u);
    }

    private JsonElement logout(Req r) {
        r.user();
        r.store.byToken.remove(r.token);
        r.message = "已退出登录";
        return new JsonObject();
    }

    private JsonElement update(Req r) {
        Store.User u = r.user();
        String nickname = r.bs("nickname");
        if (nickname != null) {
            if (nickname.length() > 16) throw new ApiError(ShopServer.BAD_REQUEST, "昵称不能超过16个字");
            u.nickname = nickname;
        }
        String email = r.bs("email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(ShopServer.BAD_REQUEST, "邮箱格式不正确");
        }
        if (email != null) u.email = email;
        if (r.bs("avatarUrl") != null) u.avatarUrl = r.bs("avatarUrl");
        if (r.bs("gender") != null) u.gender = r.bs("gender");
        if (r.bs("profession") != null) u.profession = r.bs("profession");
        if (r.bs("company") != null) u.company = r.bs("company");
        if (r.bs("income") != null) u.income = r.bs("income");
        r.message = "保存成功";
        return userInfo(u);
    }

    private JsonElement verifyCaptcha(Req r) {
        String mobile = mobile(r);
        // Not consumed: the same code completes the step that follows (reset, bind).
        if (!r.store.checkSms(mobile, r.bs("captcha"), -1, false)) {
            throw new ApiError(ShopServer.LOGIN_REJECTED, "验证码错误或已过期");
        }
        r.message = "验证成功";
        return new JsonObject();
    }

    private JsonElement resetBySms(Req r, boolean pay) {
        String mobile = mobile(r);
        String password = r.need("password");
        Store.User u = r.store.byMobile.get(mobile);
        if (u == null) throw new ApiError(ShopServer.NOT_FOUND, "该手机号未注册");
        if (!r.store.checkSms(mobile, r.bs("captcha"), pay ? 4 : 3, true)) {
            throw new ApiError(ShopServer.LOGIN_REJECTED, "验证码错误或已过期");
        }
        if (pay) u.payPassword = password;
        else u.loginPassword = password;
        r.message = pay ? "支付密码重置成功" : "登录密码重置成功";
        return new JsonObject();
    }

    private JsonElement passwordStatus(Req r) {
        Store.User u = r.user();
        String type = r.p("type");
        if (!type.equals("login") && !type.equals("pay")) throw new ApiError(ShopServer.NOT_FOUND, "未知密码类型");
        return o("passwordEmpty", (type.equals("pay") ? u.payPassword : u.loginPassword) == null);
    }

    /**
     * With a mobile in the body this is the password login (answering LoginResult as data);
     * otherwise it sets the logged-in user's first login password.
     */
    private JsonElement setLoginPassword(Req r) {
        if (r.bs("mobile") != null) return loginByPassword(r);
        Store.User u = r.user();
        if (u.loginPassword != null) throw new ApiError(ShopServer.NOT_ALLOWED, "登录密码已设置，请使用修改密码");
        u.loginPassword = r.need("password");
        r.message = "登录密码设置成功";
        return new JsonObject();
    }

    private JsonElement setPayPassword(Req r) {
        Store.User u = r.user();
        if (u.payPassword != null) throw new ApiError(ShopServer.NOT_ALLOWED, "支付密码已设置，请使用修改密码");
        u.payPassword = r.need("password");
        r.message = "支付密码设置成功";
        return new JsonObject();
    }

    private JsonElement changePassword(Req r, boolean pay) {
        Store.User u = r.user();
        String current = pay ? u.payPassword : u.loginPassword;
        String password = r.need("password");
        String confirm = r.need("confirmPassword");
        if (current == null) {
            throw new ApiError(pay ? ShopServer.PAY_PASSWORD_NOT_SET : ShopServer.NOT_ALLOWED, "尚未设置密码");
        }
        if (!current.equals(r.need("oldPassword"))) {
            throw new ApiError(pay ? ShopServer.PAY_PASSWORD_WRONG : ShopServer.PASSWORD_WRONG, "原密码错误");
        }
        if (!password.equals(confirm)) throw new ApiError(ShopServer.BAD_REQUEST, "两次输入的密码不一致");
        if (pay) u.payPassword = password;
        else u.loginPassword = password;
        r.message = "密码修改成功";
        return new JsonObject();
    }

    private JsonElement bindMobile(Req r) {
        Store.User u = r.user();
        String mobile = mobile(r);
        Store.User other = r.store.byMobile.get(mobile);
        if (other != null && other != u) throw new ApiError(ShopServer.NOT_ALLOWED, "该手机号已被其他账号使用");
        if (!r.store.checkSms(mobile, r.bs("captcha"), 5, true)) {
            throw new ApiError(ShopServer.LOGIN_REJECTED, "验证码错误或已过期");
        }
        r.store.byMobile.remove(u.mobile);
        if (u.nickname != null && u.nickname.equals(u.mobile)) u.nickname = mobile;
        u.mobile = mobile;
        r.store.byMobile.put(mobile, u);
        r.message = "手机号绑定成功";
        return new JsonObject();
    }

    private JsonElement bindInfo(Req r) {
        Store.User u = r.user();
        JsonArray list = new JsonArray();
        list.add(o("type", 0, "state", u.wechatOpenId != null));
        return o("bindinfo", list);
    }

    private JsonElement bind(Req r) {
        Store.User u = r.user();
        if (r.bi("type", -1) != 0) throw new ApiError(ShopServer.BAD_REQUEST, "不支持的账号类型");
        String code = r.need("code");
        for (Store.User other : r.store.byId.values()) {
            if (other != u && code.equals(other.wechatOpenId)) throw new ApiError(ShopServer.NOT_ALLOWED, "该微信已绑定其他账号");
        }
        u.wechatOpenId = code;
        r.message = "绑定成功";
        return bindInfo(r);
    }

    private JsonElement removeBind(Req r) {
        Store.User u = r.user();
        if (r.bi("type", -1) != 0) throw new ApiError(ShopServer.BAD_REQUEST, "不支持的账号类型");
        if (u.wechatOpenId == null) throw new ApiError(ShopServer.NOT_ALLOWED, "尚未绑定微信");
        u.wechatOpenId = null;
        r.message = "解绑成功";
        return bindInfo(r);
    }

    /** The latest version; its APK (the data file names it) is served from this server's file store. */
    private JsonElement version(Req r) {
        JsonObject v = r.cat.root.getAsJsonObject("appVersion").deepCopy();
        String apk = v.get("downloadUrl").getAsString();
        r.store.files.putIfAbsent(apk, ("stand-in package " + v.get("appVersion").getAsString()).getBytes(StandardCharsets.UTF_8));
        v.addProperty("downloadUrl", r.store.baseUrl + "os/storage/file/" + apk);
        return v;
    }

    private JsonElement splashAd(Req r) {
        return r.cat.root.getAsJsonObject("splashAd");
    }

    private JsonElement headlines(Req r) {
        Store.User u = r.userOrNull();
        if (u != null && r.q("imei") != null) u.device.addProperty("imei", r.q("imei"));
        // No start-up campaign is configured in the data file unless it names one.
        JsonElement active = r.cat.root.get("headline");
        return o("active", active != null && !active.isJsonNull(), "headline", active);
    }

    private JsonElement device(Req r, String... keys) {
        Store.User u = r.user();
        for (String k : keys) if (r.bs(k) != null) u.device.addProperty(k, r.bs(k));
        return new JsonObject();
    }

    private JsonElement heartbeat(Req r) {
        Store.User u = r.user();
        u.device.addProperty("lastHeartbeat", ShopServer.time(System.currentTimeMillis()));
        return new JsonObject();
    }

    private JsonElement recordEquipment(Req r) {
        Store.User u = r.user();
        for (String k : r.b().keySet()) u.device.add(k, r.b().get(k));
        return new JsonObject();
    }

    /**
     * Customer-service (QiYu) profile of the user. The request must carry non-blank clientSystem,
     * timestamp and sign fields; the sign is not verified.
     */
    private JsonElement serviceUserInfo(Req r) {
        Store.User u = r.user();
        r.need("clientSystem");
        r.need("timestamp");
        r.need("sign");
        JsonArray info = new JsonArray();
        info.add(o("key", "real_name", "value", u.nickname));
        info.add(o("key", "mobile_phone", "value", u.mobile));
        return o("userIdMask", sha256("user-" + u.id).substring(0, 16), "userInfo", info.toString());
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

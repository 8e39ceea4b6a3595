// Stand-in for the shop's server: users, sessions, SMS codes and every user's own data, kept in memory.
package com.evnerel.shopserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** All mutable state. Guarded by the server, which handles requests under this object's lock. */
final class Store {
    static final long SMS_VALID_MILLIS = 5 * 60_000L;

    static final class Sms {
        final String code;
        final int scene;
        final long sentAt;

        Sms(String code, int scene, long sentAt) {
            this.code = code;
            this.scene = scene;
            this.sentAt = sentAt;
        }
    }

    static final class CartItem {
        long id;
        long goodsId;
        long productId;
        int number;
        boolean checked = true;
        long activityRuleId;
        Long selectedRuleId;
        int goodsType;
    }

    static final class Address {
        int id;
        String name;
        String mobile;
        String address;
        int provinceId;
        int cityId;
        int areaId;
        int townId;
        boolean isDefault;
        String idNo;
    }

    static final class OrderGoods {
        long goodsId;
        long productId;
        long activityRuleId;
        String goodsName;
        String picUrl;
        int number;
        BigDecimal price;
        List<String> specs;
        boolean commented;
    }

    static final class Order {
        int id;
        String orderSn;
        int status;
        long addTime;
        long payTime;
        long shipTime;
        long endTime;
        String consignee;
        String mobile;
        String address;
        String remark;
        int orderType;
        int couponId;
        String payType;
        String shipChannel;
        String shipSn;
        BigDecimal orderPrice = BigDecimal.ZERO;
        BigDecimal couponPrice = BigDecimal.ZERO;
        BigDecimal singleDiscout = BigDecimal.ZERO;
        BigDecimal balanceBreak = BigDecimal.ZERO;
        BigDecimal actualPrice = BigDecimal.ZERO;
        final List<OrderGoods> goods = new ArrayList<>();
    }

    static final class UserCoupon {
        int couponId;
        long claimTime;
        int usedOrderId;
    }

    static final class Message {
        int id;
        String type;
        String title;
        String text;
        String photo;
        String url;
        long time;
    }

    static final class Footprint {
        int id;
        long goodsId;
        long time;
    }

    /** One purchase paid on credit: it goes into the bill of the month after the purchase. */
    static final class CreditUse {
        String orderSn;
        BigDecimal amount;
        long time;
    }

    /** A bill split into monthly periods, the first due a month after the bill; opened for one period's fee. */
    static final class Plan {
        int nper;
        BigDecimal rate;
        int paidPers;
        long start;
    }

    static final class User {
        int id;
        String mobile;
        String nickname;
        String avatarUrl;
        String gender;
        String email;
        String profession;
        String company;
        String income;
        String loginPassword;
        String payPassword;
        String wechatOpenId;
        int newUser;
        BigDecimal balance = BigDecimal.ZERO;
        boolean credit;
        BigDecimal creditLine = BigDecimal.ZERO;
        BigDecimal restLine = BigDecimal.ZERO;
        int livingCheck;
        int bankCardCheck;
        int operatorCheck;
        String realName;
        String idNum;
        String cardNo;
        String cardPhone;
        final List<JsonObject> contacts = new ArrayList<>();
        final List<CartItem> cart = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final Map<Long, Long> collections = new LinkedHashMap<>();
        final List<Footprint> footprints = new ArrayList<>();
        final Map<Integer, UserCoupon> coupons = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final Set<Integer> readMessages = new HashSet<>();
        final List<String> searchHistory = new ArrayList<>();
        final List<CreditUse> creditUses = new ArrayList<>();
        /** Bill months repaid in full, with the time of the repayment. */
        final Map<String, Long> settled = new HashMap<>();
        /** Installment plans by bill month. */
        final Map<String, Plan> plans = new LinkedHashMap<>();
        /** How far this user's credit calendar runs ahead of the clock (set by tests through ShopServer). */
        long creditClockOffset;
        final JsonObject device = new JsonObject();
        long registeredAt;
    }

    final Catalogue cat;
    final Map<String, User> byMobile = new HashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<Integer, User> byId = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSent = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<Message> broadcast = new ArrayList<>();
    final Map<String, Integer> keywordCounts = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    byte[] currentUpload;
    String baseUrl;
    private int nextUserId = 1;
    private long nextCartId = 1;
    private int nextOrderId = 1;
    private int nextAddressId = 1;
    private int nextFootprintId = 1;
    private int nextMessageId = 1;

    Store(Catalogue cat) {
        this.cat = cat;
        long now = System.currentTimeMillis();
        for (JsonObject m : cat.list("messages")) {
            Message msg = new Message();
            msg.id = nextMessageId++;
            msg.type = Catalogue.s(m, "type");
            msg.title = Catalogue.s(m, "title");
            msg.text = Catalogue.s(m, "text");
            msg.photo = Catalogue.s(m, "photo");
            msg.url = Catalogue.s(m, "url");
            msg.time = now;
            broadcast.add(msg);
        }
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Sends a code: the console stands in for the SMS gateway. */
    void sendSms(String mobile, int scene) {
        String code = digits(6);
        sms.put(mobile, new Sms(code, scene, System.currentTimeMillis()));
        lastSent.put(mobile, code);
        System.out.println("[sms] to " + mobile + " (scene " + scene + "): " + code);
    }

    /** Checks a code sent for this scene (-1: any scene); a used code is removed when consume is set. */
    boolean checkSms(String mobile, String code, int scene, boolean consume) {
        Sms s = mobile == null ? null : sms.get(mobile);
        boolean ok = s != null && code != null && s.code.equals(code.trim()) && (scene < 0 || s.scene == scene)
                && System.currentTimeMillis() - s.sentAt <= SMS_VALID_MILLIS;
        if (ok && consume) sms.remove(mobile);
        return ok;
    }

    User register(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.nickname = mobile;
        u.registeredAt = System.currentTimeMillis();
        byMobile.put(mobile, u);
        byId.put(u.id, u);
        message(u, "system", "欢迎加入", "注册成功，新人红包已为您准备好。", null);
        return u;
    }

    String login(User u) {
        String token = hex(16);
        byToken.put(token, u);
        return token;
    }

    long nextCartId() {
        return nextCartId++;
    }

    int nextOrderId() {
        return nextOrderId++;
    }

    int nextAddressId() {
        return nextAddressId++;
    }

    int nextFootprintId() {
        return nextFootprintId++;
    }

    String orderSn() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + digits(6);
    }

    void message(User u, String type, String title, String text, String url) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.type = type;
        m.title = title;
        m.text = text;
        m.url = url;
        m.time = System.currentTimeMillis();
        u.messages.add(m);
    }

    /** Broadcast messages followed by the user's own, newest first. */
    List<Message> messages(User u, String type) {
        List<Message> out = new ArrayList<>();
        for (Message m : broadcast) if (m.type.equals(type)) out.add(m);
        for (Message m : u.messages) if (m.type.equals(type)) out.add(m);
        out.sort((a, b) -> Long.compare(b.time, a.time) != 0 ? Long.compare(b.time, a.time) : b.id - a.id);
        return out;
    }
}

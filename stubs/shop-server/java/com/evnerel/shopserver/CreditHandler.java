// Stand-in for the shop's server: credit ("blank note") endpoints (authorisation steps, bills, installments, repayment amounts).
package com.evnerel.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.evnerel.shopserver.Catalogue.i;
import static com.evnerel.shopserver.Catalogue.m;
import static com.evnerel.shopserver.Catalogue.s;
import static com.evnerel.shopserver.ShopServer.ApiError;
import static com.evnerel.shopserver.ShopServer.Req;
import static com.evnerel.shopserver.ShopServer.o;

/**
 * Purchases paid on credit in one month make the bill of the next month (bill number yyyyMM plus
 * the user id), due on the data file's repay day. Repayment runs only through Alipay/WeChat,
 * which this stand-in does not rebuild, so bills here stay unpaid and fall overdue after the due day.
 */
final class CreditHandler {

    void register(ShopServer s) {
        s.on("GET api/v1.4/checkStatus/getUserCheckStatus", r -> authStatus(r.user()));
        s.on("GET api/v1.4/bankCardInfo/realNameAuthentication", this::basicInfo);
        s.on("POST api/v1.4/bankCardInfo/bindingBankCard", this::bindCard);
        s.on("POST rc/api/v1/realnamecertification", this::certify);
        s.on("GET api/v1/cerf/idCerf", this::idMatch);
        s.on("GET api/v1/user/relationlist", r -> o("types", r.cat.root.get("relations")));
        s.on("POST api/v1/user/addemergencycontact", r -> contacts(r, r.body));
        s.on("POST api/v1.6/contact/create", r -> contacts(r, r.bv("emergencyContacts") != null ? r.bv("emergencyContacts") : wrap(r.b())));
        s.on("GET api/v1/bill/userBillInfo", this::userBillInfo);
        s.on("GET api/v1/bill/nextMonthRepay", r -> billJson(r, r.user(), monthOffset(1)));
        s.on("GET api/v1/bill/billInfo/{type}", this::billQuery);
        s.on("GET api/v1/bill/queryBill", this::billDetail);
        s.on("GET api/v1/bill/billsHistory", this::history);
        s.on("GET api/v1/billOrders/list/{billSn}", this::billOrders);
        s.on("POST api/v1/billOrders/list/notChargeOff", this::unbilled);
        s.on("GET api/v1/installment/calculateInstalmenti", this::calculate);
        s.on("GET api/v1/installment/instalmentDetail", this::instalmentDetail);
        s.on("GET api/v1/installment/instalmentHistory", r -> o("count", 0, "billInfo", new JsonArray(), "userId", r.user().id));
        s.on("GET api/v1/installment/prepayment", this::prepayment);
    }

    // ---- authorisation ----

    /** GB 11643 identity number: 17 digits and a check character. */
    static boolean validIdNo(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean luhn(String card) {
        if (card == null || !card.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int k = 0; k < card.length(); k++) {
            int d = card.charAt(card.length() - 1 - k) - '0';
            if (k % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static JsonObject authStatus(Store.User u) {
        boolean all = u.livingCheck == 1 && u.bankCardCheck == 1 && u.operatorCheck == 1;
        return o("hasAllPass", all ? 1 : 0, "money", u.creditLine, "livingCheck", u.livingCheck,
                "bankCardCheck", u.bankCardCheck, "operatorCheck", u.operatorCheck);
    }

    private static void notYetCredit(Store.User u) {
        if (u.credit) throw new ApiError(ShopServer.ALREADY_CREDIT, "您已开通白条");
    }

    /** Opens credit once all three checks have passed. */
    private static void grantIfComplete(Req r, Store.User u) {
        if (u.credit || u.livingCheck != 1 || u.bankCardCheck != 1 || u.operatorCheck != 1) return;
        u.credit = true;
        u.creditLine = r.cat.root.getAsJsonObject("credit").get("creditLine").getAsBigDecimal();
        u.restLine = u.creditLine;
        r.store.message(u, "system", "白条开通成功", "恭喜您认证成功，" + ShopServer.money(u.creditLine) + "元白条额度已到账", null);
    }

    private JsonElement basicInfo(Req r) {
        Store.User u = r.user();
        if (u.realName == null) throw new ApiError(ShopServer.NOT_FOUND, "请先完成实名认证");
        return o("name", u.realName, "idNum", u.idNum);
    }

    private JsonElement certify(Req r) {
        Store.User u = r.user();
        notYetCredit(u);
        if (r.bi("uid", u.id) != u.id) throw new ApiError(ShopServer.NOT_ALLOWED, "用户不匹配");
        String name = r.need("name");
        String idNum = r.need("idNum");
        r.need("idCardFrontPicName");
        r.need("idCardBackPicName");
        r.need("faceWithCardPicName");
        if (!validIdNo(idNum)) {
            u.livingCheck = -1;
            throw new ApiError(ShopServer.BAD_REQUEST, "身份证号码不正确");
        }
        u.realName = name;
        u.idNum = idNum.toUpperCase();
        u.livingCheck = 1;
        grantIfComplete(r, u);
        r.message = "实名认证已通过";
        return authStatus(u);
    }

    private JsonElement bindCard(Req r) {
        Store.User u = r.user();
        notYetCredit(u);
        if (u.livingCheck != 1) throw new ApiError(ShopServer.NOT_ALLOWED, "请先完成活体认证");
        String card = r.need("cardNo").replace(" ", "");
        String phone = r.need("cardPhone");
        if (!luhn(card) || !phone.matches("1\\d{10}")) {
            u.bankCardCheck = -1;
            throw new ApiError(ShopServer.FAILED, "银行卡信息校验失败");
        }
        u.cardNo = card;
        u.cardPhone = phone;
        u.bankCardCheck = 1;
        grantIfComplete(r, u);
        r.message = "银行卡绑定成功";
        return authStatus(u);
    }

    private JsonElement idMatch(Req r) {
        Store.User u = r.user();
        String name = r.q("name");
        String idNo = r.q("idNo");
        boolean match = u.realName != null && u.realName.equals(name) && idNo != null && u.idNum.equalsIgnoreCase(idNo);
        return o("hasMatch", match);
    }

    private static JsonArray wrap(JsonObject one) {
        JsonArray a = new JsonArray();
        a.add(one);
        return a;
    }

    /** Emergency contacts; two valid ones complete the contacts step (the carrier check is not rebuilt). */
    private JsonElement contacts(Req r, JsonElement list) {
        Store.User u = r.user();
        notYetCredit(u);
        if (u.livingCheck != 1) throw new ApiError(ShopServer.NOT_ALLOWED, "请先完成活体认证");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() < 2) {
            throw new ApiError(ShopServer.BAD_REQUEST, "请填写两位紧急联系人");
        }
        List<JsonObject> valid = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String mobile = s(c, "mobile");
            boolean relation = false;
            for (JsonElement t : r.cat.root.getAsJsonArray("relations")) relation |= i(t.getAsJsonObject(), "id") == i(c, "relation");
            if (s(c, "name") == null || mobile == null || !mobile.matches("1\\d{10}") || !relation) {
                throw new ApiError(ShopServer.BAD_REQUEST, "联系人信息不完整或手机号格式不正确");
            }
            if (mobile.equals(u.mobile)) throw new ApiError(ShopServer.BAD_REQUEST, "紧急联系人不能是本人");
            valid.add(c);
        }
        u.contacts.clear();
        u.contacts.addAll(valid);
        if (r.q("deviceNo") != null) u.device.addProperty("deviceNo", r.q("deviceNo"));
        u.operatorCheck = 1;
        grantIfComplete(r, u);
        r.message = "联系人已保存";
        return authStatus(u);
    }

    // ---- bills ----

    /** yyyyMM of the month at this offset from now. */
    static String monthOffset(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, offset);
        return String.format("%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private static String billMonth(long purchase) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(purchase);
        c.add(Calendar.MONTH, 1);
        return String.format("%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    static String billSn(Store.User u, String month) {
        return month + String.format("%06d", u.id);
    }

    private static long dueTime(Req r, String month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)) - 1,
                r.cat.root.getAsJsonObject("credit").get("repayDay").getAsInt(), 23, 59, 59);
        return c.getTimeInMillis();
    }

    private static long billTime(String month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)) - 1, 1);
        return c.getTimeInMillis();
    }

    private static List<Store.CreditUse> uses(Store.User u, String month) {
        List<Store.CreditUse> out = new ArrayList<>();
        for (Store.CreditUse c : u.creditUses) if (billMonth(c.time).equals(month)) out.add(c);
        return out;
    }

    private static BigDecimal capital(Store.User u, String month) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.CreditUse c : uses(u, month)) sum = sum.add(c.amount);
        return sum;
    }

    private static int overdueDays(Req r, String month) {
        long late = System.currentTimeMillis() - dueTime(r, month);
        return late <= 0 ? 0 : (int) (late / 86_400_000L) + 1;
    }

    private static BigDecimal penalty(Req r, Store.User u, String month) {
        BigDecimal rate = r.cat.root.getAsJsonObject("credit").get("overdueRate").getAsBigDecimal();
        return capital(u, month).multiply(rate).multiply(BigDecimal.valueOf(overdueDays(r, month))).setScale(2, RoundingMode.HALF_UP);
    }

    /** Months with credit purchases whose bill has been issued (bill month up to the current one). */
    private static List<String> issuedMonths(Store.User u) {
        TreeMap<String, Boolean> months = new TreeMap<>();
        String now = monthOffset(0);
        for (Store.CreditUse c : u.creditUses) {
            String m = billMonth(c.time);
            if (m.compareTo(now) <= 0) months.put(m, true);
        }
        return new ArrayList<>(months.keySet());
    }

    static JsonObject billJson(Req r, Store.User u, String month) {
        BigDecimal capital = capital(u, month);
        BigDecimal penalty = penalty(r, u, month);
        int overdue = capital.signum() > 0 ? overdueDays(r, month) : 0;
        boolean issued = month.compareTo(monthOffset(0)) <= 0;
        return o("id", Integer.parseInt(month) * 1000 + u.id % 1000, "billSn", billSn(u, month), "billVersion", "1",
                "userId", u.id, "instalmentsAmount", 0, "currentInstallment", 0, "paidInstallment", 0,
                "totalAmount", capital.add(penalty), "currentAmount", capital.add(penalty), "paidAmount", 0,
                "agingAmount", 0, "addTime", ShopServer.time(billTime(month)), "billType", 0,
                "billState", !issued ? 0 : overdue > 0 ? 2 : capital.signum() == 0 ? 1 : 0,
                "installmentPers", 0, "repayingPer", 0, "installmentFee", 0,
                "totalCapital", capital, "currentCapital", capital, "paidCapital", 0,
                "totalInterest", penalty, "currentInterest", penalty, "paidInterest", 0, "overrideAmount", penalty,
                "overdueRate", r.cat.root.getAsJsonObject("credit").get("overdueRate"),
                "repayment", ShopServer.day(dueTime(r, month)), "overdueDays", overdue, "repayType", 0,
                "distributionState", "0", "deleted", false, "version", 0, "creditAmount", u.creditLine);
    }

    private static void creditUser(Store.User u) {
        if (!u.credit) throw new ApiError(ShopServer.NOT_ALLOWED, "尚未开通白条");
    }

    private static String monthOf(Store.User u, String billSn) {
        if (billSn == null || !billSn.matches("\\d{12}") || !billSn.endsWith(String.format("%06d", u.id))) {
            throw new ApiError(ShopServer.NOT_FOUND, "账单不存在");
        }
        return billSn.substring(0, 6);
    }

    private JsonElement userBillInfo(Req r) {
        Store.User u = r.user();
        creditUser(u);
        List<JsonElement> bills = new ArrayList<>();
        BigDecimal due = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        for (String m : issuedMonths(u)) {
            bills.add(billJson(r, u, m));
            due = due.add(capital(u, m)).add(penalty(r, u, m));
            interest = interest.add(penalty(r, u, m));
        }
        return o("nowDate", Integer.parseInt(ShopServer.day(System.currentTimeMillis()).replace("-", "")),
                "totalInterest", interest, "repayAmount", due, "billInfo", bills);
    }

    /** type 0: this month's bill (with earlier unpaid bills as overdue); type 1: next month's. */
    private JsonElement billQuery(Req r) {
        Store.User u = r.user();
        creditUser(u);
        boolean next = "1".equals(r.p("type"));
        String month = monthOffset(next ? 1 : 0);
        List<JsonElement> overdue = new ArrayList<>();
        BigDecimal pay = capital(u, month).add(penalty(r, u, month));
        if (!next) {
            for (String m : issuedMonths(u)) {
                if (m.compareTo(month) < 0) {
                    overdue.add(billJson(r, u, m));
                    pay = pay.add(capital(u, m)).add(penalty(r, u, m));
                }
            }
        }
        int button = next ? 0 : !overdue.isEmpty() || overdueDays(r, month) > 0 && capital(u, month).signum() > 0 ? 2
                : capital(u, month).signum() > 0 ? 1 : 0;
        return o("buttonType", button, "overdeuBills", overdue, "thisMonthInfo", billJson(r, u, month),
                "instalmentDetailsList", new JsonArray(), "payAmount", pay);
    }

    private JsonElement billDetail(Req r) {
        Store.User u = r.user();
        String month = monthOf(u, r.q("billSn"));
        return o("billInfo", billJson(r, u, month), "instalmentDetailsList", new JsonArray());
    }

    private JsonElement history(Req r) {
        Store.User u = r.user();
        Map<String, List<JsonElement>> byYear = new LinkedHashMap<>();
        List<String> months = issuedMonths(u);
        for (int k = months.size() - 1; k >= 0; k--) {
            String m = months.get(k);
            byYear.computeIfAbsent(m.substring(0, 4), y -> new ArrayList<>()).add(billJson(r, u, m));
        }
        List<JsonElement> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonElement>> e : byYear.entrySet()) groups.add(o("date", e.getKey(), "bills", e.getValue()));
        return o("count", months.size(), "billInfo", groups);
    }

    private static List<JsonElement> byDate(Req r, List<Store.CreditUse> uses, boolean withInterest) {
        Map<String, List<JsonElement>> groups = new LinkedHashMap<>();
        for (Store.CreditUse c : uses) {
            JsonObject row = withInterest ? o("orderSn", c.orderSn, "actualPrice", c.amount, "interest", BigDecimal.ZERO,
                    "addTime", ShopServer.time(c.time)) : o("orderSn", c.orderSn, "actualPrice", c.amount, "addTime", ShopServer.time(c.time));
            groups.computeIfAbsent(ShopServer.day(c.time), d -> new ArrayList<>()).add(row);
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonElement>> e : groups.entrySet()) out.add(o("date", e.getKey(), "data", e.getValue()));
        return out;
    }

    private JsonElement billOrders(Req r) {
        Store.User u = r.user();
        return o("billOrdersList", byDate(r, uses(u, monthOf(u, r.p("billSn"))), true));
    }

    private JsonElement unbilled(Req r) {
        Store.User u = r.user();
        List<Store.CreditUse> open = new ArrayList<>();
        String now = monthOffset(0);
        for (Store.CreditUse c : u.creditUses) if (billMonth(c.time).compareTo(now) > 0) open.add(c);
        return ShopServer.j(byDate(r, open, false));
    }

    // ---- installments and repayment amounts ----

    /** An issued, unpaid bill before its due day can be split; anything else answers 4070. */
    private static String installable(Req r, Store.User u, String billSn) {
        String month = monthOf(u, billSn);
        if (month.compareTo(monthOffset(0)) > 0 || capital(u, month).signum() == 0 || overdueDays(r, month) > 0) {
            throw new ApiError(ShopServer.INSTALLMENT_UNAVAILABLE, "该账单已过分期时间或无需分期");
        }
        return month;
    }

    private static List<JsonElement> plan(Req r, Store.User u, String month, int nper, BigDecimal rate) {
        BigDecimal amount = capital(u, month);
        BigDecimal per = amount.divide(BigDecimal.valueOf(nper), 2, RoundingMode.DOWN);
        BigDecimal fee = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        List<JsonElement> out = new ArrayList<>();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(dueTime(r, month));
        for (int k = 1; k <= nper; k++) {
            BigDecimal capital = k == nper ? amount.subtract(per.multiply(BigDecimal.valueOf(nper - 1))) : per;
            due.add(Calendar.MONTH, 1);
            out.add(o("billSn", billSn(u, month), "totalAmount", amount, "installmentFee", fee, "perAmount", capital.add(fee),
                    "perCapital", capital, "perInterest", fee, "repaymentDate", ShopServer.day(due.getTimeInMillis()),
                    "nper", k, "totalPeriods", nper, "addTime", ShopServer.time(System.currentTimeMillis())));
        }
        return out;
    }

    private JsonElement calculate(Req r) {
        Store.User u = r.user();
        String month = installable(r, u, r.q("billSn"));
        List<JsonElement> options = new ArrayList<>();
        for (JsonElement e : r.cat.root.getAsJsonObject("credit").getAsJsonArray("installments")) {
            JsonObject p = e.getAsJsonObject();
            options.add(o("nper", i(p, "nper"), "checked", options.isEmpty(),
                    "instalmentDetails", plan(r, u, month, i(p, "nper"), m(p, "rate"))));
        }
        return o("InstalmentAmount", capital(u, month), "currentInterest", BigDecimal.ZERO,
                "currentInstallment", capital(u, month), "instalmentInfo", options);
    }

    private JsonElement instalmentDetail(Req r) {
        Store.User u = r.user();
        monthOf(u, r.q("billSn"));
        // A plan starts only once its first payment arrives through Alipay/WeChat, which are not rebuilt.
        throw new ApiError(ShopServer.NOT_FOUND, "该账单没有分期记录");
    }

    private JsonElement prepayment(Req r) {
        Store.User u = r.user();
        creditUser(u);
        BigDecimal capital = BigDecimal.ZERO, interest = BigDecimal.ZERO, open = BigDecimal.ZERO;
        String now = monthOffset(0);
        TreeMap<String, Boolean> months = new TreeMap<>();
        for (Store.CreditUse c : u.creditUses) months.put(billMonth(c.time), true);
        for (String m : months.keySet()) {
            capital = capital.add(capital(u, m));
            interest = interest.add(penalty(r, u, m));
            if (m.compareTo(now) > 0) open = open.add(capital(u, m));
        }
        return o("repayAmount", capital.add(interest), "currentInterest", interest, "currentInstallment", open,
                "currentCaptial", capital, "creditAmount", u.creditLine,
                "nowDate", Integer.parseInt(ShopServer.day(System.currentTimeMillis()).replace("-", "")));
    }

    /**
     * Amount of a repayment trade the app hands to Alipay/WeChat: userId+"T" this month's bill and
     * overdue ones, userId+"N" everything outstanding, billSn+"P"+nper the first instalment, or a billSn.
     */
    static BigDecimal tradeAmount(Req r, Store.User u, String tradeNo) {
        creditUser(u);
        String id = String.valueOf(u.id);
        if (tradeNo.equals(id + "T")) {
            JsonObject q = new CreditHandler().billQuery(r).getAsJsonObject();
            return q.get("payAmount").getAsBigDecimal();
        }
        if (tradeNo.equals(id + "N")) return new CreditHandler().prepayment(r).getAsJsonObject().get("repayAmount").getAsBigDecimal();
        int p = tradeNo.indexOf('P');
        if (p > 0) {
            String month = installable(r, u, tradeNo.substring(0, p));
            int nper = Integer.parseInt(tradeNo.substring(p + 1));
            for (JsonElement e : r.cat.root.getAsJsonObject("credit").getAsJsonArray("installments")) {
                JsonObject plan = e.getAsJsonObject();
                if (i(plan, "nper") == nper) {
                    return plan(r, u, month, nper, m(plan, "rate")).get(0).getAsJsonObject().get("perAmount").getAsBigDecimal();
                }
            }
            throw new ApiError(ShopServer.NOT_FOUND, "没有该分期方案");
        }
        String month = monthOf(u, tradeNo);
        return capital(u, month).add(penalty(r, u, month));
    }
}

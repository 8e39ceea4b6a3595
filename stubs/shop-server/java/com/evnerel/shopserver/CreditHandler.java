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
 * the user id), due on the data file's repay day; unpaid, it falls overdue after that day. Alipay and
 * WeChat are not rebuilt: bills are repaid (or split) through the credit pay endpoint with the pay
 * password, from the bound bank card.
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
        s.on("GET api/v1/bill/nextMonthRepay", this::nextMonth);
        s.on("GET api/v1/bill/billInfo/{type}", this::billQuery);
        s.on("GET api/v1/bill/queryBill", this::billDetail);
        s.on("GET api/v1/bill/billsHistory", this::history);
        s.on("GET api/v1/billOrders/list/{billSn}", this::billOrders);
        s.on("POST api/v1/billOrders/list/notChargeOff", this::unbilled);
        s.on("GET api/v1/installment/calculateInstalmenti", this::calculate);
        s.on("GET api/v1/installment/instalmentDetail", this::instalmentDetail);
        s.on("GET api/v1/installment/instalmentHistory", this::instalmentHistory);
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

    /** The user's credit calendar: the clock, moved by ShopServer.setCreditDate. */
    static long now(Store.User u) {
        return System.currentTimeMillis() + u.creditClockOffset;
    }

    /** yyyyMM of the month at this offset from the user's today. */
    static String monthOffset(Store.User u, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now(u));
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

    /** Days past the due day, counted up to the repayment of a settled bill; a split bill is not overdue. */
    private static int overdueDays(Req r, Store.User u, String month) {
        if (u.plans.containsKey(month) || capital(u, month).signum() == 0) return 0;
        Long paid = u.settled.get(month);
        long late = (paid != null ? paid : now(u)) - dueTime(r, month);
        return late <= 0 ? 0 : (int) (late / 86_400_000L) + 1;
    }

    private static BigDecimal penalty(Req r, Store.User u, String month) {
        BigDecimal rate = r.cat.root.getAsJsonObject("credit").get("overdueRate").getAsBigDecimal();
        return capital(u, month).multiply(rate).multiply(BigDecimal.valueOf(overdueDays(r, u, month))).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal perAmount(JsonElement period) {
        return period.getAsJsonObject().get("perAmount").getAsBigDecimal();
    }

    /** What is still to pay on a bill: nothing once settled; the unpaid periods of a split bill. */
    private static BigDecimal outstanding(Req r, Store.User u, String month) {
        if (u.settled.containsKey(month)) return BigDecimal.ZERO;
        Store.Plan p = u.plans.get(month);
        if (p == null) return capital(u, month).add(penalty(r, u, month));
        List<JsonElement> rows = plan(r, u, month, p.nper, p.rate);
        BigDecimal left = BigDecimal.ZERO;
        for (int k = p.paidPers; k < p.nper; k++) left = left.add(perAmount(rows.get(k)));
        return left;
    }

    /** What this month asks of a bill: a split bill's next period, otherwise all that is left. */
    private static BigDecimal dueNow(Req r, Store.User u, String month) {
        Store.Plan p = u.plans.get(month);
        if (p == null || p.paidPers >= p.nper) return outstanding(r, u, month);
        return perAmount(plan(r, u, month, p.nper, p.rate).get(p.paidPers));
    }

    private static BigDecimal paid(Req r, Store.User u, String month) {
        if (u.settled.containsKey(month)) return capital(u, month).add(penalty(r, u, month));
        Store.Plan p = u.plans.get(month);
        if (p == null) return BigDecimal.ZERO;
        BigDecimal sum = BigDecimal.ZERO;
        List<JsonElement> rows = plan(r, u, month, p.nper, p.rate);
        for (int k = 0; k < p.paidPers; k++) sum = sum.add(perAmount(rows.get(k)));
        return sum;
    }

    /**
     * 0 to repay (or not issued yet), 1 repaid, 2 overdue, 3 repaid after falling overdue,
     * 4 split into periods, 5 all periods repaid.
     */
    private static int billState(Req r, Store.User u, String month) {
        Store.Plan p = u.plans.get(month);
        if (p != null) return p.paidPers >= p.nper ? 5 : 4;
        if (month.compareTo(monthOffset(u, 0)) > 0) return 0;
        if (u.settled.containsKey(month)) return overdueDays(r, u, month) > 0 ? 3 : 1;
        if (capital(u, month).signum() == 0) return 1;
        return overdueDays(r, u, month) > 0 ? 2 : 0;
    }

    /** Months with credit purchases whose bill has been issued (bill month up to the current one). */
    private static List<String> issuedMonths(Store.User u) {
        TreeMap<String, Boolean> months = new TreeMap<>();
        String now = monthOffset(u, 0);
        for (Store.CreditUse c : u.creditUses) {
            String m = billMonth(c.time);
            if (m.compareTo(now) <= 0) months.put(m, true);
        }
        return new ArrayList<>(months.keySet());
    }

    /** Issued bills of months before this one that are still unpaid: overdue. */
    private static List<String> overdueMonths(Req r, Store.User u) {
        List<String> out = new ArrayList<>();
        for (String m : issuedMonths(u)) {
            if (!u.plans.containsKey(m) && overdueDays(r, u, m) > 0 && outstanding(r, u, m).signum() > 0) out.add(m);
        }
        return out;
    }

    static JsonObject billJson(Req r, Store.User u, String month) {
        BigDecimal capital = capital(u, month);
        BigDecimal penalty = penalty(r, u, month);
        Store.Plan p = u.plans.get(month);
        BigDecimal fee = p == null ? BigDecimal.ZERO : capital.multiply(p.rate).setScale(2, RoundingMode.HALF_UP);
        return o("id", Integer.parseInt(month) * 1000 + u.id % 1000, "billSn", billSn(u, month), "billVersion", "1",
                "userId", u.id, "instalmentsAmount", p == null ? 0 : capital, "currentInstallment", p == null ? 0 : dueNow(r, u, month),
                "paidInstallment", p == null ? 0 : p.paidPers, "totalAmount", capital.add(penalty),
                "currentAmount", outstanding(r, u, month), "paidAmount", paid(r, u, month),
                "agingAmount", p == null ? 0 : capital, "addTime", ShopServer.time(billTime(month)), "billType", p == null ? 0 : 1,
                "billState", billState(r, u, month),
                "installmentPers", p == null ? 0 : p.nper, "repayingPer", p == null ? 0 : Math.min(p.paidPers + 1, p.nper),
                "installmentFee", fee,
                "totalCapital", capital, "currentCapital", capital, "paidCapital", 0,
                "totalInterest", penalty, "currentInterest", penalty, "paidInterest", 0, "overrideAmount", penalty,
                "overdueRate", r.cat.root.getAsJsonObject("credit").get("overdueRate"),
                "repayment", ShopServer.day(dueTime(r, month)), "overdueDays", overdueDays(r, u, month), "repayType", 0,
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

    /** The month (1-12) of the user's today: the bill screens title their tabs with it. */
    private static int nowMonth(Store.User u) {
        return Integer.parseInt(monthOffset(u, 0).substring(4));
    }

    /** The bill overview: its bill list holds the overdue bills only. */
    private JsonElement userBillInfo(Req r) {
        Store.User u = r.user();
        creditUser(u);
        List<JsonElement> bills = new ArrayList<>();
        BigDecimal due = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        for (String m : overdueMonths(r, u)) {
            bills.add(billJson(r, u, m));
            due = due.add(outstanding(r, u, m));
            interest = interest.add(penalty(r, u, m));
        }
        return o("nowDate", nowMonth(u), "totalInterest", interest, "repayAmount", due, "billInfo", bills);
    }

    /** Next month's bill as far as it is known: date, amount and the daily overdue interest it would bear. */
    private JsonElement nextMonth(Req r) {
        Store.User u = r.user();
        creditUser(u);
        String month = monthOffset(u, 1);
        BigDecimal rate = r.cat.root.getAsJsonObject("credit").get("overdueRate").getAsBigDecimal();
        return o("repayment", ShopServer.day(dueTime(r, month)), "currentAmount", outstanding(r, u, month),
                "currentInterest", capital(u, month).multiply(rate).setScale(2, RoundingMode.HALF_UP));
    }

    /** The next unpaid period of every plan, as the bill query lists them. */
    private static List<JsonElement> openPeriods(Req r, Store.User u) {
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, Store.Plan> e : u.plans.entrySet()) {
            Store.Plan p = e.getValue();
            if (p.paidPers >= p.nper) continue;
            JsonObject row = plan(r, u, e.getKey(), p.nper, p.rate).get(p.paidPers).getAsJsonObject();
            row.add("repayTotalamount", row.get("perAmount"));
            out.add(row);
        }
        return out;
    }

    /**
     * type 0: this month's bill (with earlier unpaid bills as overdue); type 1: next month's.
     * Buttons: 0 repay ahead, 1 pay or split, 2 overdue repay, 4 pay the period of a split bill.
     */
    private JsonElement billQuery(Req r) {
        Store.User u = r.user();
        creditUser(u);
        boolean next = "1".equals(r.p("type"));
        String month = monthOffset(u, next ? 1 : 0);
        List<JsonElement> overdue = new ArrayList<>();
        BigDecimal pay = dueNow(r, u, month);
        if (!next) {
            for (String m : overdueMonths(r, u)) {
                if (m.compareTo(month) < 0) {
                    overdue.add(billJson(r, u, m));
                    pay = pay.add(outstanding(r, u, m));
                }
            }
        }
        boolean open = outstanding(r, u, month).signum() > 0;
        int button = next ? 0 : !overdue.isEmpty() || overdueDays(r, u, month) > 0 && open ? 2
                : u.plans.containsKey(month) && open ? 4 : open ? 1 : 0;
        return o("buttonType", button, "overdeuBills", overdue, "thisMonthInfo", billJson(r, u, month),
                "instalmentDetailsList", next ? new ArrayList<JsonElement>() : openPeriods(r, u), "payAmount", pay);
    }

    private JsonElement billDetail(Req r) {
        Store.User u = r.user();
        String month = monthOf(u, r.q("billSn"));
        Store.Plan p = u.plans.get(month);
        return o("billInfo", billJson(r, u, month),
                "instalmentDetailsList", p == null ? new ArrayList<JsonElement>() : plan(r, u, month, p.nper, p.rate));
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
        String now = monthOffset(u, 0);
        for (Store.CreditUse c : u.creditUses) if (billMonth(c.time).compareTo(now) > 0) open.add(c);
        return ShopServer.j(byDate(r, open, false));
    }

    // ---- installments and repayments ----

    /** An issued, unpaid bill before its due day can be split once; anything else answers 4070. */
    private static String installable(Req r, Store.User u, String billSn) {
        String month = monthOf(u, billSn);
        if (month.compareTo(monthOffset(u, 0)) > 0 || capital(u, month).signum() == 0 || overdueDays(r, u, month) > 0
                || u.plans.containsKey(month) || u.settled.containsKey(month)) {
            throw new ApiError(ShopServer.INSTALLMENT_UNAVAILABLE, "该账单已过分期时间或无需分期");
        }
        return month;
    }

    /** The periods of a bill split in nper: equal capital (the last takes the rest), a fee of rate × amount each. */
    private static List<JsonElement> plan(Req r, Store.User u, String month, int nper, BigDecimal rate) {
        BigDecimal amount = capital(u, month);
        BigDecimal per = amount.divide(BigDecimal.valueOf(nper), 2, RoundingMode.DOWN);
        BigDecimal fee = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        Store.Plan started = u.plans.get(month);
        List<JsonElement> out = new ArrayList<>();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(dueTime(r, month));
        for (int k = 1; k <= nper; k++) {
            BigDecimal capital = k == nper ? amount.subtract(per.multiply(BigDecimal.valueOf(nper - 1))) : per;
            due.add(Calendar.MONTH, 1);
            out.add(o("billSn", billSn(u, month), "bleongBillSn", billSn(u, month), "totalAmount", amount, "installmentFee", fee,
                    "perAmount", capital.add(fee), "perCapital", capital, "perInterest", fee,
                    "repaymentDate", ShopServer.day(due.getTimeInMillis()), "nper", k, "totalPeriods", nper,
                    "paymentState", started != null && k <= started.paidPers ? 1 : 0, "userId", u.id,
                    "addTime", ShopServer.time(started != null ? started.start : now(u))));
        }
        return out;
    }

    private static Store.Plan planOption(Req r, int nper) {
        for (JsonElement e : r.cat.root.getAsJsonObject("credit").getAsJsonArray("installments")) {
            JsonObject option = e.getAsJsonObject();
            if (i(option, "nper") == nper) {
                Store.Plan p = new Store.Plan();
                p.nper = nper;
                p.rate = m(option, "rate");
                return p;
            }
        }
        throw new ApiError(ShopServer.NOT_FOUND, "没有该分期方案");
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

    /** Split bills, newest first, grouped by year. */
    private JsonElement instalmentHistory(Req r) {
        Store.User u = r.user();
        List<String> months = new ArrayList<>(u.plans.keySet());
        months.sort(null);
        Map<String, List<JsonElement>> byYear = new LinkedHashMap<>();
        for (int k = months.size() - 1; k >= 0; k--) {
            String m = months.get(k);
            byYear.computeIfAbsent(m.substring(0, 4), y -> new ArrayList<>()).add(billJson(r, u, m));
        }
        List<JsonElement> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonElement>> e : byYear.entrySet()) groups.add(o("date", e.getKey(), "bills", e.getValue()));
        return o("count", months.size(), "billInfo", groups, "userId", u.id);
    }

    private JsonElement instalmentDetail(Req r) {
        Store.User u = r.user();
        String month = monthOf(u, r.q("billSn"));
        Store.Plan p = u.plans.get(month);
        if (p == null) throw new ApiError(ShopServer.NOT_FOUND, "该账单没有分期记录");
        List<JsonElement> rows = plan(r, u, month, p.nper, p.rate);
        BigDecimal fee = rows.get(0).getAsJsonObject().get("installmentFee").getAsBigDecimal();
        return o("state", billState(r, u, month), "instalmentPer", p.nper, "leftPer", p.nper - p.paidPers,
                "instalmentAmount", capital(u, month), "instalmentFee", fee.multiply(BigDecimal.valueOf(p.nper)),
                "addTime", ShopServer.time(p.start), "payAmount", p.paidPers < p.nper ? dueNow(r, u, month) : BigDecimal.ZERO,
                "instalmentInfo", rows);
    }

    /** Months with credit purchases, billed or not. */
    private static List<String> allMonths(Store.User u) {
        TreeMap<String, Boolean> months = new TreeMap<>();
        for (Store.CreditUse c : u.creditUses) months.put(billMonth(c.time), true);
        return new ArrayList<>(months.keySet());
    }

    private JsonElement prepayment(Req r) {
        Store.User u = r.user();
        creditUser(u);
        BigDecimal capital = BigDecimal.ZERO, interest = BigDecimal.ZERO, periods = BigDecimal.ZERO, due = BigDecimal.ZERO;
        for (String m : allMonths(u)) {
            BigDecimal left = outstanding(r, u, m);
            due = due.add(left);
            if (u.plans.containsKey(m)) {
                periods = periods.add(left);
            } else if (left.signum() > 0) {
                capital = capital.add(capital(u, m));
                interest = interest.add(penalty(r, u, m));
            }
        }
        return o("repayAmount", due, "currentInterest", interest, "currentInstallment", periods,
                "currentCaptial", capital, "creditAmount", u.creditLine, "nowDate", nowMonth(u));
    }

    /**
     * Bill months a repayment trade covers: the user id alone the overdue bills; userId+"T" those
     * and this month's bill; userId+"N" everything outstanding; a billSn that bill.
     */
    private static List<String> tradeMonths(Req r, Store.User u, String tradeNo) {
        String id = String.valueOf(u.id);
        List<String> months = new ArrayList<>();
        if (tradeNo.equals(id) || tradeNo.equals(id + "T")) {
            months.addAll(overdueMonths(r, u));
            String month = monthOffset(u, 0);
            if (tradeNo.endsWith("T") && !months.contains(month)) months.add(month);
        } else if (tradeNo.equals(id + "N")) {
            months.addAll(allMonths(u));
        } else {
            months.add(monthOf(u, tradeNo));
        }
        return months;
    }

    /**
     * Amount of a repayment trade: what its bills ask now (a split bill its next period; all that
     * is left for userId+"N"), or for billSn+"P"+nper the handling fee that opens that split (one
     * period's fee; the bill is split before its due day, so no interest is due yet).
     */
    static BigDecimal tradeAmount(Req r, Store.User u, String tradeNo) {
        creditUser(u);
        int p = tradeNo.indexOf('P');
        if (p > 0) {
            String month = installable(r, u, tradeNo.substring(0, p));
            Store.Plan option = planOption(r, Integer.parseInt(tradeNo.substring(p + 1)));
            return penalty(r, u, month).add(plan(r, u, month, option.nper, option.rate).get(0).getAsJsonObject()
                    .get("installmentFee").getAsBigDecimal());
        }
        boolean all = tradeNo.equals(u.id + "N");
        BigDecimal sum = BigDecimal.ZERO;
        for (String m : tradeMonths(r, u, tradeNo)) sum = sum.add(all ? outstanding(r, u, m) : dueNow(r, u, m));
        return sum;
    }

    /**
     * Repays a trade with the pay password, from the bank card bound in the card step: bills are
     * settled (a split bill's next period paid; all its periods for userId+"N"), billSn+"P"+nper
     * splits the bill for its fee. The repaid capital returns to the credit line.
     */
    static JsonElement repay(Req r, Store.User u, String tradeNo) {
        creditUser(u);
        OrderHandler.checkPayPassword(r, u, r.bs("payPassword"));
        if (u.cardNo == null) throw new ApiError(ShopServer.NOT_ALLOWED, "请先绑定银行卡");
        BigDecimal amount = tradeAmount(r, u, tradeNo);
        if (amount.signum() <= 0) throw new ApiError(ShopServer.NOT_ALLOWED, "没有需要还款的账单");
        long time = now(u);
        int p = tradeNo.indexOf('P');
        if (p > 0) {
            String month = monthOf(u, tradeNo.substring(0, p));
            Store.Plan plan = planOption(r, Integer.parseInt(tradeNo.substring(p + 1)));
            plan.start = time;
            u.plans.put(month, plan);
        } else {
            boolean all = tradeNo.equals(u.id + "N");
            for (String m : tradeMonths(r, u, tradeNo)) {
                Store.Plan plan = u.plans.get(m);
                if (plan != null) {
                    List<JsonElement> rows = plan(r, u, m, plan.nper, plan.rate);
                    int until = all ? plan.nper : Math.min(plan.paidPers + 1, plan.nper);
                    for (; plan.paidPers < until; plan.paidPers++) {
                        u.restLine = u.restLine.add(rows.get(plan.paidPers).getAsJsonObject().get("perCapital").getAsBigDecimal());
                    }
                } else if (outstanding(r, u, m).signum() > 0) {
                    u.restLine = u.restLine.add(capital(u, m));
                    u.settled.put(m, time);
                }
            }
        }
        r.store.message(u, "system", "还款成功", "已从尾号" + u.cardNo.substring(u.cardNo.length() - 4) + "的银行卡还款"
                + ShopServer.money(amount) + "元", null);
        r.message = "还款成功";
        return o("tradeNo", tradeNo, "payAmount", amount, "restLine", u.restLine);
    }
}

// Stand-in for the company's server (licaifan app), written for this project: the endpoints only the old (afinal) engines and the v2 DataEngine call.
package licaifan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import licaifan.server.Model.BankCard;
import licaifan.server.Model.Investment;
import licaifan.server.Model.LogEntry;
import licaifan.server.Model.Project;
import licaifan.server.Model.Transfer;
import licaifan.server.Model.TransferBuy;
import licaifan.server.Model.User;
import licaifan.server.Req.ApiError;

/**
 * Paths of the old engines (engine/imp/*Imp, field names as AjaxParamsTools sends them) and of
 * engine.v2.DataEngine that the current generation does not call: the huolifan (current deposit)
 * product, bookings, bank cards, the old log lists, the encrypted invest / withdraw / transfer
 * buy calls, pay password, remind settings and the treasure-box tasks. Same users and data.
 */
final class Legacy {

    /** One huolifan movement: an investment (amount held until redeemed) or a redemption. */
    static final class Hlf {
        String id;
        User user;
        boolean invest;
        double amount;
        double redeemed;
        long time;
    }

    static final class Book {
        String id;
        User user;
        Project project;
        double amount;
        long time;
    }

    private final Store s;
    private final Views v;
    private final Map<String, Endpoints.Handler> mApi;
    private final List<Hlf> mHlf = new ArrayList<>();
    private final Map<String, Book> mBooks = new LinkedHashMap<>();
    /** tradeno -> user id and amount of a recharge order. */
    private final Map<String, Object[]> mOrders = new LinkedHashMap<>();
    /** tradeno -> user id and card of a card-check order; the card is bound when it is paid. */
    private final Map<String, Object[]> mCards = new LinkedHashMap<>();
    /** user id -> ids of the tasks whose gift was taken; the log rows of those gifts. */
    private final Map<String, Set<String>> mClaimed = new LinkedHashMap<>();
    private final List<Map<String, Object>> mGiftLog = new ArrayList<>();

    Legacy(Store store, Map<String, Endpoints.Handler> api) {
        s = store;
        v = new Views(store);
        mApi = api;
    }

    void register(Map<String, Endpoints.Handler> m) {
        m.put("recommend", r -> projects(true, "", "", 3));
        m.put("projectlist", r -> projects(false, r.get("type"), r.get("min_id"), r.getInt(10, "page_size")));
        m.put("project", r -> project(project(r.need("项目", "project_id", "id"))));
        m.put("banks", r -> Fmt.map("banks", s.content.get("banks")));
        m.put("areas", r -> s.content.get("areas"));
        m.put("bankbranch", this::bankBranch);
        m.put("reportappinfo", r -> null);
        m.put("reportappinfoforuser", r -> {
            r.user();
            return null;
        });

        // ---- account
        m.put("verifyrealname", this::verifyRealname);
        m.put("verifyphone", this::verifyPhone);
        m.put("addbank", this::addBank);
        m.put("accountbank", this::cardPaid);
        m.put("delbank", this::delBank);
        m.put("tradeno", this::tradeNo);
        m.put("recharge", this::recharge);
        m.put("withdraw", this::withdraw);
        m.put("accountlog", r -> logs(r, null));
        m.put("awardlog", r -> logs(r, "award"));
        m.put("frozenlog", r -> logs(r, "frozen"));
        m.put("rechargelog", r -> logs(r, "recharge"));
        m.put("withdrawlog", r -> logs(r, "withdraw"));
        m.put("remindsettings", this::remindSettings);
        m.put("setremind", this::setRemind);
        m.put("coupon", this::coupons);
        m.put("sendpaypwdcode", r -> {
            s.issueCode("paypwd", r.user().mobile, "sms");
            return null;
        });
        m.put("resetpaypwd", this::resetPayPassword);

        // ---- investing
        m.put("invest", this::invest);
        m.put("investlog", this::investLog);
        m.put("contract", this::contract);
        m.put("bookinvest", this::bookInvest);
        m.put("booklist", this::bookList);
        m.put("bookcancel", this::bookCancel);
        m.put("transferinvest", this::transferInvest);

        // ---- huolifan, both versions over the one product
        m.put("huolifaninfo", r -> hlfInfo());
        m.put("huolifan2info", r -> hlfInfo());
        m.put("huolifan", this::hlfUserList);
        m.put("huolifan2summary", this::hlfSummary);
        m.put("huolifan2list", this::hlfUserList2);
        m.put("huolifandetail", this::hlfDetail);
        m.put("huolifan2detail", this::hlfDetail);
        m.put("huolifanredeeminfo", this::hlfRedeemInfo);
        m.put("huolifaninvest", this::hlfInvest);
        m.put("huolifan2invest", this::hlfInvest);
        m.put("huolifanredeem", this::hlfRedeem);
        m.put("huolifan2redeem", this::hlfRedeem);
        m.put("huolifanrecordlist", r -> hlfRecords(r, null));
        m.put("huolifan2recordlist", r -> hlfRecords(r, null));
        m.put("huolifaninvestrecordlist", r -> hlfRecords(r, true));
        m.put("huolifan2investrecordlist", r -> hlfRecords(r, true));
        m.put("huolifanredeemrecordlist", r -> hlfRecords(r, false));
        m.put("huolifan2redeemrecordlist", r -> hlfRecords(r, false));
        m.put("huolifaninvestlog", this::hlfInvestLog);
        m.put("huolifan2investlog", this::hlfInvestLog);
        m.put("huolifancontract", this::hlfContract);
        m.put("huolifan2contract", this::hlfContract);

        // ---- treasure box (tasks, gifts, activities)
        m.put("baoxtask", this::baoxTasks);
        m.put("baoxgift", this::baoxGift);
        m.put("baoxlog", this::baoxLog);
        m.put("baoxactive", r -> afterId(list(s.content.getAsJsonArray("baox_activities")), o -> o.get("id").getAsString(),
                r.get("min_id"), r.getInt(10, "page_size")));
    }

    // ================================================================ helpers

    private static <T> List<T> afterId(List<T> all, Function<T, String> id, String minId, int size) {
        int from = 0;
        if (minId.length() > 0) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (id.apply(all.get(i)).equals(minId)) {
                    from = i + 1;
                    break;
                }
            }
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size)));
    }

    private static List<JsonObject> list(Iterable<JsonElement> a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private Project project(String id) {
        Project p = s.projects.get(id);
        if (p == null) {
            throw new ApiError(2001, "项目不存在");
        }
        return p;
    }

    /** The pay password, as typed or as the client's SHA512(SHA1(pwd)) helper sends it. */
    private static void checkPayPassword(User u, String given) {
        if (u.payPassword.length() == 0) {
            throw new ApiError(2112, "请先设置支付密码");
        }
        if (!Store.passwordMatches(u.payPassword, given)) {
            throw new ApiError(2113, "支付密码错误");
        }
    }

    private List<Investment> investmentsOf(User u) {
        List<Investment> out = new ArrayList<>();
        for (Investment i : s.investments.values()) {
            if (i.user == u) {
                out.add(i);
            }
        }
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    // ================================================================ projects

    /** vo.ProjectDetail: rates as fractions, period_unit 1 months / 2 days, gaintype 1 at the end / 2 monthly. */
    Map<String, Object> project(Project p) {
        Map<String, Object> m = Fmt.map("id", Integer.parseInt(p.id), "project_id", p.id, "name", p.name, "status", p.status,
                "apr", Fmt.num(p.apr), "subsidy_apr", Fmt.num(p.subsidyApr), "period", p.period,
                "period_unit", "day".equals(p.unit) ? 2 : 1, "days", Views.periodDays(p), "amount", Fmt.num(p.amount),
                "available_amount", (long) p.available, "base_amount", p.baseAmount, "progress", Fmt.num(Views.progress(p)),
                "publish_time", Fmt.dateTime(p.publishTime), "deadline", Fmt.date(v.deadline(p)),
                "time_end", Fmt.date(v.deadline(p)), "gaintype", "monthly".equals(p.repay) && !"day".equals(p.unit) ? 2 : 1,
                "vouch_name", p.vouchName, "hidden_vouch", "0", "book_available", p.status == 0 ? "1" : "0",
                "type", p.amateur ? 1 : 0, "icon_url", p.icon, "invest_user_count", String.valueOf(p.investments.size()),
                "project_url", "{base}appapi/projectpage?project_id=" + p.id,
                "share_comment", "我在理财范发现了一个好项目：" + p.name);
        return m;
    }

    /** Recommended (home) or all fixed-term projects, selling first. */
    private Object projects(boolean recommended, String type, String minId, int size) {
        List<Project> all = new ArrayList<>();
        for (Project p : s.projects.values()) {
            if (!p.exchange && (!recommended || (p.recommend && p.status <= 2))
                    && (type.length() == 0 || "0".equals(type) || Views.periodType(p).equals(type))) {
                all.add(p);
            }
        }
        all.sort((a, b) -> a.status != b.status ? Integer.compare(a.status == 1 ? 0 : a.status + 1, b.status == 1 ? 0 : b.status + 1)
                : Long.compare(b.publishTime, a.publishTime));
        List<Object> out = new ArrayList<>();
        for (Project p : afterId(all, p -> p.id, minId, size)) {
            out.add(project(p));
        }
        return out;
    }

    private Object bankBranch(Req r) {
        String bank = r.need("银行", "bank");
        String city = r.get("city");
        List<Object> out = new ArrayList<>();
        for (JsonObject o : list(s.content.getAsJsonArray("bank_branches"))) {
            if (o.get("bank").getAsString().equals(bank) && (city.length() == 0 || o.get("city").getAsString().equals(city))) {
                out.add(o);
            }
        }
        return out;
    }

    // ================================================================ account

    private Object verifyRealname(Req r) {
        User u = r.user();
        String name = r.need("真实姓名", "realname");
        String id = r.need("身份证号", "id_card", "idcard");
        if (u.realname.length() > 0) {
            throw new ApiError(2802, "已完成实名认证");
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            throw new ApiError(2803, "身份证号格式不正确");
        }
        u.realname = name;
        u.idcard = id;
        return null;
    }

    /** The code last sent to the user's mobile confirms it. */
    private Object verifyPhone(Req r) {
        User u = r.user();
        String code = r.need("验证码", "vcode", "code");
        if (!code.equals(s.lastCodes.get(u.mobile))) {
            throw new ApiError(204, "验证码错误");
        }
        s.lastCodes.remove(u.mobile);
        return null;
    }

    private String bankName(String bankId) {
        for (JsonObject o : list(s.content.getAsJsonArray("banks"))) {
            if (o.get("bank_id").getAsString().equals(bankId)) {
                return o.get("name").getAsString();
            }
        }
        throw new ApiError(2203, "不支持该银行");
    }

    /** The card-check payment order (LianLian fields) of a card; 'accountbank' with its tradeno binds it. */
    private Object addBank(Req r) {
        User u = r.user();
        if (u.realname.length() == 0) {
            throw new ApiError(2801, "请先完成实名认证");
        }
        if (!u.banks.isEmpty()) {
            throw new ApiError(2203, "已绑定银行卡");
        }
        String account = r.need("银行卡号", "account").replace(" ", "");
        if (!account.matches("\\d{12,19}")) {
            throw new ApiError(2204, "银行卡号格式不正确");
        }
        BankCard c = new BankCard();
        c.id = s.nextId();
        c.bankName = bankName(r.need("银行", "bank"));
        c.account = account.substring(0, 4) + " **** **** " + account.substring(account.length() - 4);
        c.branch = r.get("branch");
        c.province = r.get("province");
        c.city = r.get("city");
        c.area = r.get("area");
        c.img = "{base}img/bank_" + r.get("bank") + ".png";
        String tradeno = "CARD" + c.id;
        mCards.put(tradeno, new Object[]{u.id, c});
        return Fmt.map("tradeno", tradeno, "type", "card", "busi_partner", "101001", "card_no", account,
                "dt_order", Fmt.dateTime(System.currentTimeMillis()).replaceAll("[^0-9]", ""), "idcard", u.idcard,
                "money_order", "0.01", "name_goods", "银行卡验证", "notify_url", "{base}appapi/accountbank",
                "oid_partner", "licaifan", "risk_item", "{}", "sign_type", "MD5", "sign", Crypto.sha1Hex(tradeno + account));
    }

    /** The card-check order paid (its notify_url): its card is bound. */
    private Object cardPaid(Req r) {
        User u = r.user();
        Object[] order = mCards.remove(r.need("订单号", "tradeno"));
        if (order == null || !u.id.equals(order[0])) {
            throw new ApiError(2208, "银行卡验证订单不存在");
        }
        u.banks.add((BankCard) order[1]);
        return null;
    }

    private Object delBank(Req r) {
        User u = r.user();
        String id = r.need("银行卡", "accbank_id");
        if (!u.banks.removeIf(c -> c.id.equals(id))) {
            throw new ApiError(2206, "银行卡不存在");
        }
        return null;
    }

    /** A recharge order for a bound card; 'recharge' with its tradeno pays it in. */
    private Object tradeNo(Req r) {
        User u = r.user();
        double amount = r.getMoney("充值金额", "amount");
        if (amount <= 0) {
            throw new ApiError(2201, "充值金额不能为0");
        }
        BankCard card = null;
        for (BankCard c : u.banks) {
            if (c.id.equals(r.get("accbank_id"))) {
                card = c;
            }
        }
        if (card == null) {
            throw new ApiError(2202, "请先绑定银行卡");
        }
        String tradeno = "R" + s.nextId();
        mOrders.put(tradeno, new Object[]{u.id, amount});
        // type LLPAY with wap "0": the client pays through the LianLian SDK (wap "1": the web page)
        Map<String, Object> payment = Fmt.map("tradeno", tradeno, "type", "LLPAY", "busi_partner", "101001",
                "card_no", card.account, "dt_order", Fmt.dateTime(System.currentTimeMillis()).replaceAll("[^0-9]", ""),
                "idcard", u.idcard, "money_order", Fmt.money(amount), "name_goods", "账户充值",
                "notify_url", "{base}appapi/recharge", "oid_partner", "licaifan", "risk_item", "{}", "sign_type", "MD5",
                "sign", Crypto.sha1Hex(tradeno + Fmt.money(amount)));
        return Fmt.map("payment", payment, "wap", "0");
    }

    private Object recharge(Req r) {
        User u = r.user();
        Object[] order = mOrders.get(r.need("订单号", "tradeno"));
        if (order == null || !u.id.equals(order[0])) {
            throw new ApiError(2207, "充值订单不存在");
        }
        s.recharge(u, (Double) order[1]);
        mOrders.remove(r.get("tradeno"));
        return Fmt.map("amount", Fmt.money((Double) order[1]), "balance", Fmt.money(u.balance));
    }

    private Object withdraw(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pay_pwd", "pay_password"));
        double amount = r.getMoney("提现金额", "amount");
        LogEntry l = s.withdraw(u, amount);
        return Fmt.map("log_id", String.valueOf(l.id), "amount", Fmt.money(amount), "fee", Fmt.money(l.fee),
                "credited", Fmt.money(amount - l.fee), "balance", Fmt.money(u.balance), "bank", l.bank, "account", l.account);
    }

    private static int catId(String cat) {
        switch (cat) {
            case "recharge": return 1;
            case "withdraw": return 2;
            case "invest": return 3;
            case "payment": return 4;
            case "award": return 5;
            case "transfer": return 6;
            default: return 7;
        }
    }

    /** The old account / award / frozen / recharge / withdraw lists, newest first, after min_id. */
    private Object logs(Req r, String cat) {
        User u = r.user();
        List<LogEntry> all = new ArrayList<>();
        for (LogEntry l : s.logs) {
            if (l.user == u && (cat == null || cat.equals(l.cat))) {
                all.add(l);
            }
        }
        all.sort((a, b) -> Long.compare(b.id, a.id));
        List<Object> out = new ArrayList<>();
        for (LogEntry l : afterId(all, l -> String.valueOf(l.id), r.get("min_id"), r.getInt(10, "page_size"))) {
            Map<String, Object> m = Fmt.map("log_id", String.valueOf(l.id), "user_id", u.id, "addtime", Fmt.dateTime(l.time));
            if ("recharge".equals(cat)) {
                m.put("amount", Fmt.money(l.income));
                m.put("pay_name", l.bank.length() > 0 ? l.bank : "快捷支付");
            } else if ("withdraw".equals(cat)) {
                m.putAll(Views.withdrawLog(l));
                m.put("status", "处理中".equals(l.status) ? 0 : 1);
            } else {
                m.put("title", l.title);
                m.put("subtitle", l.subtitle);
                m.put("income", (l.income >= 0 ? "+" : "-") + Fmt.money(Math.abs(l.income)));
                m.put("balance", Fmt.money(l.balance));
                m.put("cat_id", catId(l.cat));
                m.put("type", l.income >= 0 ? 1 : 2);
            }
            out.add(m);
        }
        return out;
    }

    /** appapi/coupon: coupon2016's list with a rate coupon's value as a fraction (0.01 for 1%). */
    @SuppressWarnings("unchecked")
    private Object coupons(Req r) {
        List<Object> list = (List<Object>) mApi.get("coupon2016").handle(r);
        for (Object o : list) {
            Map<String, Object> c = (Map<String, Object>) o;
            if ("coupon".equals(c.get("type"))) {
                c.put("value", new BigDecimal((String) c.get("value")).movePointLeft(2).toPlainString());
            }
        }
        return list;
    }

    private static final String[] REMIND = {"recharge", "withdraw", "consume", "invest", "repay"};

    /** NSAllInfo: for each kind, msg and sms "1" on / "0" off; all on until set. */
    private Object remindSettings(Req r) {
        User u = r.user();
        JsonObject saved = u.remind.length() > 0 ? JsonParser.parseString(u.remind).getAsJsonObject() : new JsonObject();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : REMIND) {
            JsonObject o = saved.has(k) ? saved.getAsJsonObject(k) : new JsonObject();
            out.put(k, Fmt.map("msg", o.has("msg") ? o.get("msg").getAsString() : "1",
                    "sms", o.has("sms") ? o.get("sms").getAsString() : "1"));
        }
        return out;
    }

    private Object setRemind(Req r) {
        User u = r.user();
        String text = r.need("提醒设置", "remind");
        JsonObject o;
        try {
            o = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(1, "提醒设置格式不正确");
        }
        if (o.has("remind") && o.get("remind").isJsonObject()) {
            o = o.getAsJsonObject("remind");
        }
        u.remind = o.toString();
        return null;
    }

    private Object resetPayPassword(Req r) {
        User u = r.user();
        String code = r.need("验证码", "vcode", "code", "verify_code");
        String old = r.get("old_pay_password", "old_pwd", "old_password");
        String pwd = r.need("新支付密码", "new_pay_password", "new_pwd", "pay_password", "password");
        if (u.payPassword.length() > 0 && !Store.passwordMatches(u.payPassword, old)) {
            throw new ApiError(2113, "原支付密码错误");
        }
        if (!s.checkCode("paypwd", u.mobile, code, true)) {
            throw new ApiError(204, "验证码错误");
        }
        u.payPassword = pwd;
        return null;
    }

    // ================================================================ investing

    /** The encrypted invest call (the web page of the same name serves the plain form). */
    private Object invest(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pay_pwd", "pay_password"));
        Project p = project(r.need("项目", "project_id"));
        Investment inv = s.invest(u, p, r.getMoney("投资金额", "amount"), r.get("coupon_id"), r.get("from"));
        return Fmt.map("url", "{base}appapi/payhostingtrade?invest_log_id=" + inv.id, "wx_title", "我在理财范投资了" + p.name,
                "wx_content", "预期年化" + Fmt.percent(p.apr) + "%，快来一起赚收益", "wx_url", "{base}appapi/projectpage?project_id=" + p.id);
    }

    /** UserInvestHistory: status 1 raising / 2 repaying / 3 repaid. */
    private Object investLog(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        for (Investment inv : afterId(investmentsOf(u), i -> i.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            Project p = inv.project;
            boolean repaid = Views.sumCapital(inv.schedule, false) <= 0;
            out.add(Fmt.map("log_id", inv.id, "project_id", p.id, "project_name", p.name, "invest_amount", Fmt.money(inv.amount),
                    "apr", Fmt.percent(p.apr), "bonus_apr", Fmt.num(Store.couponApr(inv.coupon)), "invest_date", Fmt.dateTime(inv.time),
                    "deadline", Fmt.date(s.endDate(inv)), "status", repaid ? "3" : p.status <= 1 ? "1" : "2",
                    "summary", "预期收益" + Fmt.money(Views.sumInterest(inv.schedule, null)) + "元", "project_type", p.amateur ? 1 : 0));
        }
        return out;
    }

    private Object contract(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pwd"));
        Investment inv = s.investments.get(r.need("投资记录", "id"));
        if (inv == null || inv.user != u) {
            throw new ApiError(2401, "投资记录不存在");
        }
        return "借款协议\n出借人：" + u.realname + "\n项目：" + inv.project.name + "\n出借金额：" + Fmt.money(inv.amount)
                + "元\n年化利率：" + Fmt.percent(inv.project.apr) + "%\n出借日期：" + Fmt.date(inv.time) + "\n到期日期："
                + Fmt.date(s.endDate(inv));
    }

    /** A booking of a project not yet on sale: the amount is frozen until it is cancelled. */
    private Object bookInvest(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pay_pwd", "pay_password"));
        Project p = project(r.need("项目", "project_id"));
        double amount = r.getMoney("预约金额", "amount");
        if (p.status != 0) {
            throw new ApiError(2120, "该项目不可预约");
        }
        if (amount < p.baseAmount || amount % p.unitAmount != 0) {
            throw new ApiError(2121, "预约金额须不低于" + p.baseAmount + "元且为" + p.unitAmount + "元的整数倍");
        }
        if (amount > u.balance + 1e-6) {
            throw new ApiError(2111, "账户余额不足，请先充值");
        }
        Book b = new Book();
        b.id = s.nextId();
        b.user = u;
        b.project = p;
        b.amount = amount;
        b.time = System.currentTimeMillis();
        mBooks.put(b.id, b);
        u.balance = Fmt.round2(u.balance - amount);
        u.frozen = Fmt.round2(u.frozen + amount);
        s.addLog(u, "frozen", "预约冻结", p.name, -amount, b.time, u.balance);
        return null;
    }

    private Object bookList(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        for (Book b : mBooks.values()) {
            if (b.user == u) {
                Project p = b.project;
                out.add(Fmt.map("book_id", b.id, "name", p.name, "amount", Fmt.money(b.amount), "apr", Fmt.percent(p.apr),
                        "period", String.valueOf(p.period), "period_unit", "day".equals(p.unit) ? 2 : 1,
                        "project_amount", Fmt.money(p.amount), "publish_time", Fmt.dateTime(p.publishTime)));
            }
        }
        return out;
    }

    private Object bookCancel(Req r) {
        User u = r.user();
        Book b = mBooks.get(r.need("预约", "id", "book_id"));
        if (b == null || b.user != u) {
            throw new ApiError(2122, "预约不存在");
        }
        mBooks.remove(b.id);
        u.frozen = Fmt.round2(u.frozen - b.amount);
        u.balance = Fmt.round2(u.balance + b.amount);
        s.addLog(u, "frozen", "取消预约", b.project.name, b.amount, System.currentTimeMillis(), u.balance);
        return null;
    }

    /** The encrypted buy of a creditor right (the web page of the same name serves the plain form). */
    private Object transferInvest(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pay_password", "pay_pwd"));
        Transfer t = s.transfers.get(r.need("转让", "id", "transfer_id"));
        TransferBuy b = s.buyTransfer(u, t, r.getMoney("认购金额", "amount"));
        return Fmt.map("url", "{base}appapi/subscriptionprotocol?transfer_log_id=" + b.id);
    }

    // ================================================================ huolifan

    private JsonObject hlfProduct() {
        return s.content.getAsJsonObject("huolifan");
    }

    private double hlfHeld(User u) {
        double sum = 0;
        for (Hlf h : mHlf) {
            if (h.invest && (u == null || h.user == u)) {
                sum += h.amount - h.redeemed;
            }
        }
        return sum;
    }

    private static long fullDays(long since) {
        return Math.max(0, (Fmt.startOfDay(System.currentTimeMillis()) - Fmt.startOfDay(since)) / Fmt.DAY - 1);
    }

    private double hlfInterest(User u, boolean yesterday) {
        double apr = hlfProduct().get("apr").getAsDouble();
        double sum = 0;
        for (Hlf h : mHlf) {
            if (h.invest && h.user == u) {
                long days = fullDays(h.time);
                sum += (h.amount - h.redeemed) * apr * (yesterday ? Math.min(1, days) : days) / 365;
            }
        }
        return Fmt.round2(sum);
    }

    /** HLF2Info: status 1 open / 2 full; progress in percent; next_time the next rate update (unix seconds). */
    private Object hlfInfo() {
        JsonObject o = hlfProduct();
        double quota = o.get("quota").getAsDouble();
        double held = hlfHeld(null);
        int progress = (int) Math.min(100, Math.floor(held / quota * 100));
        long next = (Fmt.startOfDay(System.currentTimeMillis()) + Fmt.DAY) / 1000;
        return Fmt.map("hlf_no", o.get("hlf_no").getAsString(), "title", o.get("title").getAsString(),
                "apr", o.get("apr").getAsString(), "max_apr", o.get("max_apr").getAsString(),
                "amount", Fmt.money(Math.max(0, quota - held)), "base_amount", o.get("base_amount").getAsDouble(),
                "progress", String.valueOf(progress), "status", held >= quota ? "2" : "1",
                "schedule", o.get("schedule").getAsString(), "next_time", String.valueOf(next));
    }

    private Object hlfUserList(Req r) {
        User u = r.user();
        int invests = 0;
        int redeems = 0;
        for (Hlf h : mHlf) {
            if (h.user == u) {
                if (h.invest) {
                    invests++;
                } else {
                    redeems++;
                }
            }
        }
        List<Object> out = new ArrayList<>();
        if (invests > 0) {
            JsonObject o = hlfProduct();
            out.add(Fmt.map("name", o.get("title").getAsString(), "apr", o.get("apr").getAsString(), "trial", "0",
                    "amount", Fmt.money(hlfHeld(u)), "invest_count", String.valueOf(invests), "redeem_count", String.valueOf(redeems)));
        }
        return out;
    }

    private Object hlfSummary(Req r) {
        User u = r.user();
        return Fmt.map("invest_amount", Fmt.money(hlfHeld(u)), "interest_total", Fmt.money(hlfInterest(u, false)),
                "interest_yesterday", Fmt.money(hlfInterest(u, true)), "interest_unpaid", Fmt.money(hlfInterest(u, false)),
                "apr", hlfProduct().get("apr").getAsString());
    }

    /** HLF2ListItem per investment still held. */
    private Object hlfUserList2(Req r) {
        User u = r.user();
        JsonObject o = hlfProduct();
        List<Hlf> mine = new ArrayList<>();
        for (Hlf h : mHlf) {
            if (h.invest && h.user == u && h.amount - h.redeemed > 0) {
                mine.add(0, h);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Hlf h : afterId(mine, h -> h.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(Fmt.map("hlf_invest_id", h.id, "name", o.get("title").getAsString(), "trial", false,
                    "project_name", o.get("title").getAsString(), "apr", o.get("apr").getAsString(), "bonus_apr", "0",
                    "apr_update_time", Fmt.date(System.currentTimeMillis()), "amount", Fmt.money(h.amount - h.redeemed),
                    "join_time", Fmt.dateTime(h.time), "include_project", 1));
        }
        return out;
    }

    /** UserHLFDetailInfo and HLF2Detail in one map. */
    private Object hlfDetail(Req r) {
        User u = r.user();
        JsonObject o = hlfProduct();
        double held = hlfHeld(u);
        return Fmt.map("hlf_invest_id", r.get("id"), "trial", false, "project_name", o.get("title").getAsString(),
                "apr", o.get("apr").getAsString(), "bonus_apr", "0", "apr_update_time", Fmt.date(System.currentTimeMillis()),
                "invest_amount", Fmt.money(held), "amount", Fmt.money(held), "amount_total", Fmt.money(held + hlfInterest(u, false)),
                "interest_total", Fmt.money(hlfInterest(u, false)), "interest_paid", "0.00",
                "interest_yesterday", Fmt.money(hlfInterest(u, true)),
                "next_repay_date", Fmt.date(Fmt.startOfDay(System.currentTimeMillis()) + Fmt.DAY),
                "next_interest_time", Fmt.date(Fmt.startOfDay(System.currentTimeMillis()) + Fmt.DAY), "is_redeeming", false);
    }

    private int freeRedeems(User u) {
        int used = 0;
        for (Hlf h : mHlf) {
            if (!h.invest && h.user == u && Fmt.date(h.time).substring(0, 7).equals(Fmt.date(System.currentTimeMillis()).substring(0, 7))) {
                used++;
            }
        }
        return Math.max(0, hlfProduct().get("free_redeems").getAsInt() - used);
    }

    private Object hlfRedeemInfo(Req r) {
        User u = r.user();
        return Fmt.map("available_redeem_amount", Fmt.money(hlfHeld(u)), "invested_amount", Fmt.money(hlfHeld(u)),
                "free_count", String.valueOf(freeRedeems(u)));
    }

    private Object hlfInvest(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pay_password", "pay_pwd"));
        double amount = r.getMoney("投资金额", "amount");
        JsonObject o = hlfProduct();
        if (amount < o.get("base_amount").getAsDouble()) {
            throw new ApiError(2105, "投资金额不能低于" + o.get("base_amount").getAsString() + "元");
        }
        if (hlfHeld(null) + amount > o.get("quota").getAsDouble()) {
            throw new ApiError(2107, "投资金额超过本期剩余额度");
        }
        if (amount > u.balance + 1e-6) {
            throw new ApiError(2111, "账户余额不足，请先充值");
        }
        Hlf h = new Hlf();
        h.id = s.nextId();
        h.user = u;
        h.invest = true;
        h.amount = amount;
        h.time = System.currentTimeMillis();
        mHlf.add(h);
        u.balance = Fmt.round2(u.balance - amount);
        u.huolifan = Fmt.round2(hlfHeld(u));
        s.addLog(u, "invest", "投资活利范", o.get("title").getAsString(), -amount, h.time, u.balance);
        return Fmt.map("url", "{base}appapi/huolifaninfodetail?id=" + h.id);
    }

    /** Redeems from the latest investments first; the money goes back to the balance. */
    private Object hlfRedeem(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pay_password", "pay_pwd"));
        double amount = r.getMoney("赎回金额", "amount");
        if (amount <= 0 || amount > hlfHeld(u) + 1e-6) {
            throw new ApiError(2130, "赎回金额须在0至" + Fmt.money(hlfHeld(u)) + "元之间");
        }
        double fee = freeRedeems(u) > 0 ? 0 : hlfProduct().get("redeem_fee").getAsDouble();
        double left = amount;
        for (int i = mHlf.size() - 1; i >= 0 && left > 1e-9; i--) {
            Hlf h = mHlf.get(i);
            if (h.invest && h.user == u) {
                double take = Math.min(left, h.amount - h.redeemed);
                h.redeemed = Fmt.round2(h.redeemed + take);
                left -= take;
            }
        }
        Hlf h = new Hlf();
        h.id = s.nextId();
        h.user = u;
        h.amount = amount;
        h.time = System.currentTimeMillis();
        mHlf.add(h);
        u.balance = Fmt.round2(u.balance + amount - fee);
        u.huolifan = Fmt.round2(hlfHeld(u));
        s.addLog(u, "payment", "活利范赎回", hlfProduct().get("title").getAsString(), amount - fee, h.time, u.balance);
        return null;
    }

    /** Records of the caller: both kinds (invest null), investments or redemptions; newest first. */
    private Object hlfRecords(Req r, Boolean invest) {
        User u = r.user();
        String type = r.get("type");
        if (invest == null && ("1".equals(type) || "2".equals(type))) {
            invest = "1".equals(type);
        }
        List<Hlf> mine = new ArrayList<>();
        for (Hlf h : mHlf) {
            if (h.user == u && (invest == null || h.invest == invest)) {
                mine.add(0, h);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Hlf h : afterId(mine, h -> h.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(Fmt.map("record_id", h.id, "detail_id", h.id, "type", h.invest ? "1" : "2", "amount", Fmt.money(h.amount),
                    "time", Fmt.dateTime(h.time), "status", h.invest ? "投资成功" : "赎回成功", "done", h.invest ? "" : "已到账"));
        }
        return out;
    }

    /** Everybody's investments in the product, mobiles masked. */
    private Object hlfInvestLog(Req r) {
        List<Hlf> all = new ArrayList<>();
        for (Hlf h : mHlf) {
            if (h.invest) {
                all.add(0, h);
            }
        }
        List<Object> records = new ArrayList<>();
        for (Hlf h : afterId(all, h -> h.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            records.add(Fmt.map("record_id", h.id, "mobile", Fmt.maskMobile(h.user.mobile), "amount", Fmt.money(h.amount),
                    "time", Fmt.dateTime(h.time), "status", "投资成功"));
        }
        return Fmt.map("records", records);
    }

    private Object hlfContract(Req r) {
        User u = r.user();
        checkPayPassword(u, r.need("支付密码", "pwd"));
        for (Hlf h : mHlf) {
            if (h.id.equals(r.get("detail_id")) && h.user == u) {
                return "活利范服务协议\n出借人：" + u.realname + "\n加入金额：" + Fmt.money(h.amount) + "元\n加入时间：" + Fmt.dateTime(h.time);
            }
        }
        throw new ApiError(2131, "记录不存在");
    }

    // ================================================================ treasure box

    /** status 1 to do, 2 gift to take, 3 taken; task_type 1 bind a card, 2 recharge, 3 first investment. */
    private int taskStatus(User u, JsonObject task) {
        if (mClaimed.getOrDefault(u.id, new LinkedHashSet<>()).contains(task.get("task_id").getAsString())) {
            return 3;
        }
        boolean done;
        switch (task.get("task_type").getAsString()) {
            case "1":
                done = !u.banks.isEmpty();
                break;
            case "2":
                done = false;
                for (LogEntry l : s.logs) {
                    done |= l.user == u && "recharge".equals(l.cat);
                }
                break;
            default:
                done = s.isVeteran(u);
        }
        return done ? 2 : 1;
    }

    private Object baoxTasks(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        for (JsonObject t : list(s.content.getAsJsonArray("baox_tasks"))) {
            out.add(Fmt.map("task_id", t.get("task_id").getAsString(), "task_type", t.get("task_type").getAsString(),
                    "title", t.get("title").getAsString(), "sub_title", t.get("sub_title").getAsString(),
                    "icon_url", t.get("icon_url").getAsString(), "detail_url", "", "status", String.valueOf(taskStatus(u, t))));
        }
        return out;
    }

    /** Takes the gift of a finished task: its award goes to the balance. */
    private Object baoxGift(Req r) {
        User u = r.user();
        String id = r.need("任务", "task_id");
        for (JsonObject t : list(s.content.getAsJsonArray("baox_tasks"))) {
            if (!t.get("task_id").getAsString().equals(id)) {
                continue;
            }
            int status = taskStatus(u, t);
            if (status == 3) {
                throw new ApiError(2901, "礼包已领取");
            }
            if (status != 2) {
                throw new ApiError(2902, "任务尚未完成");
            }
            double award = t.get("award").getAsDouble();
            mClaimed.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(id);
            u.balance = Fmt.round2(u.balance + award);
            u.award = Fmt.round2(u.award + award);
            long now = System.currentTimeMillis();
            s.addLog(u, "award", "任务奖励", t.get("title").getAsString(), award, now, u.balance);
            String gift = Fmt.money(award) + "元现金奖励";
            mGiftLog.add(0, Fmt.map("recode_id", s.nextId(), "user", u.id, "title", t.get("title").getAsString(),
                    "gift", gift, "time", Fmt.dateTime(now)));
            return Fmt.map("title", "恭喜获得" + gift, "message", "奖励已发放到您的账户余额。");
        }
        throw new ApiError(2903, "任务不存在");
    }

    private Object baoxLog(Req r) {
        User u = r.user();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : mGiftLog) {
            if (u.id.equals(m.get("user"))) {
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.remove("user");
                mine.add(row);
            }
        }
        return afterId(mine, m -> (String) m.get("recode_id"), r.get("min_id"), r.getInt(10, "page_size"));
    }
}

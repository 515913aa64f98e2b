// Stand-in for the company's server (licaifan app), written for this project: its in-memory state, seeded from the data file.
package licaifan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import licaifan.server.Model.AccessToken;
import licaifan.server.Model.BankCard;
import licaifan.server.Model.Coupon;
import licaifan.server.Model.Investment;
import licaifan.server.Model.Invite;
import licaifan.server.Model.LogEntry;
import licaifan.server.Model.Message;
import licaifan.server.Model.Notice;
import licaifan.server.Model.Project;
import licaifan.server.Model.Repay;
import licaifan.server.Model.Session;
import licaifan.server.Model.Transfer;
import licaifan.server.Model.TransferBuy;
import licaifan.server.Model.User;

/** All state of the stand-in. Callers hold the store's lock (the server serialises requests). */
final class Store {

    static final String DATA_FILE = "licaifan-server-data.json";

    final JsonObject content;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Project> projects = new LinkedHashMap<>();
    final Map<String, Investment> investments = new LinkedHashMap<>();
    final Map<String, Transfer> transfers = new LinkedHashMap<>();
    final Map<String, TransferBuy> buys = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Message> messages = new LinkedHashMap<>();
    final Map<String, Notice> notices = new LinkedHashMap<>();
    final Map<String, Notice> announcements = new LinkedHashMap<>();
    final List<LogEntry> logs = new ArrayList<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<String, Session> refreshTokens = new LinkedHashMap<>();
    final Map<String, AccessToken> accessTokens = new LinkedHashMap<>();
    /** purpose + ":" + mobile -> code. */
    final Map<String, String> codes = new LinkedHashMap<>();
    /** mobile -> last code issued, whatever its purpose (for tests). */
    final Map<String, String> lastCodes = new LinkedHashMap<>();
    /** ticket -> pending device check after a password login from an unknown device. */
    final Map<String, String[]> tickets = new LinkedHashMap<>();
    String lastTicket;
    final Map<String, List<String>> closedPopups = new LinkedHashMap<>();

    long accessLifetimeSeconds = 7200;
    long refreshLifetimeSeconds = 30L * 86400;
    private long mNextId = 100000;
    private long mNextLogId = 1;
    private final SecureRandom mRandom = new SecureRandom();
    final long today = Fmt.startOfDay(System.currentTimeMillis());

    Store() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IllegalStateException(DATA_FILE + " is not on the class path");
        }
        content = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        seed();
    }

    // ---------------------------------------------------------------- seeding

    private long day(JsonObject o, String key) {
        int d = o.has(key) ? o.get(key).getAsInt() : 0;
        return today + d * Fmt.DAY + 10 * 3600000L;
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static double dbl(JsonObject o, String key, double def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private void seed() {
        for (JsonElement e : content.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "user_id", "");
            u.mobile = str(o, "mobile", "");
            u.password = str(o, "password", "");
            u.payPassword = str(o, "pay_password", "");
            u.username = str(o, "username", "");
            u.realname = str(o, "realname", "");
            u.idcard = str(o, "idcard", "");
            u.gender = str(o, "gender", "0");
            u.balance = dbl(o, "balance", 0);
            u.award = dbl(o, "award", 0);
            u.custodyAccount = bool(o, "custody_account");
            u.level = str(o, "level", "1");
            u.score = (int) dbl(o, "score", 0);
            u.regTime = day(o, "reg_days");
            u.invitedBy = str(o, "invited_by", "");
            u.deviceCheck = bool(o, "device_check");
            if (o.has("devices")) {
                for (JsonElement d : o.getAsJsonArray("devices")) {
                    u.devices.add(d.getAsString());
                }
            }
            if (o.has("banks")) {
                for (JsonElement b : o.getAsJsonArray("banks")) {
                    JsonObject bo = b.getAsJsonObject();
                    BankCard c = new BankCard();
                    c.id = str(bo, "accbank_id", "");
                    c.bankName = str(bo, "bank_name", "");
                    c.account = str(bo, "account", "");
                    c.branch = str(bo, "branch", "");
                    c.province = str(bo, "province", "");
                    c.city = str(bo, "city", "");
                    c.area = str(bo, "area", "");
                    c.img = str(bo, "img_url", "");
                    u.banks.add(c);
                }
            }
            users.put(u.id, u);
        }
        for (User u : users.values()) {
            User inviter = users.get(u.invitedBy);
            if (inviter != null) {
                Invite inv = new Invite();
                inv.id = nextId();
                inv.inviter = inviter;
                inv.invitee = u;
                inv.time = u.regTime;
                inv.status = "已注册";
                invites.add(inv);
            }
        }
        for (JsonElement e : content.getAsJsonArray("projects")) {
            JsonObject o = e.getAsJsonObject();
            Project p = new Project();
            p.id = str(o, "project_id", "");
            p.name = str(o, "name", "");
            p.apr = dbl(o, "apr", 0);
            p.subsidyApr = dbl(o, "subsidy_apr", 0);
            p.period = (int) dbl(o, "period", 1);
            p.unit = str(o, "unit", "month");
            p.amount = dbl(o, "amount", 0);
            p.available = dbl(o, "available_amount", p.amount);
            p.baseAmount = (int) dbl(o, "base_amount", 100);
            p.unitAmount = (int) dbl(o, "unit_amount", 100);
            p.status = (int) dbl(o, "status", 1);
            p.amateur = bool(o, "is_amateur");
            p.exchange = bool(o, "is_exchange");
            p.recommend = bool(o, "recommend");
            p.publishTime = day(o, "publish_days");
            p.repay = str(o, "repay", "once");
            p.periodTag = str(o, "period_tag", "");
            p.periodDesc = str(o, "period_desc", "");
            p.periodBg = str(o, "period_bg", "#F35E3E");
            p.icon = str(o, "icon_url", "");
            p.vouchName = str(o, "vouch_name", "");
            p.description = str(o, "description", "");
            p.exchangeName = str(o, "exchange_name", "");
            p.exchangeTitle = str(o, "exchange_title", "");
            p.exchangeContent = str(o, "exchange_content", "");
            p.ruleContent = str(o, "rule_content", "");
            p.registerRule = str(o, "register_rule", "");
            p.assetsRule = str(o, "assets_rule", "");
            projects.put(p.id, p);
        }
        for (JsonElement e : content.getAsJsonArray("coupons")) {
            JsonObject o = e.getAsJsonObject();
            Coupon c = coupon(o, users.get(str(o, "user_id", "")));
            c.id = str(o, "coupon_id", c.id);
            c.status = (int) dbl(o, "status", 1);
            if (o.has("use_days")) {
                c.useTime = day(o, "use_days");
            }
            coupons.put(c.id, c);
        }
        for (JsonElement e : content.getAsJsonArray("investments")) {
            JsonObject o = e.getAsJsonObject();
            Investment inv = new Investment();
            inv.id = str(o, "invest_log_id", "");
            inv.user = users.get(str(o, "user_id", ""));
            inv.project = projects.get(str(o, "project_id", ""));
            inv.amount = dbl(o, "amount", 0);
            inv.time = day(o, "days");
            inv.from = "android_licaifan";
            buildSchedule(inv.schedule, inv.project, inv.amount, inv.time, 0);
            investments.put(inv.id, inv);
            inv.project.investments.add(inv);
            addLog(inv.user, "invest", "投资", inv.project.name, -inv.amount, inv.time, inv.user.balance);
            // Repayments already due are history: paid, logged, already inside the seeded balance.
            for (Repay r : inv.schedule) {
                if (r.date <= System.currentTimeMillis()) {
                    r.paid = true;
                    addLog(inv.user, "payment", "回款", inv.project.name, r.capital + r.interest, r.date, inv.user.balance);
                }
            }
        }
        for (JsonElement e : content.getAsJsonArray("transfers")) {
            JsonObject o = e.getAsJsonObject();
            Transfer t = new Transfer();
            t.id = str(o, "transfer_id", "");
            t.investment = investments.get(str(o, "invest_log_id", ""));
            t.amount = dbl(o, "amount", 0);
            t.available = t.amount;
            t.discount = dbl(o, "discount", 0);
            t.addtime = day(o, "days");
            t.timeEnd = t.addtime + 7 * Fmt.DAY;
            transfers.put(t.id, t);
        }
        for (JsonElement e : content.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = str(o, "msg_id", "");
            m.user = users.get(str(o, "user_id", ""));
            m.title = str(o, "title", "");
            m.content = str(o, "content", "");
            m.at = day(o, "days");
            m.read = bool(o, "read");
            messages.put(m.id, m);
        }
        for (JsonElement e : content.getAsJsonArray("notices")) {
            Notice n = notice(e.getAsJsonObject());
            notices.put(n.id, n);
        }
        for (JsonElement e : content.getAsJsonArray("announcements")) {
            Notice n = notice(e.getAsJsonObject());
            announcements.put(n.id, n);
        }
        Collections.sort(logs, (a, b) -> Long.compare(a.time, b.time));
        long id = 1;
        for (LogEntry l : logs) {
            l.id = id++;
        }
        mNextLogId = id;
    }

    private Notice notice(JsonObject o) {
        Notice n = new Notice();
        n.id = str(o, "id", "");
        n.title = str(o, "title", "");
        n.content = str(o, "content", "");
        n.instr = str(o, "instr", "");
        n.img = str(o, "imgurl", "");
        n.addtime = day(o, "days");
        return n;
    }

    Coupon coupon(JsonObject o, User owner) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.user = owner;
        c.type = str(o, "type", "cash_coupon");
        c.name = str(o, "name", "");
        c.value = dbl(o, "value", 0);
        c.unit = str(o, "unit", "元");
        c.minLimit = dbl(o, "min_limit", 0);
        c.maxLimit = dbl(o, "max_limit", 1000000);
        c.condition = str(o, "condition", "");
        c.description = str(o, "coupon_description", "");
        c.tag = str(o, "tag", "");
        c.bgcolor = str(o, "bgcolor", "#F35E3E");
        c.manual = str(o, "manual", "");
        c.timeEnd = today + (int) dbl(o, "end_days", 30) * Fmt.DAY + Fmt.DAY - 1000;
        return c;
    }

    // ---------------------------------------------------------------- ids, logs

    String nextId() {
        return String.valueOf(++mNextId);
    }

    String token() {
        byte[] b = new byte[20];
        mRandom.nextBytes(b);
        return Crypto.hex(b);
    }

    String code() {
        return String.format("%06d", mRandom.nextInt(1000000));
    }

    LogEntry addLog(User u, String cat, String title, String subtitle, double income, long time, double balance) {
        LogEntry l = new LogEntry();
        l.id = mNextLogId++;
        l.user = u;
        l.cat = cat;
        l.title = title;
        l.subtitle = subtitle;
        l.income = Fmt.round2(income);
        l.balance = Fmt.round2(balance);
        l.time = time;
        logs.add(l);
        return l;
    }

    void message(User u, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.user = u;
        m.title = title;
        m.content = content;
        m.at = System.currentTimeMillis();
        messages.put(m.id, m);
    }

    /** A notice for one user, listed under 站内信 (noticelist). */
    void notice(User u, String title, String content) {
        Notice n = new Notice();
        n.id = nextId();
        n.user = u;
        n.title = title;
        n.content = content;
        n.addtime = System.currentTimeMillis();
        notices.put(n.id, n);
    }

    // ---------------------------------------------------------------- users and tokens

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The password as typed, or as the client's SHA512(SHA1(pwd)) helper would send it. */
    static boolean passwordMatches(String stored, String given) {
        return stored.equals(given) || Crypto.sha512Hex(Crypto.sha1Hex(stored)).equals(given);
    }

    User newUser(String mobile, String password, String device) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = password;
        u.username = "lcf_" + mobile.substring(Math.max(0, mobile.length() - 4)) + u.id.substring(u.id.length() - 2);
        u.regTime = System.currentTimeMillis();
        if (device.length() > 0) {
            u.devices.add(device);
        }
        users.put(u.id, u);
        for (JsonElement e : content.getAsJsonArray("new_user_coupons")) {
            Coupon c = coupon(e.getAsJsonObject(), u);
            coupons.put(c.id, c);
        }
        message(u, "注册成功", "欢迎加入理财范，新手红包与加息券已发放到您的账户，请在有效期内使用。");
        return u;
    }

    /** A new token set for the user (a login from that device). */
    Map<String, Object> openSession(User u, String device) {
        Session s = new Session();
        s.user = u;
        s.device = device;
        s.refreshToken = token();
        s.refreshSalt = token().substring(0, 16);
        s.refreshExpires = System.currentTimeMillis() + refreshLifetimeSeconds * 1000;
        if (device.length() > 0 && u.deviceCheck) {
            // A login from another device ends the sessions of the old one (errno 104 there).
            for (Session other : refreshTokens.values()) {
                if (other.user == u && !other.revoked && other.device.length() > 0 && !other.device.equals(device)) {
                    other.revoked = true;
                }
            }
            u.devices.add(device);
        }
        refreshTokens.put(s.refreshToken, s);
        return issueAccess(s);
    }

    private Map<String, Object> issueAccess(Session s) {
        AccessToken a = new AccessToken();
        a.session = s;
        a.salt = token().substring(0, 16);
        a.expires = System.currentTimeMillis() + accessLifetimeSeconds * 1000;
        String token = token();
        accessTokens.put(token, a);
        s.accessSalt = a.salt;
        return Fmt.map("access_token", token, "access_salt", a.salt, "refresh_token", s.refreshToken,
                "refresh_salt", s.refreshSalt, "expires_in", accessLifetimeSeconds,
                "mobile", s.user.mobile, "user_id", s.user.id);
    }

    /** grant_type=refresh_token: the old access token turns expired (103), a new one is issued. */
    Map<String, Object> refresh(String refreshToken, String salt) {
        Session s = refreshTokens.get(refreshToken);
        // The client stores access_salt in its refresh_salt slot, so either salt is accepted.
        if (s == null || !(salt.equals(s.refreshSalt) || salt.equals(s.accessSalt))) {
            throw new Req.ApiError(102, "refresh_token无效，请重新登录");
        }
        if (s.revoked) {
            throw new Req.ApiError(104, "您的账号已在其他设备登录");
        }
        if (s.refreshExpires < System.currentTimeMillis()) {
            throw new Req.ApiError(105, "登录已过期，请重新登录");
        }
        for (AccessToken a : accessTokens.values()) {
            if (a.session == s && a.expires > System.currentTimeMillis()) {
                a.expires = System.currentTimeMillis();
            }
        }
        return issueAccess(s);
    }

    User userForToken(String token, String salt) {
        if (token.length() == 0) {
            throw new Req.ApiError(106, "请先登录");
        }
        AccessToken a = accessTokens.get(token);
        if (a == null || !a.salt.equals(salt)) {
            throw new Req.ApiError(105, "登录已过期，请重新登录");
        }
        if (a.session.revoked) {
            throw new Req.ApiError(104, "您的账号已在其他设备登录");
        }
        if (a.expires <= System.currentTimeMillis()) {
            throw new Req.ApiError(103, "access_token已过期，请使用refresh_token进行刷新");
        }
        return a.session.user;
    }

    void endSessions(User u) {
        for (Session s : refreshTokens.values()) {
            if (s.user == u) {
                s.revoked = true;
            }
        }
    }

    String issueCode(String purpose, String mobile, String channel) {
        String c = code();
        codes.put(purpose + ":" + mobile, c);
        lastCodes.put(mobile, c);
        System.out.println("[licaifan stand-in] " + channel + " code for " + mobile + " (" + purpose + "): " + c);
        return c;
    }

    boolean checkCode(String purpose, String mobile, String code, boolean consume) {
        String key = purpose + ":" + mobile;
        String c = codes.get(key);
        if (c == null || !c.equals(code)) {
            return false;
        }
        if (consume) {
            codes.remove(key);
        }
        return true;
    }

    // ---------------------------------------------------------------- money

    /** Repayments of capital over a project's remaining term, starting the day after 'start'. */
    void buildSchedule(List<Repay> out, Project p, double capital, long start, double extraApr) {
        out.clear();
        double apr = p.apr + extraApr;
        long begin = Fmt.startOfDay(start) + Fmt.DAY;
        if ("day".equals(p.unit)) {
            Repay r = new Repay();
            r.date = begin + p.period * Fmt.DAY;
            r.capital = capital;
            r.interest = Fmt.round2(capital * apr * p.period / 365);
            out.add(r);
        } else if ("monthly".equals(p.repay)) {
            for (int i = 1; i <= p.period; i++) {
                Repay r = new Repay();
                r.date = Fmt.addMonths(begin, i);
                r.interest = Fmt.round2(capital * apr / 12);
                r.capital = i == p.period ? capital : 0;
                out.add(r);
            }
        } else {
            Repay r = new Repay();
            r.date = Fmt.addMonths(begin, p.period);
            r.capital = capital;
            r.interest = Fmt.round2(capital * apr * p.period / 12);
            out.add(r);
        }
    }

    /** Extra yearly rate of a rate coupon, as a fraction. */
    static double couponApr(Coupon c) {
        return c != null && "coupon".equals(c.type) ? c.value / 100 : 0;
    }

    /** Checks an investment and returns the coupon to use (or null); throws what the page shows. */
    Coupon checkInvest(User u, Project p, double amount, String couponId) {
        if (p.status == 0) {
            throw new Req.ApiError(2101, "项目尚未开始募集");
        }
        if (p.status != 1 || p.available <= 0) {
            throw new Req.ApiError(2102, "项目已满额");
        }
        if (!u.custodyAccount) {
            throw new Req.ApiError(2103, "请先开通银行存管账户");
        }
        if (p.amateur && isVeteran(u)) {
            throw new Req.ApiError(2104, "此项目为新手专享");
        }
        if (amount < p.baseAmount && amount < p.available) {
            throw new Req.ApiError(2105, "投资金额不能低于" + p.baseAmount + "元");
        }
        if (amount % p.unitAmount != 0 && amount != p.available) {
            throw new Req.ApiError(2106, "投资金额须为" + p.unitAmount + "元的整数倍");
        }
        if (amount > p.available) {
            throw new Req.ApiError(2107, "投资金额超过项目剩余可投金额" + Fmt.money(p.available) + "元");
        }
        double rest = p.available - amount;
        if (rest > 0 && rest < p.baseAmount) {
            throw new Req.ApiError(2108, "为保障项目正常融资，项目剩余金额不能低于最低起投金额！");
        }
        Coupon c = null;
        if (couponId.length() > 0) {
            c = coupons.get(couponId);
            if (c == null || c.user != u || c.status != 1 || c.timeEnd < System.currentTimeMillis()) {
                throw new Req.ApiError(2109, "优惠券不可用");
            }
            if (amount < c.minLimit || amount > c.maxLimit) {
                throw new Req.ApiError(2110, "优惠券不符合规则，请重新选择");
            }
        }
        double pay = amount - (c != null && "cash_coupon".equals(c.type) ? c.value : 0);
        if (pay > u.balance + 1e-6) {
            throw new Req.ApiError(2111, "账户余额不足，请先充值");
        }
        return c;
    }

    boolean isVeteran(User u) {
        for (Investment i : investments.values()) {
            if (i.user == u) {
                return true;
            }
        }
        return false;
    }

    /** Invests: the project's remaining amount and the user's balance go down. */
    Investment invest(User u, Project p, double amount, String couponId, String from) {
        Coupon c = checkInvest(u, p, amount, couponId);
        double cash = c != null && "cash_coupon".equals(c.type) ? c.value : 0;
        Investment inv = new Investment();
        inv.id = nextId();
        inv.user = u;
        inv.project = p;
        inv.amount = amount;
        inv.time = System.currentTimeMillis();
        inv.coupon = c;
        inv.from = from;
        buildSchedule(inv.schedule, p, amount, inv.time, couponApr(c));
        investments.put(inv.id, inv);
        p.investments.add(inv);
        p.available = Fmt.round2(p.available - amount);
        if (p.available <= 0) {
            p.status = 2;
        }
        u.balance = Fmt.round2(u.balance - amount + cash);
        if (c != null) {
            c.status = 2;
            c.useTime = inv.time;
        }
        addLog(u, "invest", "投资", p.name, -(amount - cash), inv.time, u.balance);
        message(u, "投资成功", "您已成功投资" + p.name + " " + Fmt.money(amount) + "元，次日起计息。");
        return inv;
    }

    void recharge(User u, double amount) {
        if (amount <= 0) {
            throw new Req.ApiError(2201, "充值金额不能为0");
        }
        if (!u.custodyAccount) {
            throw new Req.ApiError(2103, "请先开通银行存管账户");
        }
        if (u.banks.isEmpty()) {
            throw new Req.ApiError(2202, "请先绑定银行卡");
        }
        u.balance = Fmt.round2(u.balance + amount);
        BankCard card = u.banks.get(0);
        LogEntry l = addLog(u, "recharge", "充值", card.bankName + " " + card.account, amount, System.currentTimeMillis(), u.balance);
        l.bank = card.bankName;
        l.account = card.account;
        l.icon = card.img;
    }

    double withdrawFee(User u) {
        JsonObject w = content.getAsJsonObject("withdraw");
        return u.freeWithdrawals > 0 ? 0 : w.get("fee").getAsDouble();
    }

    double withdrawnToday(User u) {
        double sum = 0;
        for (LogEntry l : logs) {
            if (l.user == u && "withdraw".equals(l.cat) && Fmt.startOfDay(l.time) == Fmt.startOfDay(System.currentTimeMillis())) {
                sum -= l.income;
            }
        }
        return sum;
    }

    LogEntry withdraw(User u, double amount) {
        if (amount <= 0) {
            throw new Req.ApiError(2301, "提现金额不能为0");
        }
        if (u.banks.isEmpty()) {
            throw new Req.ApiError(2202, "请先绑定银行卡");
        }
        if (amount > u.balance + 1e-6) {
            throw new Req.ApiError(2302, "提现金额超过可用余额");
        }
        double limit = content.getAsJsonObject("withdraw").get("daily_limit").getAsDouble();
        if (withdrawnToday(u) + amount > limit) {
            throw new Req.ApiError(2303, "超过单日提现限额");
        }
        double fee = withdrawFee(u);
        if (amount <= fee) {
            throw new Req.ApiError(2304, "提现金额须大于手续费" + Fmt.money(fee) + "元");
        }
        if (u.freeWithdrawals > 0) {
            u.freeWithdrawals--;
        }
        u.balance = Fmt.round2(u.balance - amount);
        BankCard card = u.banks.get(0);
        LogEntry l = addLog(u, "withdraw", "提现", card.bankName + " " + card.account, -amount, System.currentTimeMillis(), u.balance);
        l.bank = card.bankName;
        l.account = card.account;
        l.fee = fee;
        l.icon = card.img;
        l.status = "处理中";
        return l;
    }

    // ---------------------------------------------------------------- creditor rights

    /** Capital of an investment still held by its lender (not sold, not repaid). */
    double heldCapital(Investment inv) {
        double unpaidCapital = 0;
        for (Repay r : inv.schedule) {
            if (!r.paid) {
                unpaidCapital += r.capital;
            }
        }
        return Fmt.round2(unpaidCapital - inv.transferred);
    }

    /** Capital of an investment listed for sale and not yet sold. */
    double onSale(Investment inv) {
        double sum = 0;
        for (Transfer t : transfers.values()) {
            if (t.investment == inv && t.status == 1) {
                sum += t.available;
            }
        }
        return sum;
    }

    double transferable(Investment inv) {
        if (inv.project.status != 3 && inv.project.status != 2) {
            return 0;
        }
        return Fmt.round2(Math.max(0, heldCapital(inv) - onSale(inv)));
    }

    long endDate(Investment inv) {
        return inv.schedule.isEmpty() ? inv.time : inv.schedule.get(inv.schedule.size() - 1).date;
    }

    Transfer submitTransfer(User u, Investment inv, double amount, double discount) {
        if (inv == null || inv.user != u) {
            throw new Req.ApiError(2401, "投资记录不存在");
        }
        double max = transferable(inv);
        if (max <= 0) {
            throw new Req.ApiError(2402, "该投资暂不可转让");
        }
        if (amount <= 0 || amount > max + 1e-6) {
            throw new Req.ApiError(2403, "转让金额须在0至" + Fmt.money(max) + "元之间");
        }
        if (amount % 100 != 0 && Math.abs(amount - max) > 1e-6) {
            throw new Req.ApiError(2404, "转让金额须为100元的整数倍");
        }
        // A negative discount is a markup: at most the sold share's interest still to come.
        double markup = Views.sumInterest(inv.schedule, false) * keptShare(inv) * amount / max;
        if (discount < -markup - 0.005 || discount > amount * 0.1) {
            throw new Req.ApiError(2405, "折让金额不合规");
        }
        Transfer t = new Transfer();
        t.id = nextId();
        t.investment = inv;
        t.amount = amount;
        t.available = amount;
        t.discount = discount;
        t.addtime = System.currentTimeMillis();
        t.timeEnd = Math.min(endDate(inv) - Fmt.DAY, t.addtime + 7 * Fmt.DAY);
        transfers.put(t.id, t);
        message(u, "债权转让发布成功", "您的" + inv.project.name + "债权转让已发布，转让金额" + Fmt.money(amount) + "元。");
        return t;
    }

    void cancelTransfer(User u, Transfer t) {
        if (t == null || t.investment.user != u) {
            throw new Req.ApiError(2406, "转让记录不存在");
        }
        if (t.status != 1) {
            throw new Req.ApiError(2407, "该转让已结束，无法撤销");
        }
        t.status = t.buys.isEmpty() ? 3 : 2;
    }

    /** What a buyer pays for 'amount' of capital: capital less its share of the discount. */
    static double transferPrice(Transfer t, double amount) {
        return Fmt.round2(amount - t.discount * amount / t.amount);
    }

    /** Buys part of a transfer: buyer pays, seller is paid, the future repayments are shared. */
    TransferBuy buyTransfer(User buyer, Transfer t, double amount) {
        if (t == null) {
            throw new Req.ApiError(2501, "债权不存在");
        }
        if (t.status != 1 || t.available <= 0) {
            throw new Req.ApiError(2502, "该债权已转让完毕");
        }
        if (t.investment.user == buyer) {
            throw new Req.ApiError(2503, "不能认购自己转让的债权");
        }
        if (!buyer.custodyAccount) {
            throw new Req.ApiError(2103, "请先开通银行存管账户");
        }
        if (amount <= 0 || amount > t.available + 1e-6) {
            throw new Req.ApiError(2504, "认购金额须在0至" + Fmt.money(t.available) + "元之间");
        }
        if (amount % 100 != 0 && Math.abs(amount - t.available) > 1e-6) {
            throw new Req.ApiError(2505, "认购金额须为100元的整数倍");
        }
        double price = transferPrice(t, amount);
        if (price > buyer.balance + 1e-6) {
            throw new Req.ApiError(2111, "账户余额不足，请先充值");
        }
        Investment inv = t.investment;
        User seller = inv.user;
        TransferBuy b = new TransferBuy();
        b.id = nextId();
        b.transfer = t;
        b.buyer = buyer;
        b.amount = amount;
        b.paid = price;
        b.time = System.currentTimeMillis();
        // The buyer takes amount/unpaid-capital of every repayment still to come.
        double share = amount / Math.max(1e-9, sumUnpaidCapital(inv));
        for (Repay r : inv.schedule) {
            if (!r.paid) {
                Repay mine = new Repay();
                mine.date = r.date;
                mine.capital = Fmt.round2(r.capital * share);
                mine.interest = Fmt.round2(r.interest * share);
                b.schedule.add(mine);
            }
        }
        buys.put(b.id, b);
        t.buys.add(b);
        t.available = Fmt.round2(t.available - amount);
        if (t.available <= 0) {
            t.status = 2;
        }
        inv.transferred = Fmt.round2(inv.transferred + amount);
        buyer.balance = Fmt.round2(buyer.balance - price);
        seller.balance = Fmt.round2(seller.balance + price);
        long now = b.time;
        addLog(buyer, "invest", "债权认购", inv.project.name, -price, now, buyer.balance);
        addLog(seller, "transfer", "债权转让", inv.project.name, price, now, seller.balance);
        message(buyer, "债权认购成功", "您已成功认购" + inv.project.name + "债权" + Fmt.money(amount) + "元，实付" + Fmt.money(price) + "元。");
        message(seller, "债权转让成交", "您转让的" + inv.project.name + "债权已成交" + Fmt.money(amount) + "元，到账" + Fmt.money(price) + "元。");
        return b;
    }

    private static double sumUnpaidCapital(Investment inv) {
        double s = 0;
        for (Repay r : inv.schedule) {
            if (!r.paid) {
                s += r.capital;
            }
        }
        return s;
    }

    /** Share of a repayment that stays with the original lender (the rest went to buyers). */
    double keptShare(Investment inv) {
        double unpaid = sumUnpaidCapital(inv);
        return unpaid <= 0 ? 1 : Math.max(0, (unpaid - inv.transferred) / unpaid);
    }

    /** Pays every repayment that has fallen due since the last call. */
    void settle() {
        long now = System.currentTimeMillis();
        for (Investment inv : investments.values()) {
            for (Repay r : inv.schedule) {
                if (!r.paid && r.date <= now) {
                    double kept = keptShare(inv);
                    r.paid = true;
                    double money = Fmt.round2((r.capital + r.interest) * kept);
                    inv.user.balance = Fmt.round2(inv.user.balance + money);
                    addLog(inv.user, "payment", "回款", inv.project.name, money, now, inv.user.balance);
                }
            }
        }
        for (TransferBuy b : buys.values()) {
            for (Repay r : b.schedule) {
                if (!r.paid && r.date <= now) {
                    r.paid = true;
                    b.buyer.balance = Fmt.round2(b.buyer.balance + r.capital + r.interest);
                    addLog(b.buyer, "payment", "回款", b.transfer.investment.project.name, r.capital + r.interest, now, b.buyer.balance);
                }
            }
        }
    }
}

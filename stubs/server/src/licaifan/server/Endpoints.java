// Stand-in for the company's server (licaifan app), written for this project: the /appapi/<name> JSON endpoints.
package licaifan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;

import licaifan.server.Model.Coupon;
import licaifan.server.Model.Investment;
import licaifan.server.Model.Invite;
import licaifan.server.Model.LogEntry;
import licaifan.server.Model.Message;
import licaifan.server.Model.Notice;
import licaifan.server.Model.Project;
import licaifan.server.Model.Repay;
import licaifan.server.Model.Transfer;
import licaifan.server.Model.TransferBuy;
import licaifan.server.Model.User;
import licaifan.server.Req.ApiError;
import licaifan.server.Req.Reply;

/** The JSON endpoints, by path name. Field names are those network/ApiEngine sends. */
final class Endpoints {

    interface Handler {
        Object handle(Req r);
    }

    private final StandInServer mServer;
    private final Store s;
    private final Views v;
    private final Random mRandom = new Random();

    Endpoints(StandInServer server) {
        mServer = server;
        s = server.store;
        v = new Views(s);
    }

    void register(Map<String, Handler> m) {
        // ---- start path
        m.put("servertime", r -> System.currentTimeMillis() / 1000);
        m.put("publickey", r -> mServer.crypto.certificatePem());
        m.put("carousel", r -> s.content.get("carousel"));
        m.put("rolling", r -> s.content.get("marquee"));
        m.put("dingqifan", this::homeRecommend);
        m.put("exchangeproduct", this::homeExchange);
        m.put("refreshbackgrounddata", this::refreshBackground);
        m.put("issignin", r -> Fmt.map("is_signin", r.user().signInDays.contains(Fmt.date(System.currentTimeMillis()))));
        m.put("signinavailable", r -> Fmt.map("signin_available", r.user() != null));
        m.put("signininfo", this::signInInfo);
        m.put("signinawards", this::signInAwards);
        m.put("signin", this::signIn);
        m.put("checkin", this::checkIn);
        m.put("checkinstatus", r -> Fmt.map("checkined", r.user().signInDays.contains(Fmt.date(System.currentTimeMillis())) ? "1" : "0"));
        m.put("myinfo", r -> v.userInfo(r.user()));
        m.put("exchangeopen", r -> exchangeProjects().isEmpty() ? "0" : "1");
        m.put("dingqilist", this::projectList);
        m.put("exchangelist", this::exchangeList);
        m.put("transferlist", this::transferList);
        m.put("carousel2", r -> s.content.get("carousel2"));
        m.put("menu", r -> s.content.get("menu"));
        m.put("aboutus", r -> s.content.get("aboutus"));
        m.put("discoverynotice", this::discoveryNotice);
        m.put("popup", this::popup);
        m.put("popupclose", this::popupClose);
        m.put("loadimage", r -> s.content.get("launch_image").getAsString());
        m.put("newversion", this::newVersion);
        m.put("newhander", this::newHander);

        // ---- sign-in jobs
        m.put("login", this::login);
        m.put("sendcheckmobilecode", this::sendCheckMobileCode);
        m.put("checklogincode", this::checkLoginCode);
        m.put("sendcode", this::sendRegisterCode);
        m.put("verifycode", this::verifyCode);
        m.put("register", this::register);
        m.put("sendforgotpwdcode", this::sendForgotCode);
        m.put("resetforgotpwd", this::resetForgotPassword);
        m.put("resetpwd", this::resetPassword);

        // ---- projects and investing
        m.put("project2016", r -> v.projectDetail(project(r.need("项目", "project_id"))));
        m.put("projectinvestlog", this::projectInvestLog);
        m.put("expectearning", this::expectEarning);
        m.put("investinfo", this::investInfo);
        m.put("coupon2016", this::coupons);
        m.put("exchangecode", this::exchangeCode);
        m.put("agreeexchangeaccount", r -> r.user().exchangeAccounts.contains(exchangeKey(r)) ? "1" : "0");
        m.put("createexchangeaccount", this::createExchangeAccount);

        // ---- account
        m.put("accountstat", this::accountStat);
        m.put("accountlog2016", r -> tradeLogs(r, null));
        m.put("rechargelog2016", r -> tradeLogs(r, "recharge"));
        m.put("investmentlog2016", r -> tradeLogs(r, "invest"));
        m.put("paymentlog2016", r -> tradeLogs(r, "payment"));
        m.put("withdrawlog2016", this::withdrawLogs);
        m.put("withdrawfee", this::withdrawFee);
        m.put("dingqiinvestlog", this::userInvestments);
        m.put("investproject", this::investProject);
        m.put("projectgainlog", this::projectGainLog);
        m.put("gainlog", this::gainLog);
        m.put("repaycalendar", this::repayCalendar);
        m.put("repaydate", this::repayDate);
        m.put("feedback", this::feedback);
        m.put("clientid", r -> {
            r.user().cid = r.need("cid", "cid");
            return null;
        });
        m.put("uploadavatar", this::uploadAvatar);

        // ---- messages and notices
        m.put("messages", this::userMessages);
        m.put("message", this::userMessage);
        m.put("readmsgs", this::readAllMessages);
        m.put("delmessage", this::deleteMessage);
        m.put("getunreadmsgscount", this::unreadCount);
        m.put("noticelist", this::noticeList);
        m.put("noticeread", this::noticeRead);
        m.put("gonggaolist", this::announcementList);

        // ---- creditor rights
        m.put("transfer", this::transferDetail);
        m.put("transferinvestlist", this::transferInvestList);
        m.put("transferinfo", this::transferBuyInfo);
        m.put("mytransfer2016", this::boughtTransfers);
        m.put("transfergainlog", this::boughtGainLog);
        m.put("mytransfer", this::myTransfers);
        m.put("totransfer", this::toTransfer);
        m.put("transfersubmit", this::submitTransfer);
        m.put("transfercancel", this::cancelTransfer);

        // ---- invites
        m.put("inviteshare", this::inviteShare);
        m.put("inviteaward", this::inviteAward);
        m.put("invitethankaward", this::thanksAward);

        // ---- what only the old engines and the v2 DataEngine ask for
        new Legacy(s, m).register(m);
    }

    // ================================================================ helpers

    private Project project(String id) {
        Project p = s.projects.get(id);
        if (p == null) {
            throw new ApiError(2001, "项目不存在");
        }
        return p;
    }

    private Investment ownInvestment(Req r, String id) {
        Investment inv = s.investments.get(id);
        if (inv == null || inv.user != r.user()) {
            throw new ApiError(2401, "投资记录不存在");
        }
        return inv;
    }

    private static long num(String s, long def) {
        try {
            return s == null || s.length() == 0 ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page (1-based) of a list. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Items after the one whose id is minId (the list is in display order), at most size of them. */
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

    private static int sortRank(int status) {
        return status == 1 ? 0 : status == 0 ? 1 : status;
    }

    private List<Project> projects(boolean exchange, String periodType) {
        List<Project> list = new ArrayList<>();
        for (Project p : s.projects.values()) {
            if (p.exchange == exchange && (periodType.length() == 0 || "0".equals(periodType)
                    || Views.periodType(p).equals(periodType))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((Project p) -> sortRank(p.status)).thenComparing(p -> -p.publishTime));
        return list;
    }

    private List<Project> exchangeProjects() {
        return projects(true, "");
    }

    // ================================================================ home, lists, discovery

    private Object homeRecommend(Req r) {
        List<Object> out = new ArrayList<>();
        for (Project p : projects(false, "")) {
            if (p.recommend && p.status <= 2 && out.size() < 3) {
                out.add(v.homeProject(p));
            }
        }
        return out;
    }

    private Object homeExchange(Req r) {
        for (Project p : exchangeProjects()) {
            return v.homeExchange(p);
        }
        throw new ApiError(2002, "暂无交易所产品");
    }

    private Object refreshBackground(Req r) {
        JsonObject t = s.content.getAsJsonObject("totals");
        double invested = t.get("invest_amount").getAsDouble();
        for (Investment i : s.investments.values()) {
            invested += i.amount;
        }
        long users = t.get("user_number").getAsLong() + s.users.size();
        return Fmt.map("total_invest_amount", Fmt.money(invested), "total_user_number", String.valueOf(users));
    }

    private static final String[] PERIOD_TITLES = {
            "全部项目：精选直投项目，期限1-12个月",
            "长期项目：期限6个月以上，收益更高",
            "中期项目：期限4-6个月，稳健之选",
            "短期项目：期限3个月以内，灵活周转"};

    private Object projectList(Req r) {
        String type = r.get("type", "period_type", "period");
        int size = r.getInt(10, "page_size");
        int page = r.getInt(1, "page");
        List<Object> list = new ArrayList<>();
        for (Project p : page(projects(false, type), page, size)) {
            list.add(v.listProject(p));
        }
        int t = (int) num(type, 0);
        return Fmt.map("title", PERIOD_TITLES[t >= 0 && t < 4 ? t : 0], "list", list);
    }

    private Object exchangeList(Req r) {
        String type = r.get("type", "period_type", "period");
        int size = r.getInt(10, "page_size");
        int page = r.getInt(1, "page");
        List<Object> list = new ArrayList<>();
        for (Project p : page(projects(true, type), page, size)) {
            list.add(v.listProject(p));
        }
        JsonObject head = s.content.getAsJsonObject("exchange_list");
        return Fmt.map("imgurl", head.get("imgurl").getAsString(), "linkurl", head.get("linkurl").getAsString(), "list", list);
    }

    private Object discoveryNotice(Req r) {
        Notice latest = null;
        for (Notice n : s.announcements.values()) {
            if (latest == null || n.addtime > latest.addtime) {
                latest = n;
            }
        }
        if (latest == null) {
            throw new ApiError(2003, "暂无公告");
        }
        return Views.announcement(latest);
    }

    private Object announcementList(Req r) {
        List<Notice> all = new ArrayList<>(s.announcements.values());
        all.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        List<Object> out = new ArrayList<>();
        for (Notice n : afterId(all, n -> n.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(Views.announcement(n));
        }
        return out;
    }

    private Object popup(Req r) {
        JsonObject popup = s.content.getAsJsonObject("popup");
        String id = popup.get("popup_id").getAsString();
        String who = r.get("user_id").length() > 0 ? "user:" + r.get("user_id") : "device:" + r.get("device_id");
        List<String> closed = s.closedPopups.get(who);
        if (closed != null && closed.contains(id)) {
            throw new ApiError(2004, "暂无弹窗");
        }
        return popup;
    }

    private Object popupClose(Req r) {
        String id = r.need("popup_id", "popup_id");
        for (String who : new String[]{"device:" + r.get("device_id"), "user:" + r.get("user_id")}) {
            if (who.endsWith(":")) {
                continue;
            }
            s.closedPopups.computeIfAbsent(who, k -> new ArrayList<>()).add(id);
        }
        // The app closes by device; a user seen on that device does not see it again either.
        for (Model.Session session : s.refreshTokens.values()) {
            if (session.device.equals(r.get("device_id"))) {
                s.closedPopups.computeIfAbsent("user:" + session.user.id, k -> new ArrayList<>()).add(id);
            }
        }
        return null;
    }

    /** The version on offer; available "1" when it is newer than the client's "ver". */
    private Object newVersion(Req r) {
        JsonObject offer = s.content.getAsJsonObject("new_version").deepCopy();
        String[] latest = offer.getAsJsonObject("detail").get("ver").getAsString().split("\\.");
        String[] own = r.get("ver").split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(latest.length, own.length); i++) {
            cmp = Integer.compare(i < latest.length ? Integer.parseInt(latest[i]) : 0,
                    i < own.length && own[i].matches("\\d+") ? Integer.parseInt(own[i]) : 0);
        }
        offer.addProperty("available", cmp > 0 ? "1" : "0");
        return offer;
    }

    private Object newHander(Req r) {
        for (Project p : projects(false, "")) {
            if (p.amateur) {
                return Fmt.map("project_id", p.id, "name", p.name, "status", p.status, "apr", Fmt.num(p.apr),
                        "subsidy_apr", Fmt.num(p.subsidyApr), "period_desc", p.period + Views.unitText(p),
                        "is_amateur", "1", "gaintype_desc", Views.gainType(p), "min_threshold_desc", p.baseAmount + "元起投",
                        "available_amount", Fmt.num(p.available));
            }
        }
        throw new ApiError(2005, "暂无新手项目");
    }

    // ================================================================ sign-in (daily lottery)

    private String todayKey() {
        return Fmt.date(System.currentTimeMillis());
    }

    private List<Map<String, Object>> cards(boolean withPrize, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : s.content.getAsJsonArray("signin_awards")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> card = Fmt.map("type", o.get("type").getAsString(), "init_image", o.get("init_image").getAsString(),
                    "signin_image", o.get("signin_image").getAsString(), "goods_info", o.get("goods_info").getAsString());
            if (withPrize) {
                card.put("is_prize", i == u.signInPrize);
            }
            out.add(card);
            i++;
        }
        return out;
    }

    private Object signInAwards(Req r) {
        return Fmt.map("image", s.content.get("signin_background").getAsString(), "awards", cards(false, r.user()));
    }

    private Object signInInfo(Req r) {
        User u = r.user();
        if (!u.signInDays.contains(todayKey())) {
            throw new ApiError(2601, "今日尚未签到");
        }
        return Fmt.map("image", s.content.get("signin_background").getAsString(), "awards", cards(true, u));
    }

    /** Signs in for today and grants one of the three awards. */
    private Object signIn(Req r) {
        User u = r.user();
        if (u.signInDays.contains(todayKey())) {
            throw new ApiError(2602, "今日已签到");
        }
        int n = s.content.getAsJsonArray("signin_awards").size();
        u.signInPrize = mRandom.nextInt(n);
        u.signInDays.add(todayKey());
        JsonObject prize = s.content.getAsJsonArray("signin_awards").get(u.signInPrize).getAsJsonObject();
        String type = prize.get("type").getAsString();
        String goods = prize.get("goods_info").getAsString();
        double value = prize.get("value").getAsDouble();
        if ("bonus".equals(type)) {
            Coupon c = new Coupon();
            c.id = s.nextId();
            c.user = u;
            c.name = "签到" + goods;
            c.value = value;
            c.minLimit = 1000;
            c.condition = "单笔投资满1000元可用";
            c.description = "签到奖励";
            c.tag = "签到";
            c.manual = "投资时选择使用";
            c.timeEnd = s.today + 8 * Fmt.DAY - 1000;
            s.coupons.put(c.id, c);
        } else if ("jf".equals(type)) {
            u.score += (int) value;
        }
        s.notice(u, "签到奖励", "恭喜您今日签到获得" + goods + "。");
        return Fmt.map("image", s.content.get("signin_background").getAsString(), "awards", cards(true, u));
    }

    private Object checkIn(Req r) {
        Object info = signIn(r);
        return Fmt.map("checkined", "1", "signin", info);
    }

    // ================================================================ login and codes

    private Object login(Req r) {
        String grant = r.get("grant_type");
        if ("refresh_token".equals(grant)) {
            return s.refresh(r.need("refresh_token", "refresh_token"), r.get("refresh_salt"));
        }
        String mobile = r.need("手机号", "username", "mobile");
        String password = r.need("密码", "password");
        User u = s.userByMobile(mobile);
        if (u == null || !Store.passwordMatches(u.password, password)) {
            throw new ApiError(201, "手机号或密码错误");
        }
        String device = r.get("device_id");
        if (u.deviceCheck && device.length() > 0 && !u.devices.isEmpty() && !u.devices.contains(device)) {
            // A device this user never used: the code sent to the mobile and this ticket log it in.
            String ticket = s.token();
            s.tickets.put(ticket, new String[]{u.id, device});
            s.lastTicket = ticket;
            return new Reply("mobile_valid", Fmt.map("mobile", u.mobile, "ticket", ticket));
        }
        return s.openSession(u, device);
    }

    private Object sendCheckMobileCode(Req r) {
        String mobile = r.get("mobile");
        if (mobile.length() == 0 && s.lastTicket != null) {
            mobile = s.users.get(s.tickets.get(s.lastTicket)[0]).mobile;
        }
        if (s.userByMobile(mobile) == null) {
            throw new ApiError(202, "该手机号未注册");
        }
        s.issueCode("checkmobile", mobile, r.has("voice") ? "voice" : "sms");
        return null;
    }

    private Object checkLoginCode(Req r) {
        String mobile = r.need("手机号", "mobile");
        String ticket = r.need("ticket", "ticket");
        String code = r.need("验证码", "vcode", "code", "verify_code");
        String[] pending = s.tickets.get(ticket);
        User u = pending == null ? null : s.users.get(pending[0]);
        if (u == null || !u.mobile.equals(mobile)) {
            throw new ApiError(203, "验证已失效，请重新登录");
        }
        if (!s.checkCode("checkmobile", mobile, code, true)) {
            throw new ApiError(204, "验证码错误");
        }
        s.tickets.remove(ticket);
        return s.openSession(u, pending[1]);
    }

    private Object sendRegisterCode(Req r) {
        String mobile = r.need("手机号", "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(205, "手机号格式不正确");
        }
        if (s.userByMobile(mobile) != null) {
            throw new ApiError(206, "该手机号已注册");
        }
        s.issueCode("register", mobile, r.has("voice") ? "voice" : "sms");
        return null;
    }

    private Object verifyCode(Req r) {
        String mobile = r.need("手机号", "mobile");
        String code = r.need("验证码", "vcode", "code", "verify_code");
        for (String purpose : new String[]{"register", "forgot", "checkmobile"}) {
            if (s.checkCode(purpose, mobile, code, false)) {
                return null;
            }
        }
        throw new ApiError(204, "验证码错误");
    }

    private Object register(Req r) {
        String mobile = r.need("手机号", "mobile");
        String password = r.need("密码", "password");
        String code = r.need("验证码", "vcode", "code", "verify_code");
        if (s.userByMobile(mobile) != null) {
            throw new ApiError(206, "该手机号已注册");
        }
        if (!s.checkCode("register", mobile, code, true)) {
            throw new ApiError(204, "验证码错误");
        }
        User u = s.newUser(mobile, password, r.get("device_id"));
        // The v2 form sets the pay password and the real name at once.
        u.payPassword = r.get("pay_password");
        u.realname = r.get("realname");
        u.idcard = r.get("id_card");
        return Fmt.map("tip", s.content.get("register_tip").getAsString());
    }

    private Object sendForgotCode(Req r) {
        String mobile = r.need("手机号", "mobile");
        if (s.userByMobile(mobile) == null) {
            throw new ApiError(202, "该手机号未注册");
        }
        s.issueCode("forgot", mobile, r.has("voice") ? "voice" : "sms");
        return null;
    }

    private Object resetForgotPassword(Req r) {
        String mobile = r.need("手机号", "mobile");
        String password = r.need("密码", "password");
        String code = r.need("验证码", "vcode", "code", "verify_code");
        User u = s.userByMobile(mobile);
        if (u == null) {
            throw new ApiError(202, "该手机号未注册");
        }
        if (!s.checkCode("forgot", mobile, code, true)) {
            throw new ApiError(204, "验证码错误");
        }
        u.password = password;
        s.endSessions(u);
        return null;
    }

    private Object resetPassword(Req r) {
        User u = r.user();
        String old = r.need("原密码", "old_password", "old_pwd");
        String password = r.need("新密码", "new_password", "new_pwd", "password");
        if (!Store.passwordMatches(u.password, old)) {
            throw new ApiError(207, "原密码错误");
        }
        u.password = password;
        return null;
    }

    // ================================================================ projects and investing

    private Object projectInvestLog(Req r) {
        Project p = project(r.need("项目", "project_id"));
        List<Investment> all = new ArrayList<>(p.investments);
        all.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> records = new ArrayList<>();
        for (Investment i : afterId(all, i -> i.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            records.add(Views.investRecord(i));
        }
        double sum = 0;
        for (Investment i : p.investments) {
            sum += i.amount;
        }
        User viewer = s.users.get(r.get("user_id"));
        boolean valid = viewer != null;
        return Fmt.map("desc", valid ? "" : "登录后可查看完整投资记录", "valid", valid ? "1" : "0",
                "invest_amount", Fmt.money(sum), "invest_count", String.valueOf(p.investments.size()), "records", records);
    }

    private Coupon couponOf(User u, String couponId) {
        if (u == null || couponId.length() == 0) {
            return null;
        }
        Coupon c = s.coupons.get(couponId);
        return c != null && c.user == u ? c : null;
    }

    private Object expectEarning(Req r) {
        Project p = project(r.need("项目", "project_id"));
        double amount = r.has("amount") ? r.getMoney("金额", "amount") : 10000;
        Coupon c = couponOf(s.users.get(r.get("user_id")), r.get("coupon_id"));
        List<Repay> plan = new ArrayList<>();
        s.buildSchedule(plan, p, amount, System.currentTimeMillis(), 0);
        double interest = Views.sumInterest(plan, null);
        double award = 0;
        if (c != null && "coupon".equals(c.type)) {
            s.buildSchedule(plan, p, amount, System.currentTimeMillis(), Store.couponApr(c));
            award = Views.sumInterest(plan, null) - interest;
        } else if (c != null) {
            award = c.value;
        }
        return Fmt.map("expect_earning", Fmt.money(interest), "award_earning", Fmt.money(award));
    }

    private Object investInfo(Req r) {
        User u = r.user();
        Project p = project(r.need("项目", "project_id"));
        double amount = r.getMoney("投资金额", "amount");
        Coupon c = s.checkInvest(u, p, amount, r.get("coupon_id"));
        List<Repay> plan = new ArrayList<>();
        s.buildSchedule(plan, p, amount, System.currentTimeMillis(), Store.couponApr(c));
        List<Object> list = new ArrayList<>();
        double total = 0;
        for (Repay rp : plan) {
            list.add(Fmt.map("capital", Fmt.money(rp.capital), "interest", Fmt.money(rp.interest), "repay_date", Fmt.date(rp.date)));
            total += rp.capital + rp.interest;
        }
        return Fmt.map("pay_list", list, "total", Fmt.num(Fmt.round2(total)));
    }

    /** status 1/2/3; all=1 every coupon of that status, all=0 those the project and amount can use. */
    private Object coupons(Req r) {
        User u = r.user();
        int status = r.getInt(1, "status");
        boolean all = !"0".equals(r.get("all"));
        Project p = r.has("project_id") ? s.projects.get(r.get("project_id")) : null;
        double amount = r.has("amount") ? r.getMoney("金额", "amount") : -1;
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons.values()) {
            if (c.user != u) {
                continue;
            }
            if (c.status == 1 && c.timeEnd < System.currentTimeMillis()) {
                c.status = 3;
            }
            if (c.status != status) {
                continue;
            }
            if (!all) {
                if (p != null && (p.status != 1 || ("coupon".equals(c.type) && Views.periodDays(p) < 30))) {
                    continue;
                }
                if (amount >= 0 && (amount < c.minLimit || amount > c.maxLimit)) {
                    continue;
                }
            }
            list.add(c);
        }
        list.sort((a, b) -> Long.compare(a.timeEnd, b.timeEnd));
        List<Object> out = new ArrayList<>();
        for (Coupon c : list) {
            out.add(Views.coupon(c));
        }
        return out;
    }

    private Object exchangeCode(Req r) {
        User u = r.user();
        String code = r.need("兑换码", "code").trim().toUpperCase();
        JsonObject codes = s.content.getAsJsonObject("exchange_codes");
        if (!codes.has(code)) {
            throw new ApiError(2701, "兑换码无效");
        }
        if (u.usedExchangeCodes.contains(code)) {
            throw new ApiError(2702, "该兑换码已使用");
        }
        Coupon c = s.coupon(codes.getAsJsonObject(code), u);
        s.coupons.put(c.id, c);
        u.usedExchangeCodes.add(code);
        return c.name;
    }

    private String exchangeKey(Req r) {
        Project p = r.has("project_id") ? s.projects.get(r.get("project_id")) : null;
        return p != null && p.exchangeName.length() > 0 ? p.exchangeName : "exchange";
    }

    private Object createExchangeAccount(Req r) {
        User u = r.user();
        if (u.realname.length() == 0) {
            throw new ApiError(2801, "请先完成实名认证");
        }
        u.exchangeAccounts.add(exchangeKey(r));
        return null;
    }

    // ================================================================ account

    private Object accountStat(Req r) {
        User u = r.user();
        Map<String, Object> info = v.userInfo(u);
        double recharge = 0;
        double withdraw = 0;
        double fee = 0;
        double invest = 0;
        double bought = 0;
        double transferred = 0;
        for (LogEntry l : s.logs) {
            if (l.user != u) {
                continue;
            }
            if ("recharge".equals(l.cat)) {
                recharge += l.income;
            } else if ("withdraw".equals(l.cat)) {
                withdraw -= l.income;
                fee += l.fee;
            }
        }
        for (Investment i : s.investments.values()) {
            if (i.user == u) {
                invest += i.amount;
                transferred += i.transferred;
            }
        }
        for (TransferBuy b : s.buys.values()) {
            if (b.buyer == u) {
                bought += b.amount;
            }
        }
        double expired = 0;
        for (Coupon c : s.coupons.values()) {
            if (c.user == u && "cash_coupon".equals(c.type) && (c.status == 3 || (c.status == 1 && c.timeEnd < System.currentTimeMillis()))) {
                expired += c.value;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", info.get("amount"));
        m.put("balance", info.get("balance"));
        m.put("award", info.get("award"));
        m.put("frozen", info.get("frozen"));
        m.put("uncollected_capital", info.get("unpaid_capital"));
        m.put("uncollected_interest", info.get("unpaid_interest"));
        m.put("sum_recharge", Fmt.money(recharge));
        m.put("sum_withdraw", Fmt.money(withdraw));
        m.put("sum_invest", Fmt.money(invest + bought));
        m.put("invalid_award", Fmt.money(expired));
        m.put("million_interest", "0.00");
        m.put("invest_detail", Fmt.map("invested", Fmt.money(invest), "bought", Fmt.money(bought), "transfered", Fmt.money(transferred)));
        m.put("withdraw_detail", Fmt.map("amount", Fmt.money(withdraw), "fee", Fmt.money(fee)));
        m.put("total_balance_interest", "0.00");
        m.put("yesterday_balance_interest", "0.00");
        m.put("week_balance_interest", "0.00");
        m.put("week_apr", "0");
        return m;
    }

    private List<LogEntry> logsOf(User u, String cat) {
        List<LogEntry> out = new ArrayList<>();
        for (LogEntry l : s.logs) {
            if (l.user == u && (cat == null || cat.equals(l.cat))) {
                out.add(l);
            }
        }
        out.sort((a, b) -> Long.compare(b.id, a.id));
        return out;
    }

    private Object tradeLogs(Req r, String cat) {
        List<Object> out = new ArrayList<>();
        for (LogEntry l : afterId(logsOf(r.user(), cat), l -> String.valueOf(l.id), r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(Views.tradeLog(l));
        }
        return out;
    }

    private Object withdrawLogs(Req r) {
        List<Object> out = new ArrayList<>();
        for (LogEntry l : afterId(logsOf(r.user(), "withdraw"), l -> String.valueOf(l.id), r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(Views.withdrawLog(l));
        }
        return out;
    }

    /** The fee and the daily limit sit at top level beside data (WithdrawFeeInfo is a whole response). */
    private Object withdrawFee(Req r) {
        User u = r.user();
        double amount = r.has("amount") ? r.getMoney("金额", "amount") : 0;
        double limit = s.content.getAsJsonObject("withdraw").get("daily_limit").getAsDouble();
        boolean over = s.withdrawnToday(u) + amount > limit;
        String desc = s.content.getAsJsonObject("withdraw").get("desc").getAsString()
                + "（本月剩余免费次数" + u.freeWithdrawals + "次）";
        // over_limit: "0", or the daily limit the client shows in its message.
        return new Reply("success", Fmt.money(s.withdrawFee(u))).with("over_limit", over ? Fmt.money(limit) : "0").with("desc", desc);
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

    /** type 0 all, 1 raising, 2 repaying, 3 repaid, 4 on sale, 5 sold. */
    private Object userInvestments(Req r) {
        User u = r.user();
        String type = r.get("type");
        List<Investment> matching = new ArrayList<>();
        for (Investment inv : investmentsOf(u)) {
            int st = v.investStatus(inv);
            boolean keep;
            switch (type) {
                case "1":
                    keep = st == 1 || st == 0;
                    break;
                case "2":
                    keep = st == 2 || st == 6;
                    break;
                case "3":
                    keep = st == 3 || st == 7;
                    break;
                case "4":
                    keep = st == 4;
                    break;
                case "5":
                    keep = st == 5;
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                matching.add(inv);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Investment inv : page(matching, r.getInt(1, "page"), r.getInt(10, "page_size"))) {
            out.add(v.dqInvest(inv));
        }
        return out;
    }

    /** UserInvestDetailInfo {invest, repayment}, with the project's vo.ProjectDetail fields beside them (v2). */
    private Object investProject(Req r) {
        Investment inv = ownInvestment(r, r.need("投资记录", "invest_log_id", "id"));
        Map<String, Object> m = new Legacy(s, null).project(inv.project);
        m.put("invest_log_id", inv.id);
        m.putAll(v.investDetail(inv));
        return m;
    }

    private Object projectGainLog(Req r) {
        Investment inv = ownInvestment(r, r.need("投资记录", "invest_log_id", "id"));
        double kept = s.keptShare(inv);
        List<Object> out = new ArrayList<>();
        for (Repay rp : inv.schedule) {
            out.add(Views.gainLog(rp, rp.paid ? 1 : kept));
        }
        return out;
    }

    /** Every repayment of the user (own investments and bought rights), paid or to come. */
    private List<Map<String, Object>> gains(User u, String investId, String type) {
        List<Object[]> rows = new ArrayList<>();
        for (Investment inv : investmentsOf(u)) {
            if (investId.length() > 0 && !investId.equals(inv.id)) {
                continue;
            }
            double kept = s.keptShare(inv);
            for (Repay rp : inv.schedule) {
                rows.add(new Object[]{rp, inv.project, inv.amount, inv.id, rp.paid ? 1.0 : kept, 1, inv.time, inv.coupon});
            }
        }
        for (TransferBuy b : s.buys.values()) {
            if (b.buyer != u || (investId.length() > 0 && !investId.equals(b.id))) {
                continue;
            }
            for (Repay rp : b.schedule) {
                rows.add(new Object[]{rp, b.transfer.investment.project, b.amount, b.id, 1.0, 2, b.time, null});
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] row : rows) {
            Repay rp = (Repay) row[0];
            if (("paid".equals(type) && !rp.paid) || ("unpaid".equals(type) && rp.paid)) {
                continue;
            }
            Project p = (Project) row[1];
            double share = (Double) row[4];
            double money = (rp.capital + rp.interest) * share;
            Map<String, Object> m = Fmt.map("project_id", p.id, "project_name", p.name, "project_type", row[5],
                    "invest_id", row[3], "invest_amount", Fmt.money((Double) row[2]),
                    "apr", String.valueOf(p.apr + Store.couponApr((Coupon) row[7])),
                    "bonus_apr", String.valueOf(p.subsidyApr + Store.couponApr((Coupon) row[7])),
                    "amount", Fmt.money(money), "future_date", Fmt.date(rp.date),
                    "paid_date", rp.paid ? Fmt.date(rp.date) : "", "paid_amount", rp.paid ? Fmt.money(money) : "",
                    "start_date", Fmt.date((Long) row[6]), "sort", rp.date);
            out.add(m);
        }
        boolean newestFirst = "paid".equals(type);
        out.sort((a, b) -> newestFirst ? Long.compare((Long) b.get("sort"), (Long) a.get("sort"))
                : Long.compare((Long) a.get("sort"), (Long) b.get("sort")));
        int i = 1;
        for (Map<String, Object> m : out) {
            m.remove("sort");
            m.put("log_id", String.valueOf(i++));
        }
        return out;
    }

    private Object gainLog(Req r) {
        List<Map<String, Object>> all = gains(r.user(), r.get("invest_id"), r.get("type"));
        return afterId(all, m -> (String) m.get("log_id"), r.get("min_id"), r.getInt(10, "page_size"));
    }

    private Object repayCalendar(Req r) {
        long begin = Fmt.parseDate(r.get("begin"), 0);
        long end = Fmt.parseDate(r.get("end"), Long.MAX_VALUE - Fmt.DAY) + Fmt.DAY - 1;
        TreeMap<String, Boolean> dates = new TreeMap<>();
        for (Map<String, Object> g : gains(r.user(), "", "")) {
            long d = Fmt.parseDate((String) g.get("future_date"), 0);
            if (d >= begin && d <= end) {
                dates.put((String) g.get("future_date"), true);
            }
        }
        return Fmt.map("date_list", new ArrayList<>(dates.keySet()));
    }

    private Object repayDate(Req r) {
        String date = r.get("date");
        long begin = Fmt.parseDate(date.length() > 0 ? date : r.get("begin"), 0);
        long end = Fmt.parseDate(date.length() > 0 ? date : r.get("end"), Long.MAX_VALUE - Fmt.DAY) + Fmt.DAY - 1;
        List<Map<String, Object>> rows = gains(r.user(), "", "");
        rows.sort(Comparator.comparing(m -> (String) m.get("future_date")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : rows) {
            long d = Fmt.parseDate((String) g.get("future_date"), 0);
            if (d < begin || d > end) {
                continue;
            }
            boolean paid = ((String) g.get("paid_date")).length() > 0;
            double amount = Double.parseDouble((String) g.get("amount"));
            Project p = s.projects.get((String) g.get("project_id"));
            // Capital and interest of that one repayment.
            double capital = 0;
            for (Repay rp : repaysOn(r.user(), p, d)) {
                capital += rp.capital;
            }
            capital = Math.min(capital, amount);
            out.add(Fmt.map("name", g.get("project_name"), "capital", Fmt.money(capital), "interest", Fmt.money(amount - capital),
                    "time", g.get("future_date"), "status", paid ? "1" : "0"));
        }
        return out;
    }

    private List<Repay> repaysOn(User u, Project p, long day) {
        List<Repay> out = new ArrayList<>();
        for (Investment inv : investmentsOf(u)) {
            if (inv.project != p) {
                continue;
            }
            double share = s.keptShare(inv);
            for (Repay rp : inv.schedule) {
                if (Fmt.startOfDay(rp.date) == Fmt.startOfDay(day)) {
                    Repay copy = new Repay();
                    copy.capital = rp.paid ? rp.capital : rp.capital * share;
                    out.add(copy);
                }
            }
        }
        for (TransferBuy b : s.buys.values()) {
            if (b.buyer == u && b.transfer.investment.project == p) {
                for (Repay rp : b.schedule) {
                    if (Fmt.startOfDay(rp.date) == Fmt.startOfDay(day)) {
                        out.add(rp);
                    }
                }
            }
        }
        return out;
    }

    private Object feedback(Req r) {
        User u = r.user();
        String content = r.need("反馈内容", "content");
        u.feedback.add(content);
        System.out.println("[licaifan stand-in] feedback from " + u.mobile + ": " + content);
        return null;
    }

    private Object uploadAvatar(Req r) {
        User u = s.users.get(r.get("uid"));
        byte[] image = r.files.get("avatar");
        if (u == null || image == null || image.length == 0) {
            throw new ApiError(2901, "头像上传失败");
        }
        mServer.storeAvatar(u.id, image);
        u.avatar = "{base}img/avatar_" + u.id + ".png?v=" + System.currentTimeMillis() / 1000;
        return u.avatar;
    }

    // ================================================================ messages

    private List<Message> messagesOf(User u) {
        List<Message> out = new ArrayList<>();
        for (Message m : s.messages.values()) {
            if (m.user == u && !m.deleted) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(b.at, a.at) != 0 ? Long.compare(b.at, a.at) : b.id.compareTo(a.id));
        return out;
    }

    private Message ownMessage(Req r) {
        Message m = s.messages.get(r.need("消息", "msg_id", "id"));
        if (m == null || m.user != r.user() || m.deleted) {
            throw new ApiError(3001, "消息不存在");
        }
        return m;
    }

    private Object userMessages(Req r) {
        List<Object> out = new ArrayList<>();
        for (Message m : afterId(messagesOf(r.user()), m -> m.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(Views.message(m));
        }
        return out;
    }

    private Object userMessage(Req r) {
        Message m = ownMessage(r);
        m.read = true;
        return Views.message(m);
    }

    private Object readAllMessages(Req r) {
        for (Message m : messagesOf(r.user())) {
            m.read = true;
        }
        return null;
    }

    private Object deleteMessage(Req r) {
        ownMessage(r).deleted = true;
        return null;
    }

    private Object unreadCount(Req r) {
        int n = 0;
        for (Message m : messagesOf(r.user())) {
            if (!m.read) {
                n++;
            }
        }
        return Fmt.map("count", String.valueOf(n));
    }

    private Object noticeList(Req r) {
        User u = r.userOrNull();
        List<Notice> all = new ArrayList<>();
        for (Notice n : s.notices.values()) {
            if (n.user == null || n.user == u) {
                all.add(n);
            }
        }
        all.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        List<Object> out = new ArrayList<>();
        for (Notice n : afterId(all, n -> n.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(Views.notice(n, u));
        }
        return out;
    }

    private Object noticeRead(Req r) {
        User u = r.userOrNull();
        Notice n = s.notices.get(r.need("公告", "id"));
        if (n == null || n.user != null && n.user != u) {
            throw new ApiError(3002, "公告不存在");
        }
        if (u != null) {
            n.readBy.add(u.id);
        }
        return Views.notice(n, u);
    }

    // ================================================================ creditor rights

    private List<Transfer> market() {
        List<Transfer> out = new ArrayList<>();
        for (Transfer t : s.transfers.values()) {
            if (t.status == 1 || t.status == 2) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingInt((Transfer t) -> t.status).thenComparing(t -> -t.addtime));
        return out;
    }

    private Object transferList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Transfer t : afterId(market(), t -> t.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            out.add(v.transferInfo(t));
        }
        return out;
    }

    private Transfer transfer(String id) {
        Transfer t = s.transfers.get(id);
        if (t == null) {
            throw new ApiError(2501, "债权不存在");
        }
        return t;
    }

    private Object transferDetail(Req r) {
        if (r.has("transfer_log_id")) {
            TransferBuy b = s.buys.get(r.get("transfer_log_id"));
            if (b == null) {
                throw new ApiError(2501, "认购记录不存在");
            }
            return v.transferDetail(b.transfer);
        }
        return v.transferDetail(transfer(r.need("转让", "transfer_id", "id")));
    }

    private Object transferInvestList(Req r) {
        Transfer t = transfer(r.need("转让", "transfer_id", "id"));
        List<TransferBuy> all = new ArrayList<>(t.buys);
        all.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> records = new ArrayList<>();
        for (TransferBuy b : afterId(all, b -> b.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            records.add(Views.transferRecord(b));
        }
        double sum = 0;
        for (TransferBuy b : t.buys) {
            sum += b.amount;
        }
        return Fmt.map("desc", "", "valid", "1", "invest_amount", Fmt.money(sum), "invest_count", String.valueOf(t.buys.size()),
                "records", records);
    }

    /** Preview of buying 'buy_amount' of a transfer: price, discount, and the repayments to come by date. */
    private Object transferBuyInfo(Req r) {
        r.user();
        Transfer t = transfer(r.need("转让", "id", "transfer_id"));
        // the amount screens send what was left when the list loaded: answered with what is left now
        double amount = Math.min(r.getMoney("认购金额", "buy_amount", "amount"), t.available);
        if (amount <= 0) {
            throw new ApiError(2504, "认购金额须在0至" + Fmt.money(t.available) + "元之间");
        }
        Investment inv = t.investment;
        double unpaid = Views.sumCapital(inv.schedule, false);
        double share = unpaid <= 0 ? 0 : amount / unpaid;
        Map<String, Object> future = new TreeMap<>();
        double interest = 0;
        for (Repay rp : inv.schedule) {
            if (!rp.paid) {
                double i = Fmt.round2(rp.interest * share);
                interest += i;
                future.put(Fmt.date(rp.date), Fmt.map("capital", Fmt.money(rp.capital * share), "interest", Fmt.money(i)));
            }
        }
        double price = Store.transferPrice(t, amount);
        return Fmt.map("discount", Fmt.money(amount - price), "payment", Fmt.money(price), "interest", Fmt.money(interest),
                "all_interest", Fmt.money(interest + amount - price), "invest_amount_base", "100", "future_gain", future);
    }

    private int buyStatus(TransferBuy b) {
        boolean repaid = true;
        for (Repay rp : b.schedule) {
            repaid &= rp.paid;
        }
        if (repaid) {
            return 3;
        }
        return b.transfer.status == 1 ? 1 : 2;
    }

    /** Creditor rights the user bought; type 0 all, 1 on sale still, 2 repaying, 3 repaid. */
    private Object boughtTransfers(Req r) {
        User u = r.user();
        String type = r.get("type");
        List<TransferBuy> list = new ArrayList<>();
        for (TransferBuy b : s.buys.values()) {
            if (b.buyer == u && (type.length() == 0 || "0".equals(type) || String.valueOf(buyStatus(b)).equals(type))) {
                list.add(b);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> out = new ArrayList<>();
        for (TransferBuy b : afterId(list, b -> b.id, r.get("min_id"), r.getInt(10, "page_size"))) {
            Project p = b.transfer.investment.project;
            out.add(Fmt.map("project_id", p.id, "project_name", p.name, "period", String.valueOf(p.period),
                    "period_unit", Views.unitText(p), "invest_amount", Fmt.money(b.amount), "apr", Fmt.num(v.buyApr(b.transfer)),
                    "subsidy_apr", Fmt.num(p.subsidyApr), "period_tag", p.periodTag, "period_bg", p.periodBg,
                    "transfer_id", b.transfer.id, "transfer_log_id", b.id, "status", buyStatus(b)));
        }
        return out;
    }

    private Object boughtGainLog(Req r) {
        TransferBuy b = s.buys.get(r.need("认购记录", "transfer_log_id", "id"));
        if (b == null || b.buyer != r.user()) {
            throw new ApiError(2501, "认购记录不存在");
        }
        List<Object> out = new ArrayList<>();
        for (Repay rp : b.schedule) {
            out.add(Views.gainLog(rp, 1));
        }
        return out;
    }

    /** type available / doing / done (/ bought), paged by page_index. */
    private Object myTransfers(Req r) {
        User u = r.user();
        String type = r.get("type");
        int page = r.getInt(1, "page_index", "page");
        int size = r.getInt(10, "page_size");
        List<Object> out = new ArrayList<>();
        if ("available".equals(type)) {
            List<Investment> list = new ArrayList<>();
            for (Investment inv : investmentsOf(u)) {
                if (s.transferable(inv) > 0) {
                    list.add(inv);
                }
            }
            for (Investment inv : page(list, page, size)) {
                Project p = inv.project;
                out.add(Fmt.map("invest_id", inv.id, "project_id", p.id, "project_name", p.name,
                        "apr", String.valueOf(p.apr), "bonus_apr", String.valueOf(p.subsidyApr + Store.couponApr(inv.coupon)),
                        "available_amount", Fmt.money(s.transferable(inv)), "time_begin", Fmt.date(inv.time),
                        "time_end", Fmt.date(s.endDate(inv))));
            }
        } else if ("doing".equals(type) || "done".equals(type)) {
            boolean doing = "doing".equals(type);
            List<Transfer> list = new ArrayList<>();
            for (Transfer t : s.transfers.values()) {
                if (t.investment.user == u && (doing ? t.status == 1 : t.status == 2)) {
                    list.add(t);
                }
            }
            list.sort((a, b) -> Long.compare(b.addtime, a.addtime));
            for (Transfer t : page(list, page, size)) {
                Project p = t.investment.project;
                Map<String, Object> m = Fmt.map("transfer_id", t.id, "invest_id", t.investment.id, "project_id", p.id,
                        "project_name", p.name, "apr", String.valueOf(p.apr), "transferor_apr", String.valueOf(v.buyApr(t)),
                        "bonus_apr", String.valueOf(p.subsidyApr), "discount", Fmt.money(t.discount),
                        "available_amount", Fmt.money(doing ? t.available : t.amount - t.available),
                        "progress", String.valueOf(Views.transferProgress(t)), "addtime", Fmt.date(t.addtime));
                out.add(m);
            }
        } else if ("bought".equals(type)) {
            return boughtTransfers(r);
        } else {
            throw new ApiError(1, "type不正确");
        }
        return out;
    }

    private Object toTransfer(Req r) {
        Investment inv = ownInvestment(r, r.need("投资记录", "id", "invest_id"));
        Project p = inv.project;
        double kept = s.keptShare(inv);
        double waitInterest = Views.sumInterest(inv.schedule, false) * kept;
        return Fmt.map("project_name", p.name, "apr", String.valueOf(p.apr), "paid_interest",
                Fmt.money(Views.sumInterest(inv.schedule, true)), "wait_interest", Fmt.money(waitInterest),
                "time_begin", Fmt.date(inv.time), "time_end", Fmt.date(s.endDate(inv)), "fee_rate", "0",
                "invest_amount_base", 100, "actual_apr", String.valueOf(p.apr), "actual_wait_interest", Fmt.money(waitInterest),
                "available_amount", Fmt.money(s.transferable(inv)));
    }

    private Object submitTransfer(Req r) {
        User u = r.user();
        Investment inv = s.investments.get(r.need("投资记录", "id", "invest_id"));
        double amount = r.getMoney("转让金额", "amount");
        double discount = r.has("discount") ? r.getMoney("折让金额", "discount") : 0;
        if (r.has("pay_password") && !Store.passwordMatches(u.payPassword, r.get("pay_password"))) {
            throw new ApiError(2113, "支付密码错误");
        }
        Transfer t = s.submitTransfer(u, inv, amount, discount);
        return Fmt.map("transfer_id", t.id);
    }

    private Object cancelTransfer(Req r) {
        s.cancelTransfer(r.user(), s.transfers.get(r.need("转让", "id", "transfer_id")));
        return null;
    }

    // ================================================================ invites

    private double inviteRate() {
        return s.content.getAsJsonObject("invite").get("rate").getAsDouble();
    }

    private double invitedAmount(User invitee) {
        double sum = 0;
        for (Investment i : s.investments.values()) {
            if (i.user == invitee) {
                sum += i.amount;
            }
        }
        return sum;
    }

    private List<Invite> invitesOf(User u) {
        List<Invite> out = new ArrayList<>();
        for (Invite i : s.invites) {
            if (i.inviter == u) {
                out.add(i);
            }
        }
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    private Object inviteShare(Req r) {
        User u = r.user();
        JsonObject o = s.content.getAsJsonObject("invite");
        double inviteAward = 0;
        int valid = 0;
        for (Invite i : invitesOf(u)) {
            double award = invitedAmount(i.invitee) * inviteRate();
            inviteAward += award;
            if (award > 0) {
                valid++;
            }
        }
        double thanks = thanksTotal(u);
        String url = "{base}user/inviteShare?code=" + u.id;
        return Fmt.map("invite_txt", o.get("invite_txt").getAsString(), "banner_url", o.get("banner_url").getAsString(),
                "qrcode", "{base}img/qrcode_" + u.id + ".png", "valid_number", String.valueOf(valid),
                "invite_award", Fmt.money(inviteAward), "thank_award", Fmt.money(thanks),
                "total_award", Fmt.money(inviteAward + thanks), "sms_content", o.get("sms_content").getAsString() + url,
                "invite_url", url, "other_title", o.get("other_title").getAsString(),
                "other_content", o.get("other_content").getAsString(), "other_imgurl", o.get("other_imgurl").getAsString());
    }

    private Object inviteAward(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        for (Invite i : afterId(invitesOf(u), i -> i.id, r.get("min_id", "last_id"), r.getInt(10, "page_size"))) {
            double award = invitedAmount(i.invitee) * inviteRate();
            out.add(Fmt.map("id", i.id, "mobile", Fmt.maskMobile(i.invitee.mobile), "addtime", Fmt.date(i.time),
                    "amount", Fmt.money(award), "status", award > 0 ? "已生效" : "未生效"));
        }
        return out;
    }

    /** Thanks award: 5% of the interest the invited friends were paid, by month. */
    private TreeMap<String, List<Object[]>> thanksByMonth(User u) {
        TreeMap<String, List<Object[]>> months = new TreeMap<>(Collections.reverseOrder());
        for (Invite i : invitesOf(u)) {
            for (Investment inv : s.investments.values()) {
                if (inv.user != i.invitee) {
                    continue;
                }
                for (Repay rp : inv.schedule) {
                    if (rp.paid && rp.interest > 0) {
                        String month = Fmt.date(rp.date).substring(0, 7);
                        months.computeIfAbsent(month, k -> new ArrayList<>()).add(new Object[]{i.invitee, rp.interest * 0.05, rp.date});
                    }
                }
            }
        }
        return months;
    }

    private double thanksTotal(User u) {
        double sum = 0;
        for (List<Object[]> rows : thanksByMonth(u).values()) {
            for (Object[] row : rows) {
                sum += (Double) row[1];
            }
        }
        return sum;
    }

    private Object thanksAward(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object[]>> e : thanksByMonth(r.user()).entrySet()) {
            double sum = 0;
            List<Object> detail = new ArrayList<>();
            for (Object[] row : e.getValue()) {
                sum += (Double) row[1];
                detail.add(Fmt.map("mobile", Fmt.maskMobile(((User) row[0]).mobile), "interest", Fmt.money((Double) row[1]),
                        "addtime", Fmt.date((Long) row[2])));
            }
            out.add(Fmt.map("month", e.getKey(), "amount", Fmt.money(sum), "status", "已发放", "detail", detail));
        }
        return out;
    }
}

// Stand-in for the company's server (licaifan app), written for this project: the JSON shapes of the app's beans (keys = bean fields).
package licaifan.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import licaifan.server.Model.BankCard;
import licaifan.server.Model.Coupon;
import licaifan.server.Model.Investment;
import licaifan.server.Model.LogEntry;
import licaifan.server.Model.Message;
import licaifan.server.Model.Notice;
import licaifan.server.Model.Project;
import licaifan.server.Model.Repay;
import licaifan.server.Model.Transfer;
import licaifan.server.Model.TransferBuy;
import licaifan.server.Model.User;

/** Builds the maps the client parses into its beans; key names are the bean field names. */
final class Views {

    private final Store s;

    Views(Store store) {
        s = store;
    }

    static String unitText(Project p) {
        return "day".equals(p.unit) ? "天" : "个月";
    }

    static int periodDays(Project p) {
        return "day".equals(p.unit) ? p.period : p.period * 30;
    }

    /** 1 long (more than 6 months), 2 medium (4-6 months), 3 short (up to 3 months). */
    static String periodType(Project p) {
        int days = periodDays(p);
        return days <= 90 ? "3" : days <= 180 ? "2" : "1";
    }

    static String gainType(Project p) {
        return "monthly".equals(p.repay) && !"day".equals(p.unit) ? "按月付息，到期还本" : "到期还本付息";
    }

    static double progress(Project p) {
        return p.amount <= 0 ? 1 : Math.round((p.amount - p.available) / p.amount * 10000) / 10000.0;
    }

    // ---------------------------------------------------------------- user

    Map<String, Object> userInfo(User u) {
        double unpaidCapital = 0;
        double unpaidInterest = 0;
        double paidInterest = 0;
        double yesterday = 0;
        long yStart = s.today - Fmt.DAY;
        for (Investment inv : s.investments.values()) {
            if (inv.user != u) {
                continue;
            }
            double kept = s.keptShare(inv);
            for (Repay r : inv.schedule) {
                if (r.paid) {
                    paidInterest += r.interest;
                } else {
                    unpaidCapital += r.capital * kept;
                    unpaidInterest += r.interest * kept;
                }
            }
            if (inv.time < s.today && endOf(inv.schedule) > yStart) {
                yesterday += (inv.amount - inv.transferred) * (inv.project.apr + Store.couponApr(inv.coupon)) / 365;
            }
        }
        for (TransferBuy b : s.buys.values()) {
            if (b.buyer != u) {
                continue;
            }
            for (Repay r : b.schedule) {
                if (r.paid) {
                    paidInterest += r.interest;
                } else {
                    unpaidCapital += r.capital;
                    unpaidInterest += r.interest;
                }
            }
        }
        int couponCount = 0;
        for (Coupon c : s.coupons.values()) {
            if (c.user == u && c.status == 1 && c.timeEnd >= System.currentTimeMillis()) {
                couponCount++;
            }
        }
        List<Object> banks = new ArrayList<>();
        for (BankCard c : u.banks) {
            banks.add(bank(c));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("username", u.username);
        m.put("mobile", u.mobile);
        m.put("realname", u.realname);
        m.put("idcard", u.idcard);
        m.put("gender", u.gender);
        m.put("balance", Fmt.money(u.balance));
        m.put("award", Fmt.money(u.award));
        m.put("frozen", Fmt.money(u.frozen));
        m.put("amount", Fmt.money(u.balance + u.frozen + u.huolifan + unpaidCapital + unpaidInterest));
        m.put("withdraw_amount", Fmt.money(u.balance));
        m.put("free_withdraw_amount", String.valueOf(u.freeWithdrawals));
        m.put("withdraw_limit", Fmt.money(s.content.getAsJsonObject("withdraw").get("daily_limit").getAsDouble()));
        m.put("paid_interest", Fmt.money(paidInterest));
        m.put("unpaid_capital", Fmt.money(unpaidCapital));
        m.put("unpaid_interest", Fmt.money(unpaidInterest));
        m.put("yesterday_interest", Fmt.money(yesterday));
        m.put("huolifan_amount", Fmt.money(u.huolifan));
        m.put("card_exists", u.banks.isEmpty() ? "0" : "1");
        m.put("card_pending_auth", "0");
        m.put("card_deny_days", "0");
        m.put("account_banks", banks);
        m.put("auth_mobile", "1");
        m.put("auth_email", u.authEmail);
        m.put("auth_identify", u.realname.length() > 0 ? "1" : "0");
        m.put("has_sinapay_account", u.custodyAccount ? "success" : "none");
        m.put("coupon_cnt", String.valueOf(couponCount));
        m.put("is_newhander", s.isVeteran(u) ? 0 : 1);
        m.put("level", u.level);
        m.put("level_url", "{base}img/level_" + u.level + ".png");
        m.put("icon_url", "{base}img/level_" + u.level + ".png");
        m.put("head_url", u.avatar.length() > 0 ? u.avatar : "{base}img/avatar_default.png");
        m.put("score", String.valueOf(u.score));
        return m;
    }

    private static long endOf(List<Repay> schedule) {
        return schedule.isEmpty() ? 0 : schedule.get(schedule.size() - 1).date;
    }

    static Map<String, Object> bank(BankCard c) {
        return Fmt.map("accbank_id", c.id, "bank_name", c.bankName, "account", c.account, "branch", c.branch,
                "province", c.province, "city", c.city, "area", c.area, "img_url", c.img);
    }

    // ---------------------------------------------------------------- projects

    /** HomeProjectListItemBean: rates as fractions, apr including the subsidy. */
    Map<String, Object> homeProject(Project p) {
        return Fmt.map("project_id", p.id, "name", p.name, "status", p.status, "apr", Fmt.num(p.apr),
                "subsidy_apr", Fmt.num(p.subsidyApr), "period", p.period, "period_unit", unitText(p),
                "available_amount", Fmt.num(p.available), "period_tag", p.periodTag, "period_desc", p.periodDesc,
                "period_bg", p.periodBg, "icon_url", p.icon, "period_txt", "项目期限", "apr_txt", "预期年化收益率");
    }

    /** ProjectListItemBean and ExchangeList.ExchangeListItem. */
    Map<String, Object> listProject(Project p) {
        Map<String, Object> m = homeProject(p);
        m.put("amount", Fmt.num(p.amount));
        m.put("progress", Fmt.num(progress(p)));
        m.put("base_amount", p.baseAmount);
        return m;
    }

    /** HomeExchange: period and unit as text. */
    Map<String, Object> homeExchange(Project p) {
        return Fmt.map("project_id", p.id, "name", p.name, "status", p.status, "apr", Fmt.num(p.apr),
                "subsidy_apr", Fmt.num(p.subsidyApr), "available_amount", Fmt.money(p.available),
                "apr_txt", "预期年化收益率", "period", String.valueOf(p.period), "period_unit", unitText(p),
                "period_txt", "项目期限");
    }

    long deadline(Project p) {
        long begin = Fmt.startOfDay(Math.max(p.publishTime, System.currentTimeMillis())) + Fmt.DAY;
        return "day".equals(p.unit) ? begin + p.period * Fmt.DAY : Fmt.addMonths(begin, p.period);
    }

    /** ProjectDetail2016: rates in percent as text, progress as a fraction. */
    Map<String, Object> projectDetail(Project p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("project_id", p.id);
        m.put("name", p.name);
        m.put("apr", Fmt.percent(p.apr));
        m.put("subsidy_apr", Fmt.percent(p.subsidyApr));
        m.put("days", String.valueOf(periodDays(p)));
        m.put("deadline", Fmt.date(deadline(p)));
        m.put("gainType", gainType(p));
        m.put("progress", String.valueOf(progress(p)));
        m.put("amount", Fmt.money(p.amount));
        m.put("available_amount", Fmt.money(p.available));
        m.put("base_amount", String.valueOf(p.baseAmount));
        m.put("unit_amount", p.unitAmount);
        m.put("expect_earning", Fmt.money(10000 * p.apr * periodDays(p) / 365));
        m.put("status", String.valueOf(p.status));
        m.put("share_comment", "我在理财范发现了一个好项目：" + p.name + "，预期年化" + Fmt.percent(p.apr) + "%");
        m.put("project_url", "{base}appapi/projectpage?project_id=" + p.id);
        m.put("icon_url", p.icon);
        m.put("is_amateur", p.amateur ? "1" : "0");
        m.put("book_available", "0");
        m.put("publish_time", Fmt.dateTime(p.publishTime));
        m.put("interest_begin", "投资成功次日计息");
        m.put("period_tag", p.periodTag);
        m.put("period_bg", p.periodBg);
        m.put("is_exchange", p.exchange ? "1" : "0");
        m.put("exchange_name", p.exchangeName);
        m.put("exchange_content", p.exchangeContent);
        m.put("exchange_title", p.exchangeTitle);
        m.put("rule_content", p.ruleContent);
        m.put("register_rule", p.registerRule);
        m.put("register_rule_url", "{base}appapi/activitypage?id=register_rule");
        m.put("assets_rule", p.assetsRule);
        m.put("assets_rule_url", "{base}appapi/activitypage?id=assets_rule");
        if (p.exchange) {
            m.put("exchange_list", Fmt.map("exchange_content", p.exchangeContent, "exchange_title", p.exchangeTitle,
                    "rule_content", p.ruleContent, "register_rule", p.registerRule,
                    "register_rule_url", "{base}appapi/activitypage?id=register_rule", "assets_rule", p.assetsRule,
                    "assets_rule_url", "{base}appapi/activitypage?id=assets_rule"));
        }
        return m;
    }

    /** InvestRecordInfo of a project. */
    static Map<String, Object> investRecord(Investment i) {
        return Fmt.map("record_id", i.id, "mobile", Fmt.maskMobile(i.user.mobile), "amount", Fmt.money(i.amount),
                "time", Fmt.dateTime(i.time), "type", i.from.contains("android") ? "安卓" : "网站");
    }

    // ---------------------------------------------------------------- investments of a user

    /** 0 paying, 1 raising, 2 repaying, 3 repaid, 4 on sale, 5 all sold, 6/7 partly sold. */
    int investStatus(Investment inv) {
        boolean repaid = true;
        double unpaid = 0;
        for (Repay r : inv.schedule) {
            if (!r.paid) {
                repaid = false;
                unpaid += r.capital;
            }
        }
        if (repaid) {
            return inv.transferred > 0 ? 7 : 3;
        }
        if (s.onSale(inv) > 0) {
            return 4;
        }
        if (inv.transferred > 0 && inv.transferred >= unpaid - 1e-6) {
            return 5;
        }
        if (inv.project.status <= 1) {
            return 1;
        }
        return inv.transferred > 0 ? 6 : 2;
    }

    Map<String, Object> dqInvest(Investment inv) {
        Project p = inv.project;
        return Fmt.map("project_id", p.id, "project_name", p.name, "period", String.valueOf(p.period),
                "period_unit", unitText(p), "invest_log_id", inv.id, "invest_amount", Fmt.money(inv.amount),
                "apr", Fmt.num(p.apr), "subsidy_apr", Fmt.num(p.subsidyApr), "status", String.valueOf(investStatus(inv)),
                "period_tag", p.periodTag, "period_bg", p.periodBg,
                // the v2 list's UserInvestLog: received and waiting gains, 1 when it can be transferred
                "paid_gain", Fmt.money(sumInterest(inv.schedule, true)), "wait_gain", Fmt.money(sumInterest(inv.schedule, false)),
                "istransfer", s.transferable(inv) > 0 ? "1" : "0", "icon_url", p.icon);
    }

    static double sumInterest(List<Repay> schedule, Boolean paid) {
        double sum = 0;
        for (Repay r : schedule) {
            if (paid == null || r.paid == paid) {
                sum += r.interest;
            }
        }
        return sum;
    }

    static double sumCapital(List<Repay> schedule, Boolean paid) {
        double sum = 0;
        for (Repay r : schedule) {
            if (paid == null || r.paid == paid) {
                sum += r.capital;
            }
        }
        return sum;
    }

    Map<String, Object> investDetail(Investment inv) {
        Project p = inv.project;
        double kept = s.keptShare(inv);
        String discount = "未使用";
        if (inv.coupon != null) {
            discount = inv.coupon.name;
        }
        Map<String, Object> invest = Fmt.map("name", p.name, "apr", Fmt.num(p.apr + Store.couponApr(inv.coupon)),
                "subsidy_apr", Fmt.num(p.subsidyApr + Store.couponApr(inv.coupon)), "period", String.valueOf(p.period),
                "period_unit", unitText(p), "invest_amount", Fmt.money(inv.amount),
                "future_gain", Fmt.money(sumInterest(inv.schedule, null)), "time_end", Fmt.date(endOf(inv.schedule)),
                "use_discount", discount, "invest_number", String.valueOf(p.investments.size()));
        Map<String, Object> repayment = Fmt.map("paid_gain", Fmt.money(sumInterest(inv.schedule, true)),
                "wait_gain", Fmt.money(sumInterest(inv.schedule, false) * kept),
                "wait_capital", Fmt.money(sumCapital(inv.schedule, false) * kept),
                "transfered_amount", Fmt.money(inv.transferred),
                "available_transfer_amount", Fmt.money(s.transferable(inv)));
        return Fmt.map("invest", invest, "repayment", repayment);
    }

    static Map<String, Object> gainLog(Repay r, double share) {
        return Fmt.map("time", Fmt.date(r.date), "capital", Fmt.money(r.capital * share), "interest", Fmt.money(r.interest * share),
                "status", r.paid ? 1 : 0, "status_msg", r.paid ? "已还款" : "待还款");
    }

    // ---------------------------------------------------------------- coupons, messages, logs

    static Map<String, Object> coupon(Coupon c) {
        int status = c.status == 1 && c.timeEnd < System.currentTimeMillis() ? 3 : c.status;
        return Fmt.map("coupon_id", c.id, "name", c.name, "type", c.type, "value", Fmt.percent(c.value / 100),
                "unit", c.unit, "min_limit", Fmt.money(c.minLimit), "max_limit", Fmt.money(c.maxLimit),
                "condition", c.condition, "coupon_description", c.description, "tag", c.tag, "bgcolor", c.bgcolor,
                "manual", c.manual, "status", String.valueOf(status), "time_end", Fmt.date(c.timeEnd),
                "usetime", c.useTime > 0 ? Fmt.dateTime(c.useTime) : "");
    }

    static Map<String, Object> message(Message m) {
        return Fmt.map("msg_id", m.id, "title", m.title, "content", m.content, "at", Fmt.dateTime(m.at),
                "read", m.read ? "1" : "0");
    }

    static Map<String, Object> notice(Notice n, User reader) {
        return Fmt.map("id", n.id, "title", n.title, "content", n.content, "addtime", Fmt.dateTime(n.addtime),
                "read", reader != null && n.readBy.contains(reader.id) ? "1" : "0");
    }

    static Map<String, Object> announcement(Notice n) {
        return Fmt.map("id", n.id, "title", n.title, "instr", n.instr, "imgurl", n.img, "content", n.content,
                "addtime", Fmt.dateTime(n.addtime));
    }

    static Map<String, Object> tradeLog(LogEntry l) {
        String sign = l.income >= 0 ? "+" : "-";
        return Fmt.map("log_id", String.valueOf(l.id), "title", l.title, "subtitle", l.subtitle,
                "income", sign + Fmt.money(Math.abs(l.income)), "balance", Fmt.money(l.balance),
                "addtime", Fmt.dateTime(l.time), "icon_url", "{base}img/log_" + l.cat + ".png", "cat_id", l.cat);
    }

    static Map<String, Object> withdrawLog(LogEntry l) {
        double amount = -l.income;
        return Fmt.map("log_id", String.valueOf(l.id), "bank", l.bank, "account", l.account, "amount", Fmt.money(amount),
                "fee", Fmt.money(l.fee), "credited", Fmt.money(amount - l.fee), "status", l.status,
                "addtime", Fmt.dateTime(l.time), "img_url", l.icon);
    }

    // ---------------------------------------------------------------- creditor rights

    /** Yearly rate the buyer of a transfer gets: the project's rate plus the discount spread over the rest of the term. */
    double buyApr(Transfer t) {
        Investment inv = t.investment;
        double days = Math.max(1, (s.endDate(inv) - System.currentTimeMillis()) / (double) Fmt.DAY);
        double apr = inv.project.apr + (t.amount > 0 ? t.discount / t.amount * 365 / days : 0);
        return Math.round(apr * 10000) / 10000.0;
    }

    static double transferProgress(Transfer t) {
        return t.amount <= 0 ? 1 : Math.round((t.amount - t.available) / t.amount * 10000) / 10000.0;
    }

    /** TransferInfo of the creditor-right market: status 1 on sale, 3 sold. */
    Map<String, Object> transferInfo(Transfer t) {
        Project p = t.investment.project;
        return Fmt.map("transfer_id", t.id, "project_id", p.id, "name", p.name, "status", t.status == 1 ? 1 : 3,
                "apr", Fmt.num(buyApr(t)), "project_apr", String.valueOf(p.apr), "creditor",
                Fmt.maskMobile(t.investment.user.mobile), "company_num", "LCF-" + p.id, "discount", Fmt.money(t.discount),
                "period", p.period, "period_unit", "day".equals(p.unit) ? 2 : 1, "amount", Fmt.num(t.amount),
                "time_end", Fmt.date(s.endDate(t.investment)), "vouch_name", p.vouchName,
                "gaintype", "monthly".equals(p.repay) ? 2 : 1, "progress", Fmt.num(transferProgress(t)),
                "available_amount", Fmt.num(t.available), "icon_url", p.icon);
    }

    /** TransferDetailInfo: rates in percent. */
    Map<String, Object> transferDetail(Transfer t) {
        Project p = t.investment.project;
        return Fmt.map("project_id", p.id, "project_name", p.name, "transfer_id", t.id, "status", t.status == 1 ? 1 : 3,
                "original_apr", Fmt.num(p.apr * 100), "buy_apr", Fmt.num(buyApr(t) * 100), "min_invest", "100",
                "amount", Fmt.money(t.amount), "available_amount", Fmt.money(t.available),
                "progress", Fmt.num(transferProgress(t)), "time_end", Fmt.date(s.endDate(t.investment)),
                "gain_type", gainType(p), "invest_count", String.valueOf(t.buys.size()));
    }

    static Map<String, Object> transferRecord(TransferBuy b) {
        return Fmt.map("record_id", b.id, "mobile", Fmt.maskMobile(b.buyer.mobile), "amount", Fmt.money(b.amount),
                "time", Fmt.dateTime(b.time), "type", "安卓");
    }
}

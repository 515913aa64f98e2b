// Stand-in for the company's server (licaifan app), written for this project: the web pages the app opens, and placeholder images.
package licaifan.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import licaifan.server.Model.BankCard;
import licaifan.server.Model.Investment;
import licaifan.server.Model.LogEntry;
import licaifan.server.Model.Notice;
import licaifan.server.Model.Project;
import licaifan.server.Model.Transfer;
import licaifan.server.Model.TransferBuy;
import licaifan.server.Model.User;
import licaifan.server.Req.ApiError;
import licaifan.server.Req.Raw;

/**
 * Plain HTML pages. The money pages (invest, recharge, withdraw, transferinvest) do their work on
 * the signed fields the app posts (WebSignActivity / WebNeedLoginActivity) and answer with the
 * result and a link to app/close/click. Forms on a page post back with a one-time page_token.
 */
final class Pages {

    private static final Set<String> NAMES = new HashSet<>(Arrays.asList(
            "invest", "recharge", "withdraw", "accountbank", "transferinvest", "payhostingtrade", "projectpage",
            "guide", "registersuccess", "serviceprotocol", "transferprotocol", "subscriptionprotocol", "bookprotocol",
            "activity", "activitypage", "scorestore", "scorerecords", "syncommunity", "myprivilege", "inviterule",
            "monthlybill", "createsinapayaccount", "modifysinapaypassword", "huolifaninfodetail", "giftbox"));

    private final StandInServer mServer;
    private final Store s;
    private final Map<String, String> mPageTokens = new LinkedHashMap<>();
    private final Map<String, byte[]> mAvatars = new LinkedHashMap<>();

    Pages(StandInServer server) {
        mServer = server;
        s = server.store;
    }

    boolean has(String name) {
        return NAMES.contains(name);
    }

    void storeAvatar(String userId, byte[] image) {
        mAvatars.put(userId, image);
    }

    /** The user of a signed page post, or of a page_token from a form on an earlier page. */
    private User user(Req r) {
        if (r.has("page_token")) {
            String id = mPageTokens.remove(r.get("page_token"));
            if (id == null) {
                throw new ApiError(106, "页面已过期，请返回重试");
            }
            return s.users.get(id);
        }
        return r.user();
    }

    private String pageToken(User u) {
        String t = s.token();
        mPageTokens.put(t, u.id);
        return t;
    }

    Object handle(Req r) {
        try {
            return page(r);
        } catch (ApiError e) {
            String action = e.errno >= 103 && e.errno <= 106
                    ? link("app/login/click", "去登录") : link("app/back/click", "返回");
            return html("操作失败", "<p class=\"err\">" + esc(e.getMessage()) + "</p>" + action);
        }
    }

    private Object page(Req r) {
        switch (r.name) {
            case "invest": {
                User u = user(r);
                Project p = s.projects.get(r.get("project_id"));
                if (p == null) {
                    throw new ApiError(2001, "项目不存在");
                }
                double amount = r.getMoney("投资金额", "amount");
                Investment inv = s.invest(u, p, amount, r.get("coupon_id"), r.get("from"));
                return html("投资成功", "<p>您已成功投资 " + esc(p.name) + "</p><p>投资金额：" + Fmt.money(inv.amount)
                        + "元</p><p>账户余额：" + Fmt.money(u.balance) + "元</p><p>投资记录编号：" + inv.id + "</p>"
                        + link("app/close/click", "完成") + link("app/investList/click", "继续投资"));
            }
            case "recharge": {
                User u = user(r);
                double amount = r.getMoney("充值金额", "amount");
                s.recharge(u, amount);
                return html("充值成功", "<p>充值金额：" + Fmt.money(amount) + "元</p><p>账户余额：" + Fmt.money(u.balance)
                        + "元</p>" + link("app/close/click", "完成"));
            }
            case "withdraw": {
                User u = user(r);
                double amount = r.getMoney("提现金额", "amount");
                LogEntry l = s.withdraw(u, amount);
                return html("提现申请已提交", "<p>提现金额：" + Fmt.money(amount) + "元</p><p>手续费：" + Fmt.money(l.fee)
                        + "元</p><p>到账金额：" + Fmt.money(amount - l.fee) + "元</p><p>到账银行卡：" + esc(l.bank + " " + l.account)
                        + "</p><p>账户余额：" + Fmt.money(u.balance) + "元</p>" + link("app/close/click", "完成"));
            }
            case "transferinvest": {
                User u = user(r);
                Transfer t = s.transfers.get(r.get("id", "transfer_id"));
                double amount = r.getMoney("认购金额", "amount");
                TransferBuy b = s.buyTransfer(u, t, amount);
                return html("认购成功", "<p>您已成功认购 " + esc(t.investment.project.name) + " 债权</p><p>认购本金："
                        + Fmt.money(b.amount) + "元</p><p>实付金额：" + Fmt.money(b.paid) + "元</p><p>账户余额："
                        + Fmt.money(u.balance) + "元</p>" + link("app/close/click", "完成"));
            }
            case "accountbank":
                return accountBank(r);
            case "createsinapayaccount":
                return custodyAccount(r);
            case "payhostingtrade": {
                User u = user(r);
                Investment inv = s.investments.get(r.get("invest_log_id"));
                if (inv == null || inv.user != u) {
                    throw new ApiError(2401, "投资记录不存在");
                }
                return html("支付状态", "<p>" + esc(inv.project.name) + " " + Fmt.money(inv.amount) + "元已支付完成。</p>"
                        + link("app/close/click", "完成"));
            }
            case "projectpage":
                return projectPage(r);
            case "guide":
                return "withdraw".equals(r.get("type"))
                        ? html("提现说明", "<p>提现T+1到账，每月前3次免手续费，之后每笔收取2元手续费。</p><p>单日提现限额50万元。</p>")
                        : html("充值说明", "<p>充值通过银行存管账户完成，实时到账，平台不收取充值手续费。</p>");
            case "registersuccess":
                return html("注册成功", "<p>" + esc(s.content.get("register_tip").getAsString()) + "</p>"
                        + link("app/investList/click", "去投资") + link("app/coupon/click", "查看红包"));
            case "serviceprotocol":
                return html("理财范服务协议", "<p>本协议是您与理财范平台之间关于使用平台服务所订立的协议……</p>");
            case "transferprotocol":
                return html("债权转让协议", "<p>转让人将其持有的债权按本协议约定转让给受让人……</p>");
            case "subscriptionprotocol":
                return html("认购协议", "<p>认购人自愿认购本项目债权，并承担相应的出借风险……</p>");
            case "bookprotocol":
                return html("预约协议", "<p>预约投资在项目开售时按预约金额自动投标……</p>");
            case "activity": {
                String url = r.get("url");
                return html("活动", "<p>正在打开活动页面……</p>" + (url.length() > 0 ? "<p><a href=\"" + esc(url) + "\">点击进入</a></p>" : ""));
            }
            case "activitypage":
                return html("理财范", "<p>活动：" + esc(r.get("id")) + "</p><p>详情请关注理财范官方公告。</p>"
                        + link("app/investList/click", "去投资"));
            case "scorestore":
            case "scorerecords": {
                User u = r.userOrNull();
                return html("积分商城", u == null ? "<p>登录后查看积分</p>" + link("app/login/click", "去登录")
                        : "<p>您的积分：" + u.score + "</p><p>积分可兑换投资红包与礼品。</p>");
            }
            case "myprivilege": {
                User u = r.userOrNull();
                return html("我的特权", u == null ? link("app/login/click", "去登录")
                        : "<p>会员等级：V" + esc(u.level) + "</p><p>等级越高，提现免费次数越多。</p>");
            }
            case "inviterule":
                return html("邀请规则", "<p>好友通过您的邀请链接注册并投资，您可获得好友投资金额1%的邀请奖励，"
                        + "以及好友回款利息5%的感恩奖励。</p>");
            case "monthlybill":
                return monthlyBill(r);
            case "giftbox": {
                StringBuilder sb = new StringBuilder("<p>完成下列任务即可开启宝箱，领取现金奖励：</p>");
                for (com.google.gson.JsonElement e : s.content.getAsJsonArray("baox_tasks")) {
                    sb.append("<p>").append(esc(e.getAsJsonObject().get("sub_title").getAsString())).append("</p>");
                }
                return html("宝箱介绍", sb.toString());
            }
            case "syncommunity":
                return html("理财社区", "<p>欢迎来到理财范社区。</p>");
            case "modifysinapaypassword":
                return html("修改支付密码", "<p>支付密码由银行存管系统管理，请按银行页面提示修改。</p>");
            default:
                return html("理财范", "<p>" + esc(r.name) + "</p>");
        }
    }

    /** The user's bank cards; a form (with page_token) binds one when there is none. */
    private Object accountBank(Req r) {
        User u = user(r);
        if (r.has("page_token") && r.has("account")) {
            if (!u.banks.isEmpty()) {
                throw new ApiError(2203, "已绑定银行卡");
            }
            String account = r.get("account").replaceAll("\\s", "");
            if (!account.matches("\\d{12,19}")) {
                throw new ApiError(2204, "银行卡号格式不正确");
            }
            BankCard c = new BankCard();
            c.id = s.nextId();
            c.bankName = r.has("bank_name") ? r.get("bank_name") : "中国建设银行";
            c.account = account.substring(0, 4) + " **** **** " + account.substring(account.length() - 4);
            c.img = "{base}img/bank_card.png";
            u.banks.add(c);
        }
        StringBuilder body = new StringBuilder();
        if (u.banks.isEmpty()) {
            body.append("<p>您尚未绑定银行卡</p><form method=\"post\" action=\"accountbank\">")
                    .append("<input type=\"hidden\" name=\"page_token\" value=\"").append(pageToken(u)).append("\">")
                    .append("<p>开户银行 <input name=\"bank_name\" value=\"中国建设银行\"></p>")
                    .append("<p>银行卡号 <input name=\"account\"></p><p><button type=\"submit\">绑定</button></p></form>");
        } else {
            for (BankCard c : u.banks) {
                body.append("<p>").append(esc(c.bankName)).append(" ").append(esc(c.account)).append("</p>");
            }
            body.append(link("app/close/click", "完成"));
        }
        return html("银行卡", body.toString());
    }

    /** Opens the bank custody account the app requires before investing (real name first). */
    private Object custodyAccount(Req r) {
        User u = user(r);
        if (r.has("page_token") && r.has("realname")) {
            if (!r.get("idcard").matches("\\d{17}[\\dXx]")) {
                throw new ApiError(2802, "身份证号格式不正确");
            }
            u.realname = r.get("realname");
            u.idcard = r.get("idcard");
            u.custodyAccount = true;
        }
        if (u.custodyAccount) {
            return html("存管账户", "<p>" + esc(u.realname) + "，您的银行存管账户已开通。</p>" + link("app/close/click", "完成"));
        }
        return html("开通存管账户", "<form method=\"post\" action=\"createsinapayaccount\">"
                + "<input type=\"hidden\" name=\"page_token\" value=\"" + pageToken(u) + "\">"
                + "<p>真实姓名 <input name=\"realname\"></p><p>身份证号 <input name=\"idcard\"></p>"
                + "<p><button type=\"submit\">开通</button></p></form>");
    }

    private Object projectPage(Req r) {
        Project p = s.projects.get(r.get("project_id"));
        if (p == null) {
            throw new ApiError(2001, "项目不存在");
        }
        StringBuilder b = new StringBuilder();
        b.append("<h3>项目说明</h3><p>").append(esc(p.description)).append("</p>")
                .append("<p>预期年化收益率：").append(Fmt.percent(p.apr)).append("%</p>")
                .append("<p>项目期限：").append(p.period).append(Views.unitText(p)).append("</p>")
                .append("<p>还款方式：").append(Views.gainType(p)).append("</p>")
                .append("<p>担保机构：").append(esc(p.vouchName)).append("</p>")
                .append("<p>项目金额：").append(Fmt.money(p.amount)).append("元，剩余").append(Fmt.money(p.available)).append("元</p>")
                .append("<h3>投资记录</h3>");
        for (Investment i : p.investments) {
            b.append("<p>").append(Fmt.maskMobile(i.user.mobile)).append(" ").append(Fmt.money(i.amount)).append("元 ")
                    .append(Fmt.dateTime(i.time)).append("</p>");
        }
        return html(p.name, b.toString());
    }

    private Object monthlyBill(Req r) {
        User u = r.userOrNull();
        if (u == null) {
            return html("月度账单", link("app/login/click", "去登录"));
        }
        Map<String, double[]> months = new LinkedHashMap<>();
        for (LogEntry l : s.logs) {
            if (l.user == u) {
                double[] m = months.computeIfAbsent(Fmt.date(l.time).substring(0, 7), k -> new double[2]);
                m[l.income >= 0 ? 0 : 1] += Math.abs(l.income);
            }
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, double[]> e : months.entrySet()) {
            b.append("<p>").append(e.getKey()).append(" 收入").append(Fmt.money(e.getValue()[0])).append("元 支出")
                    .append(Fmt.money(e.getValue()[1])).append("元</p>");
        }
        return html("月度账单", b.toString());
    }

    /** Paths outside /appapi/: images, articles, help, the app/ hooks, the invite landing page. */
    Object handleOther(String method, String path, Map<String, String> query) {
        if (path.startsWith("/img/")) {
            String name = path.substring(5);
            if (name.startsWith("avatar_")) {
                byte[] image = mAvatars.get(name.substring(7).replace(".png", ""));
                if (image != null) {
                    return new Raw("image/png", image);
                }
            }
            return new Raw("image/png", png(name));
        }
        if (path.startsWith("/article/view")) {
            Notice n = s.announcements.get(query.get("id"));
            if (n == null) {
                n = s.notices.get(query.get("id"));
            }
            return n == null ? html("公告", "<p>公告不存在</p>")
                    : html(n.title, "<p>" + esc(n.content) + "</p><p>" + Fmt.dateTime(n.addtime) + "</p>");
        }
        if (path.startsWith("/site/help") || path.startsWith("/helpcenter")) {
            return html("帮助中心", "<p>常见问题：如何充值、如何投资、如何提现。</p><p>客服热线 400-000-0000</p>");
        }
        if (path.startsWith("/app/")) {
            return html("理财范", "");
        }
        if (path.startsWith("/user/inviteShare")) {
            return html("理财范邀您一起赚收益", "<p>新用户注册即送新手红包与加息券。</p><p>邀请码：" + esc(query.getOrDefault("code", ""))
                    + "</p>");
        }
        if (path.startsWith("/download/")) {
            throw new ApiError(404, "文件不存在");
        }
        return html("理财范", "<p>理财范</p>");
    }

    // ---------------------------------------------------------------- html and png

    private static String link(String path, String text) {
        return "<p><a href=\"{base}" + path + "\">" + esc(text) + "</a></p>";
    }

    private Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:16px}h1{font-size:20px;color:#F35E3E}.err{color:#d00}"
                + "</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw("text/html;charset=utf-8", page.replace("{base}", mServer.baseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small solid PNG, its colour taken from the name (banners are wide). */
    static byte[] png(String name) {
        int w = name.startsWith("banner") || name.startsWith("notice") ? 320 : name.startsWith("splash") ? 180 : 64;
        int h = name.startsWith("banner") || name.startsWith("notice") ? 160 : name.startsWith("splash") ? 320 : 64;
        int hash = name.hashCode();
        int red = 96 + (hash & 0x7f);
        int green = 96 + ((hash >> 8) & 0x7f);
        int blue = 96 + ((hash >> 16) & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) red;
                raw[row + 2 + x * 3] = (byte) green;
                raw[row + 3 + x * 3] = (byte) blue;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}

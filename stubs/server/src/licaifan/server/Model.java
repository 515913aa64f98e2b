// Stand-in for the company's server (licaifan app), written for this project: the records it keeps in memory.
package licaifan.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Plain records of the stand-in's state. Money in yuan, times in unix milliseconds. */
final class Model {

    private Model() {
    }

    static final class User {
        String id;
        String mobile;
        String password;
        String payPassword = "";
        String username = "";
        String realname = "";
        String idcard = "";
        String gender = "0";
        double balance;
        double award;
        double frozen;
        /** Held in the huolifan (current deposit) product. */
        double huolifan;
        String authEmail = "0";
        boolean custodyAccount;
        String level = "1";
        int score;
        String avatar = "";
        long regTime;
        String invitedBy = "";
        String cid = "";
        String remind = "";
        final List<BankCard> banks = new ArrayList<>();
        final Set<String> devices = new LinkedHashSet<>();
        /** One device at a time: a login from an unknown device needs an SMS code (status mobile_valid). */
        boolean deviceCheck;
        final Set<String> signInDays = new LinkedHashSet<>();
        /** Today's sign-in result: the three cards and which one was won. */
        List<String> signInCards;
        int signInPrize = -1;
        final Set<String> exchangeAccounts = new LinkedHashSet<>();
        final List<String> feedback = new ArrayList<>();
        final Set<String> usedExchangeCodes = new LinkedHashSet<>();
        int freeWithdrawals = 3;
    }

    static final class BankCard {
        String id;
        String bankName;
        String account;
        String branch = "";
        String province = "";
        String city = "";
        String area = "";
        String img = "";
    }

    static final class Session {
        User user;
        String device = "";
        String refreshToken;
        String refreshSalt;
        String accessSalt;
        long refreshExpires;
        boolean revoked;
    }

    static final class AccessToken {
        Session session;
        String salt;
        long expires;
    }

    static final class Project {
        String id;
        String name;
        /** Yearly rates as fractions; apr includes the subsidy. */
        double apr;
        double subsidyApr;
        int period;
        /** "month" or "day". */
        String unit = "month";
        double amount;
        double available;
        int baseAmount = 100;
        int unitAmount = 100;
        /** 0 coming, 1 selling, 2 full, 3 repaying, 4 repaid. */
        int status = 1;
        boolean amateur;
        boolean exchange;
        boolean recommend;
        long publishTime;
        /** "once" = capital and interest at the end, "monthly" = interest monthly, capital at the end. */
        String repay = "once";
        String periodTag = "";
        String periodDesc = "";
        String periodBg = "#F35E3E";
        String icon = "";
        String vouchName = "";
        String description = "";
        String exchangeName = "";
        String exchangeTitle = "";
        String exchangeContent = "";
        String ruleContent = "";
        String registerRule = "";
        String assetsRule = "";
        final List<Investment> investments = new ArrayList<>();
    }

    static final class Investment {
        String id;
        User user;
        Project project;
        double amount;
        long time;
        Coupon coupon;
        String from = "";
        /** Capital sold to other lenders through transfers. */
        double transferred;
        final List<Repay> schedule = new ArrayList<>();
    }

    /** One repayment of an investment (or of a bought creditor right). */
    static final class Repay {
        long date;
        double capital;
        double interest;
        boolean paid;
    }

    static final class Transfer {
        String id;
        Investment investment;
        double amount;
        double available;
        /** Money the seller gives up to the buyers (yuan, over the whole amount). */
        double discount;
        long addtime;
        long timeEnd;
        /** 1 on sale, 2 sold out, 3 cancelled. */
        int status = 1;
        final List<TransferBuy> buys = new ArrayList<>();
    }

    static final class TransferBuy {
        String id;
        Transfer transfer;
        User buyer;
        double amount;
        double paid;
        long time;
        final List<Repay> schedule = new ArrayList<>();
    }

    static final class Coupon {
        String id;
        User user;
        /** "coupon" = extra yearly rate in percent, "cash_coupon" = yuan off. */
        String type = "cash_coupon";
        String name = "";
        double value;
        String unit = "元";
        double minLimit;
        double maxLimit = 1000000;
        String condition = "";
        String description = "";
        String tag = "";
        String bgcolor = "#F35E3E";
        String manual = "";
        /** 1 available, 2 used, 3 expired. */
        int status = 1;
        long timeEnd;
        long useTime;
    }

    static final class Message {
        String id;
        User user;
        String title;
        String content;
        long at;
        boolean read;
        boolean deleted;
    }

    static final class Notice {
        String id;
        String title;
        String content;
        String instr = "";
        String img = "";
        long addtime;
        /** The one user it is for (a sign-in award); null: every user. */
        User user;
        final Set<String> readBy = new LinkedHashSet<>();
    }

    /** One money movement of a user. */
    static final class LogEntry {
        long id;
        User user;
        /** recharge, withdraw, invest, payment, award, transfer. */
        String cat;
        String title;
        String subtitle = "";
        double income;
        double balance;
        long time;
        String icon = "";
        String bank = "";
        String account = "";
        double fee;
        String status = "";
    }

    static final class Invite {
        String id;
        User inviter;
        User invitee;
        long time;
        String status;
    }
}

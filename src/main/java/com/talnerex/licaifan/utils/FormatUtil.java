/*
 * Formats a money amount as whole yuan below 10000, or in units of 万 at or above it.
 */
package com.talnerex.licaifan.utils;

import java.text.DecimalFormat;

public class FormatUtil {

    /**
     * 转换金额为带万的字符串，如 250000->25万
     */
    public static String MoneyAmountToMoneyString(double money) {
        String moneyString = "";
        DecimalFormat decimalFormat;

        // The three string values are only internal tags for the switch below. For example, 2500
        // goes to case one and prints "2500元"; negative amounts also land here.
        if (money / 10000 < 1)
            moneyString = "moneyFormatCaseOne";
        else {
            // A remainder picks one decimal place. For example, 253000 gives 25.3 and prints
            // "25.3万", while 250000 divides exactly and prints "25万".
            if (money % 10000 != 0)
                moneyString = "moneyFormatCaseTwo";
            else
                moneyString = "moneyCaseThree";
        }

        switch (moneyString) {
            case "moneyFormatCaseOne":
                decimalFormat = new DecimalFormat("##");
                moneyString = decimalFormat.format(money) + "元";
                break;
            case "moneyFormatCaseTwo":
                // "0.0" always prints one decimal digit. DecimalFormat's default rounding applies,
                // so 255550 gives 25.555, which prints "25.6万".
                decimalFormat = new DecimalFormat("0.0");
                moneyString = decimalFormat.format(money / 10000.0) + "万";
                break;
            case "moneyCaseThree":
                decimalFormat = new DecimalFormat("##");
                moneyString = decimalFormat.format(money / 10000.0) + "万";
                break;
            default:
                break;
        }

        return moneyString;
    }
}

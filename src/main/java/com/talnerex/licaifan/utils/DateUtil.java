/*
 * Lazily created singleton, using double-checked locking on a volatile field, whose isToday
 * reports whether a millisecond timestamp falls on the current local day.
 */
package com.talnerex.licaifan.utils;

import java.util.Calendar;

public class DateUtil {
    private volatile static DateUtil sInstance = null;

    public static DateUtil getInstance() {
        if (sInstance == null) {
            synchronized (DateUtil.class) {
                if (sInstance == null) {
                    sInstance = new DateUtil();
                }
            }
        }
        return sInstance;
    }

    private DateUtil() {

    }

    /**
     * 传入毫秒数来判断是否跟今天是同一天
     * @param timeMills
     * @return
     */
    public boolean isToday(long timeMills) {
        long oneDay = 24 * 3600 * 1000;
        long nowMills = System.currentTimeMillis();
        // Times 24 hours or more in the past are rejected first. Inside that window only
        // DAY_OF_YEAR is compared, so a time 23 hours ago that fell yesterday evening gives false.
        // Future times also reach the comparison.
        if (nowMills - timeMills >= oneDay) {
            return false;
        } else {
            Calendar today = Calendar.getInstance();
            Calendar thatDay = Calendar.getInstance();
            thatDay.setTimeInMillis(timeMills);

            int nowDayInYear = today.get(Calendar.DAY_OF_YEAR);
            int thatDayInYear = thatDay.get(Calendar.DAY_OF_YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) == thatDay.get(Calendar.DAY_OF_YEAR)) {
                return true;
            } else {
                return false;
            }
        }
    }
}

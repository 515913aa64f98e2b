/*
 * Subclass of FundStatisticsActivity2 that adds no behaviour of its own.
 */
package com.talnerex.licaifan.activity;

public class FundStatisticsActivity extends FundStatisticsActivity2 {

}

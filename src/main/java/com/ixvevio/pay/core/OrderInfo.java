/*
 * Plain holder that DetailLoader fills from the reply's data object; price is kept as text, amount
 * as a number.
 */
package com.ixvevio.pay.core;

/**
 * One order's detail from the pay server. Status 0 is unpaid.
 */
public class OrderInfo {
    public String title;
    public String price;
    public int status;
    public double amount;
    public String time;
    public String orderNo;
}

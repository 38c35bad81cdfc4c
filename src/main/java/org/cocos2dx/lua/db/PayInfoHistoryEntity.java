/*
 * Java field names differ from the column names, for example type is stored in buy_thing_type, so
 * queries must use the column names.
 */
package org.cocos2dx.lua.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 一条支付记录，表 PayInfoHistory
 */
@Entity(tableName = "PayInfoHistory")
public class PayInfoHistoryEntity {
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  public long uid;

  @ColumnInfo(name = "out_trade_no")
  public String outTradeNo;

  @ColumnInfo(name = "pay_result_time")
  public long payResultTime;

  @ColumnInfo(name = "pay_back")
  public int payBack;

  @ColumnInfo(name = "buy_thing_type")
  public int type;

  /**
   * uid stays 0 here, and autoGenerate has Room assign the next id on insert.
   */
  public PayInfoHistoryEntity(String outTradeNo, long payResultTime, int payBack, int type) {
    this.outTradeNo = outTradeNo;
    this.payResultTime = payResultTime;
    this.payBack = payBack;
    this.type = type;
  }
}

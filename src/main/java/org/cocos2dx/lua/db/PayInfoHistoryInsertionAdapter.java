/*
 * Supplies the insert SQL and binds one PayInfoHistoryEntity to its five placeholders, in the
 * statement's column order.
 */
package org.cocos2dx.lua.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class PayInfoHistoryInsertionAdapter extends EntityInsertionAdapter<PayInfoHistoryEntity> {
  final PayInfoHistoryDao_Impl dao;

  PayInfoHistoryInsertionAdapter(PayInfoHistoryDao_Impl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  //sqlite数据库中以 ? 表示值
  @Override
  public String createQuery() {
    // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id; a
    // nonzero uid is inserted as given.
    return "INSERT OR ABORT INTO `PayInfoHistory` (`_id`,`out_trade_no`,`pay_result_time`,`pay_back`,`buy_thing_type`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  //给每个占位符绑定值
  @Override
  public void bind(SupportSQLiteStatement stmt, PayInfoHistoryEntity value) {
      // Placeholder indexes are 1-based and follow the column list in createQuery.
      stmt.bindLong(1, value.uid);
      if (value.outTradeNo == null) {
        stmt.bindNull(2);
      } else {
        stmt.bindString(2, value.outTradeNo);
      }
    stmt.bindLong(3, value.payResultTime);
    stmt.bindLong(4, value.payBack);
    stmt.bindLong(5, value.type);
  }
}

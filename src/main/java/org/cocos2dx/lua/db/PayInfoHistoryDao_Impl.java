/*
 * Implements PayInfoHistoryDao on a RoomDatabase. insert writes one entity in a transaction
 * through the insertion adapter. getAll reads every row, newest _id first, into entity objects.
 * Both first check that they are not inside a suspending transaction.
 */
package org.cocos2dx.lua.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class PayInfoHistoryDao_Impl implements PayInfoHistoryDao {
  private final RoomDatabase __db;
  /**
   * Built once and reused for every insert, so its statement is prepared from the same SQL each
   * time.
   */
  private final EntityInsertionAdapter<PayInfoHistoryEntity> __insertionAdapterOfPayInfoHistoryEntity;

  public PayInfoHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    //创建插入entity的绑定
    this.__insertionAdapterOfPayInfoHistoryEntity = new PayInfoHistoryInsertionAdapter(this, __db);
  }

  @Override
  public void insert(final PayInfoHistoryEntity payInfoHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    // The adapter runs inside a transaction; if it throws, for example on an explicit _id that
    // already exists under INSERT OR ABORT, endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPayInfoHistoryEntity.insert(payInfoHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PayInfoHistoryEntity> getAll() {
    // Descending order, so rows with _id 1, 2 and 3 come back as 3, 2, 1.
    final String _sql = "select * from PayInfoHistory order by _id desc";
    //这种Room创建query的方式是没有检查查询字符串的有效性的
    // 编译的时候不会有问题，需要在运行的时候注意下
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    //使用RoomSQLiteQuery作为参数创建一个cursor
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      //通过cursor得到每一个字段名字对应的序号
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOutTradeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "out_trade_no");
      final int _cursorIndexOfPayResultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_result_time");
      final int _cursorIndexOfPayBack = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_back");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_thing_type");
      // Presized to the row count, so the list does not grow while rows are read.
      final List<PayInfoHistoryEntity> _result = new ArrayList<PayInfoHistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpOutTradeNo;
        _tmpOutTradeNo = _cursor.getString(_cursorIndexOfOutTradeNo);
        final long _tmpPayResultTime;
        _tmpPayResultTime = _cursor.getLong(_cursorIndexOfPayResultTime);
        final int _tmpPayback;
        _tmpPayback = _cursor.getInt(_cursorIndexOfPayBack);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final PayInfoHistoryEntity _item = new PayInfoHistoryEntity(_tmpOutTradeNo,_tmpPayResultTime,_tmpPayback,_tmpType);
        // uid is not a constructor argument, so it is set from _id after construction.
        _item.uid = _cursor.getLong(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws: the cursor is closed and the statement is released back to
      // its pool.
      _cursor.close();
      _statement.release();
    }
  }
}

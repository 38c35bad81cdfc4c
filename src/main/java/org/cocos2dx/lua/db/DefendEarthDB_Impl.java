package org.cocos2dx.lua.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * 需要调用assertNotMainThread()去检查线程
 * 需要调用createInvalidationTracker()根据表名添加所有需要的监听器
 * 需要调用createOpenHelper()去定义SQLiteOpenHelper对象
 * 需要定义所有在数据库中entites对应dao的get方法
 */
public final class DefendEarthDB_Impl extends DefendEarthDB {
  /**
   * volatile so that the unlocked first check in payInfoHistoryDao sees a fully built DAO once
   * another thread has published it.
   */
  private volatile PayInfoHistoryDao _payInfoHistoryDao;

  @Override
  // 删除数据库中所有表的数据
  public void clearAllTables() {
    //判断是否在主线程调用了这个方法，需要在异步线程里面调用
    super.assertNotMainThread();
    // The handle is taken before the transaction so that the checkpoint and VACUUM in finally can
    // still use it if the DELETE throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PayInfoHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // 把 WAL 日志写回数据库文件，不在事务中时再用 VACUUM 压缩数据库
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller holds an outer transaction,
      // endTransaction leaves it open, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps stay empty and only PayInfoHistory is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables , "PayInfoHistory");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first hash must equal the identity_hash that createAllTables writes
    // into room_master_table, or opening the database fails.
    final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new DefendEarthDBCallback(this, 1), "9334655817e85704f6ff329a88dcbfa6", "0d424d868897b82d4032b82ed2aec4ac");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public PayInfoHistoryDao payInfoHistoryDao() {
    // Double-checked locking: at most one DAO per database instance, and no lock once it exists.
    if (_payInfoHistoryDao != null) {
      return _payInfoHistoryDao;
    } else {
      synchronized(this) {
        if(_payInfoHistoryDao == null) {
          _payInfoHistoryDao = new PayInfoHistoryDao_Impl(this);
        }
        return _payInfoHistoryDao;
      }
    }
  }
}

/*
 * Implements the Room database for a single PayInfoHistory table. The open helper's delegate
 * creates, drops, validates and opens the table. One DAO instance is created lazily and shared by
 * all callers, and the table is registered with the invalidation tracker. On open, the delegate
 * stores the handle and starts invalidation tracking before user callbacks run. clearAllTables
 * deletes rows in a transaction, then checkpoints the WAL and vacuums.
 */
package org.cocos2dx.lua.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 需要调用assertNotMainThread()去检查线程
 * 需要调用createInvalidationTracker()根据表名添加所有需要的监听器
 * 需要调用createOpenHelper()去定义SQLiteOpenHelper对象
 * 需要定义所有在数据库中entites对应dao的get方法
 */
public final class DefendEarthDB_Impl extends DefendEarthDB {
  /**
   * Volatile so the unlocked first check in payInfoHistoryDao sees a fully built instance; it
   * stays null until the first request.
   */
  private volatile PayInfoHistoryDao _payInfoHistoryDao;

  @Override
  // 删除数据库中所有表的数据
  public void clearAllTables() {
    //判断是否在主线程调用了这个方法，需要在异步线程里面调用
    super.assertNotMainThread();
    // Getting the writable database can itself run the delegate's create and open callbacks before
    // the delete below.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PayInfoHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // 把 WAL 日志写回数据库文件，不在事务中时再用 VACUUM 压缩数据库
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so if clearAllTables runs within a caller's
      // outer transaction, inTransaction stays true and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables or views, so only the named table is
    // observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables listed here can be observed; a new table must be added to this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables , "PayInfoHistory");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string is the same value createAllTables writes into room_master_table, so
    // the two must change together; the delegate is built with schema version 1.
    final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new DefendEarthDBCallback(this, 1), "9334655817e85704f6ff329a88dcbfa6", "0d424d868897b82d4032b82ed2aec4ac");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openCallback)
        .build();
    // The factory from the configuration picks the concrete helper, and configuration.name names
    // the database file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public PayInfoHistoryDao payInfoHistoryDao() {
    // Fast path with no locking once the DAO exists.
    if (_payInfoHistoryDao != null) {
      return _payInfoHistoryDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null still build only one DAO.
        if(_payInfoHistoryDao == null) {
          _payInfoHistoryDao = new PayInfoHistoryDao_Impl(this);
        }
        return _payInfoHistoryDao;
      }
    }
  }

  /**
   * PayInfoHistory 表的建表、删表、打开回调和表结构校验
   */
  static class DefendEarthDBCallback extends RoomOpenHelper.Delegate {
    /**
     * Back-reference used to reach the registered callbacks and to store the opened database.
     */
    final DefendEarthDB_Impl db;

    DefendEarthDBCallback(DefendEarthDB_Impl db, int version) {
      super(version);
      this.db = db;
    }

    //创建数据库时调用，创建所有表
    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
      // Only out_trade_no may be NULL; the other columns are NOT NULL, and this must match the
      // expected columns in onValidateSchema.
      _db.execSQL("CREATE TABLE IF NOT EXISTS `PayInfoHistory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `out_trade_no` TEXT, `pay_result_time` INTEGER NOT NULL, `pay_back` INTEGER NOT NULL, `buy_thing_type` INTEGER NOT NULL)");
      _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // Row id 42 is the single identity row; INSERT OR REPLACE keeps it single if tables are
      // created again.
      _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9334655817e85704f6ff329a88dcbfa6')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
      // After dropping the table, each registered callback is told of the destructive migration;
      // mCallbacks may be null when none were added.
      _db.execSQL("DROP TABLE IF EXISTS `PayInfoHistory`");
      if (db.mCallbacks != null) {
        for (int _i = 0, _size = db.mCallbacks.size(); _i < _size; _i++) {
          db.mCallbacks.get(_i).onDestructiveMigration(_db);
        }
      }
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
      if (db.mCallbacks != null) {
        for (int _i = 0, _size = db.mCallbacks.size(); _i < _size; _i++) {
          db.mCallbacks.get(_i).onCreate(_db);
        }
      }
    }
    //每次打开数据库时调用：保存数据库对象，初始化失效跟踪并通知回调
    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
      // The handle is stored first so that tracker setup and the callbacks find the database
      // already open.
      db.mDatabase = _db;
      db.internalInitInvalidationTracker(_db);
      if (db.mCallbacks != null) {
        for (int _i = 0, _size = db.mCallbacks.size(); _i < _size; _i++) {
          db.mCallbacks.get(_i).onOpen(_db);
        }
      }
    }

    /**
     * No work is needed before a migration.
     */
    @Override
    public void onPreMigrate(SupportSQLiteDatabase _db) {
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
      // Removes FTS sync triggers once a migration finishes.
      DBUtil.dropFtsSyncTriggers(_db);
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
      // Expected schema: _id is primary-key position 1 and every other column is 0; notNull is
      // true for every column except out_trade_no.
      final HashMap<String, TableInfo.Column> _columnsPayInfoHistory = new HashMap<String, TableInfo.Column>(5);
      _columnsPayInfoHistory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsPayInfoHistory.put("out_trade_no", new TableInfo.Column("out_trade_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsPayInfoHistory.put("pay_result_time", new TableInfo.Column("pay_result_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsPayInfoHistory.put("pay_back", new TableInfo.Column("pay_back", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsPayInfoHistory.put("buy_thing_type", new TableInfo.Column("buy_thing_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      final HashSet<TableInfo.ForeignKey> _foreignKeysPayInfoHistory = new HashSet<TableInfo.ForeignKey>(0);
      final HashSet<TableInfo.Index> _indicesPayInfoHistory = new HashSet<TableInfo.Index>(0);
      final TableInfo _infoPayInfoHistory = new TableInfo("PayInfoHistory", _columnsPayInfoHistory, _foreignKeysPayInfoHistory, _indicesPayInfoHistory);
      // Reads the table's live schema from the opened file.
      final TableInfo _existingPayInfoHistory = TableInfo.read(_db, "PayInfoHistory");
      // Any mismatch in columns, types, nullability, keys or indices fails validation; for
      // example, a pay_back column created nullable fails, and the message shows the expected and
      // found schemas.
      if (! _infoPayInfoHistory.equals(_existingPayInfoHistory)) {
        return new RoomOpenHelper.ValidationResult(false, "PayInfoHistory(org.cocos2dx.lua.db.PayInfoHistoryEntity).\n"
                + " Expected:\n" + _infoPayInfoHistory + "\n"
                + " Found:\n" + _existingPayInfoHistory);
      }
      return new RoomOpenHelper.ValidationResult(true, null);
    }
  }
}

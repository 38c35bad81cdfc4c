/*
 * Room database over one table, PayInfoHistory, at schema version 1; all access goes through
 * payInfoHistoryDao.
 */
package org.cocos2dx.lua.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * 支付记录数据库，Room.databaseBuilder 按类名找到 DefendEarthDB_Impl
 */
@Database(entities = {PayInfoHistoryEntity.class}, version = 1, exportSchema = false)
public abstract class DefendEarthDB extends RoomDatabase {
  public abstract PayInfoHistoryDao payInfoHistoryDao();
}

/*
 * Inserts payment records and reads them all back, newest first by descending generated _id.
 */
package org.cocos2dx.lua.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PayInfoHistoryDao {
  @Insert
  void insert(PayInfoHistoryEntity payInfoHistoryEntity);

  @Query("select * from PayInfoHistory order by _id desc")
  List<PayInfoHistoryEntity> getAll();
}

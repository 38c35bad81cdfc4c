/*
 * Checks the Room table behind PayInfoHistoryDao on a real database file: generated uids, the
 * order getAll returns, null values, a uid clash and survival across reopening. Each test builds a
 * fresh DefendEarthDB with main-thread queries allowed, so DAO calls run inline, and closes it
 * afterwards.
 */
package org.cocos2dx.lua.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayInfoHistoryDbTest {
  private DefendEarthDB db;

  @Before
  public void open() {
    Context context = RuntimeEnvironment.getApplication();
    db = Room.databaseBuilder(context, DefendEarthDB.class, "defend_earth.db").allowMainThreadQueries().build();
  }

  @After
  public void close() {
    db.close();
  }

  @Test
  public void insertsListsNewestFirstAndClears() {
    PayInfoHistoryDao dao = db.payInfoHistoryDao();
    // Rows inserted with uid unset get uids 1 and 2 in insert order, and getAll puts uid 2, the
    // one with the later time, first.
    dao.insert(new PayInfoHistoryEntity("order-1", 1000L, 1, 2));
    dao.insert(new PayInfoHistoryEntity(null, 2000L, 0, 3));

    List<PayInfoHistoryEntity> all = dao.getAll();
    assertEquals(2, all.size());
    PayInfoHistoryEntity newest = all.get(0);
    PayInfoHistoryEntity oldest = all.get(1);
    assertEquals(2L, newest.uid);
    assertEquals(null, newest.outTradeNo);
    assertEquals(2000L, newest.payResultTime);
    assertEquals(0, newest.payBack);
    assertEquals(3, newest.type);
    assertEquals(1L, oldest.uid);
    assertEquals("order-1", oldest.outTradeNo);
    assertEquals(1000L, oldest.payResultTime);
    assertEquals(1, oldest.payBack);
    assertEquals(2, oldest.type);

    db.clearAllTables();
    assertTrue(dao.getAll().isEmpty());
  }

  /**
   * Inserting a second row with uid 5 fails with a constraint error rather than replacing the
   * first row.
   */
  @Test(expected = android.database.sqlite.SQLiteConstraintException.class)
  public void duplicateUidAborts() {
    PayInfoHistoryDao dao = db.payInfoHistoryDao();
    PayInfoHistoryEntity first = new PayInfoHistoryEntity("a", 1L, 1, 1);
    first.uid = 5;
    dao.insert(first);
    PayInfoHistoryEntity again = new PayInfoHistoryEntity("b", 2L, 1, 1);
    again.uid = 5;
    dao.insert(again);
  }

  @Test
  public void reopenKeepsRowsThroughSchemaValidation() {
    db.payInfoHistoryDao().insert(new PayInfoHistoryEntity("kept", 3L, 1, 1));
    db.close();
    // open() builds a new instance on the same file name, so the row must come back from disk, and
    // Room checks the stored schema when it opens.
    open();
    assertEquals("kept", db.payInfoHistoryDao().getAll().get(0).outTradeNo);
  }
}

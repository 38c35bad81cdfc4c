/*
 * Checks rules of small utility classes: ZipUtils round trips and entries that try to leave the
 * target folder, PlaceholderUtils filling, the order and longest-match rules of the translators,
 * CallThrottle's one-second window and its limited key memory, and SharedPrefsHelper's caching by
 * id and its defaults. Each test is independent; files go to a TemporaryFolder that JUnit removes
 * afterwards.
 */
package com.jalmeren.hisdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalmeren.hisdk.throttle.CallThrottle;
import com.jalmeren.hisdk.translate.AggregateTranslator;
import com.jalmeren.hisdk.translate.LookupTranslator;
import com.jalmeren.hisdk.translate.SurrogateCharTranslator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void zipAndUnzipKeepFoldersAndSkipEntriesThatClimbOut() throws Exception {
    File source = temp.newFolder("logs");
    write(new File(source, "a.txt"), "A");
    write(new File(source, "sub/b.txt"), "B");
    new File(source, "empty").mkdirs();
    File zip = new File(temp.getRoot(), "logs.zip");
    // The archive keeps the source folder's name as its top level, so extracting into back gives
    // back/logs/....
    assertTrue(ZipUtils.zipPath(source.getPath(), zip.getPath()));
    File back = temp.newFolder("back");
    ZipUtils.unzipPath(zip.getPath(), back.getPath());
    assertEquals("A", read(new File(back, "logs/a.txt")));
    assertEquals("B", read(new File(back, "logs/sub/b.txt")));
    // Empty folders survive the round trip.
    assertTrue(new File(back, "logs/empty").isDirectory());

    // A directory entry first: the entries after it are still extracted; "../" ones never are.
    File crafted = new File(temp.getRoot(), "crafted.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(crafted))) {
      // A directory entry, a file inside it, an entry that climbs out with a backslash, and a
      // plain file; each file holds its own name, so reads show which entry landed where.
      for (String name : new String[] {"dir/", "dir/x.txt", "..\\evil.txt", "y.txt"}) {
        out.putNextEntry(new ZipEntry(name));
        if (!name.endsWith("/")) {
          out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        out.closeEntry();
      }
    }
    File target = temp.newFolder("target");
    ZipUtils.unzipPath(crafted.getPath(), target.getPath());
    assertTrue(new File(target, "dir").isDirectory());
    assertEquals("dir/x.txt", read(new File(target, "dir/x.txt")));
    assertEquals("y.txt", read(new File(target, "y.txt")));
    // The climbing entry would have landed in the parent of target; nothing was written there.
    assertFalse(new File(temp.getRoot(), "evil.txt").exists());
    // The filtered unzip extracts only entries matching "y.", which is y.txt alone.
    assertEquals(1, ZipUtils.unzipPathFiltered(crafted.getPath(), temp.newFolder("only").getPath(), "y.").size());
  }

  @Test
  public void placeholdersAreFilledFromUpperCaseKeysAndUnknownOnesStay() {
    Map<String, String> params = new HashMap<>();
    params.put("TS", "1700");
    params.put("EMPTY", "");
    // __ts__ is filled from the upper-case key TS; __UA__ has no key and stays; __empty__ stays
    // too, because its value is empty.
    assertEquals("http://t/x?ts=1700&u=__UA__&e=__empty__",
        PlaceholderUtils.replacePlaceholders("http://t/x?ts=__ts__&u=__UA__&e=__empty__", params));
    // An empty template gives null.
    assertNull(PlaceholderUtils.replacePlaceholders("", params));
  }

  @Test
  public void translatorsTakeTheFirstWinnerAndTheLongestKeyAndDropLoneSurrogates() {
    // The first translator that matches wins, so the second one's "<" is never used; within one
    // translator the longest key wins, so "<<" beats "<".
    AggregateTranslator escape = new AggregateTranslator(
        new LookupTranslator(new String[][] {{"<", "&lt;"}, {"<<", "&laquo;"}}),
        new LookupTranslator(new String[][] {{"<", "never"}, {"&", "&amp;"}}),
        new SurrogateCharTranslator());
    assertEquals("&laquo;a&lt;b&amp;c😀d", escape.translate("<<a<b&c\uD800😀d\uDC00"));
    // A translator with no entries passes its input through unchanged.
    assertEquals("plain", new LookupTranslator().translate("plain"));
  }

  @Test
  public void callThrottleLetsAKeyThroughOncePerSecond() throws Exception {
    // The first call for a key passes, a second one within the second is throttled, and other keys
    // are counted on their own.
    assertFalse(CallThrottle.isThrottled("banner"));
    assertTrue(CallThrottle.isThrottled("banner"));
    assertFalse(CallThrottle.isThrottled("pay"));
    // After 1.1 s the window has passed, so the key goes through again.
    Thread.sleep(1100);
    assertFalse(CallThrottle.isThrottled("banner"));
    // Twenty other keys push the oldest out, so it passes again at once.
    for (int i = 0; i < 20; i++) {
      CallThrottle.isThrottled("other" + i);
    }
    assertFalse(CallThrottle.isThrottled("banner"));
  }

  @Test
  public void sharedPrefsHelperCachesByIdAndFallsBackToDefaults() {
    SharedPrefsHelper.instances.clear();
    // A blank id gives the same instance as "spUtils".
    SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication(), " ");
    assertSame(prefs, SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication(), "spUtils"));
    prefs.saveInt("count", 3, true);
    // getIntOrNegative gives -1 for a missing key.
    assertEquals(3, prefs.getIntOrNegative("count"));
    assertEquals(-1, prefs.getIntOrNegative("missing"));
    // Reading the int key as a string gives the fallback.
    assertEquals("fallback", prefs.getString("count", "fallback"));
    prefs.removeKey("count", true);
    assertEquals(-1, prefs.getIntOrNegative("count"));
  }

  /**
   * Creates missing parent folders, such as sub/ for b.txt.
   */
  private static void write(File file, String text) throws Exception {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }
}

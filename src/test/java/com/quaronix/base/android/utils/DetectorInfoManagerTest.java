/*
 * Stores records through the DetectorInfoManager singleton, then reads them back in two ways:
 * through loadValidInfos, and with raw SQL on the same database the greenDAO DAO uses, so the
 * actual columns are checked as well as the mapped objects. The user's status decides the table.
 * After loginAs alone the row lands in DETECTOR_INFO, while with STATUS_REVIEWING it lands in
 * NO_VERIFY_DETECTOR_INFO and stays out of the valid list.
 */
package com.quaronix.base.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Statistics records go to SQLite (greenDAO), in the table the user's status picks. */
public class DetectorInfoManagerTest extends AppTestBase {

    @Test
    public void aReviewedUsersRecordIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // The test relies on the status loginAs leaves being one that routes records to
        // DETECTOR_INFO.
        loginAs("token-1", "42", 2);
        DetectorInfoManager manager = DetectorInfoManager.getInstance(context);
        DetectorInfo saved = manager.createWithSubtype("SEARCH_PAGE", "HOME");

        boolean found = false;
        for (DetectorInfo info : manager.loadValidInfos()) {
            // The |= keeps any earlier match, so one matching row anywhere in the list is enough;
            // rows from other records do no harm.
            found |= info.getId().equals(saved.getId()) && "HOME".equals(info.getSubtype());
        }
        assertTrue(found);
        String[] row = row("SELECT TYPE, SUBTYPE, USER_ID, LOCAL_ID FROM DETECTOR_INFO WHERE _id = ?", saved.getId());
        assertEquals("SEARCH_PAGE", row[0]);
        assertEquals("HOME", row[1]);
        assertEquals("42", row[2]);
        // LOCAL_ID holds the same value as _id; it is compared as text because row() reads each
        // column with getString.
        assertEquals(String.valueOf(saved.getId()), row[3]);
    }

    @Test
    public void aRecordWithoutAReviewedUserGoesToTheUnverifiedTable() {
        Context context = RuntimeEnvironment.getApplication();
        loginAs("token-2", "43", 2);
        // Setting the status after login overrides the one loginAs set and sends the next record
        // to the unverified table.
        AppContext.getApplicationLike().setUserStatus(UserInfo.STATUS_REVIEWING);
        DetectorInfo saved = DetectorInfoManager.getInstance(context).createWithType("LAUNCH");

        String[] row = row("SELECT TYPE, USER_ID, VERIFIED FROM NO_VERIFY_DETECTOR_INFO WHERE _id = ?", saved.getId());
        assertEquals("LAUNCH", row[0]);
        assertEquals("43", row[1]);
        // The VERIFIED column records the status the user had when the row was written.
        assertEquals(String.valueOf(UserInfo.STATUS_REVIEWING), row[2]);
        List<DetectorInfo> verified = DetectorInfoManager.getInstance(context).loadValidInfos();
        for (DetectorInfo info : verified) {
            // Reads as: no valid record may be a LAUNCH of user 43, written as not-A or not-B so
            // rows of other users or types pass.
            assertTrue(!"LAUNCH".equals(info.getType()) || !"43".equals(info.getUserId()));
        }
    }

    /** The row as SQLite holds it, read with plain SQL on the app's database. */
    private static String[] row(String sql, long id) {
        // Queries through the DAO's own SQLiteDatabase so it sees exactly what greenDAO wrote.
        SQLiteDatabase db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDetectorInfoDao().getDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        try {
            // Fails the test when no row has the id, instead of returning an empty array.
            assertTrue(cursor.moveToFirst());
            String[] values = new String[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                // getString turns numeric columns into text, so callers compare ids and statuses
                // as strings.
                values[i] = cursor.getString(i);
            }
            return values;
        } finally {
            // In finally, so the cursor is closed even when the assertion above throws.
            cursor.close();
        }
    }
}

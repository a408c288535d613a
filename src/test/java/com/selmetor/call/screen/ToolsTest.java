/*
 * Checks Tools' named preferences. Typed getters return the given default for an absent name,
 * setters overwrite values, and values are kept one row per name in DBaseHelper's preferences
 * table.
 */
package com.selmetor.call.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keepsValuesByNameWithDefaultsWhenAbsent() {
        assertEquals(4, Tools.getIntPreferences(app, "font", 4));
        // Both defaults come back for a name that is unset, so the getter found nothing stored.
        assertTrue(Tools.getBooleanPreferences(app, "enabled", true));
        assertFalse(Tools.getBooleanPreferences(app, "enabled", false));
        assertEquals("none", Tools.getStringPreferences(app, "title", "none"));

        Tools.setIntPreferences(app, "font", 9);
        Tools.setBooleanPreferences(app, "enabled", true);
        Tools.setStringPreferences(app, "title", "call");
        assertEquals(9, Tools.getIntPreferences(app, "font", 4));
        assertTrue(Tools.getBooleanPreferences(app, "enabled", false));
        assertEquals("call", Tools.getStringPreferences(app, "title", "none"));

        Tools.setBooleanPreferences(app, "enabled", false);
        assertFalse(Tools.getBooleanPreferences(app, "enabled", true));
    }

    @Test
    public void keepsOneRowPerNameUpdatedInPlace() {
        Tools.setIntPreferences(app, "font", 1);
        Tools.setIntPreferences(app, "font", 2);
        Tools.setIntPreferences(app, "other", 3);

        // Queries the table directly: two writes to font must leave one row, holding the later
        // value.
        DBaseHelper helper = new DBaseHelper(app, DBaseHelper.PREFERENCES_NAME, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(DBaseHelper.PREFERENCES_TABLE, null, "name=?", new String[]{"font"}, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
        helper.close();
        assertEquals(2, Tools.getIntPreferences(app, "font", 0));
        assertEquals(3, Tools.getIntPreferences(app, "other", 0));
    }

    @Test
    public void aBooleanStoredAsAnythingButOneReadsFalse() {
        // A boolean is read from the same stored value that the int setter wrote. Only 1 reads
        // true, so 2 reads false whatever default is given.
        Tools.setIntPreferences(app, "enabled", 2);
        assertFalse(Tools.getBooleanPreferences(app, "enabled", true));
        assertFalse(Tools.getBooleanPreferences(app, "enabled", false));
    }
}

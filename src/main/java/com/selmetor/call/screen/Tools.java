/*
 * Stores and reads named app settings as rows of the preferences table managed by DBaseHelper.
 * Each getter and setter opens its own helper and writable database, runs one query and closes the
 * helper before returning, so the calls share no open state. Booleans are kept as the integers 1
 * and 0 through the int methods. Setters query first and then insert or update, so a name written
 * only through these methods keeps a single row.
 */
package com.selmetor.call.screen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Tools {

    /**
     * The boolean default is mapped to 1 or 0 before delegating, so a missing row returns the
     * caller's default. Only a stored 1 reads as true, so a stored 2 or -1 reads as false.
     */
    public static boolean getBooleanPreferences(Context context, String name, boolean defaultValue){
        boolean returnVal;
        if (defaultValue){
           int val = getIntPreferences(context,name,1 );
            if (val == 1){
                returnVal = true;
            }else{
                returnVal = false;
            }
        }else{
            int val = getIntPreferences(context,name,0 );
            if (val == 1){
                returnVal = true;
            }else{
                returnVal = false;
            }
        }


        return returnVal;
    }

    public static int getIntPreferences(Context context, String name, int defaultValue){
        DBaseHelper dbaseHelper = new DBaseHelper(context, DBaseHelper.PREFERENCES_NAME, 1);
        SQLiteDatabase sql = dbaseHelper.getWritableDatabase();
        int value = defaultValue;
        // A null column list selects every column, and the value is read from index 1, the second
        // column of the first row whose name matches.
        Cursor c = sql.query(DBaseHelper.PREFERENCES_TABLE,null,"name=?",new String[]{name},null,null,null);
        if (c!=null) {
            if (c.moveToFirst()) {
                // The stored number is read as a long and narrowed to int, so values beyond the
                // int range lose their high bits.
                value =  (int)c.getLong(1);
            }
            c.close();
        }
        c.close();
        dbaseHelper.close();
        Log.d("dbh", value+"  pref "+name);
        return value;
    }

    public static String getStringPreferences(Context context, String name, String defaultValue){
        DBaseHelper dbaseHelper = new DBaseHelper(context, DBaseHelper.PREFERENCES_NAME, 1);
        SQLiteDatabase sql = dbaseHelper.getWritableDatabase();
        String value = defaultValue;
        Cursor c = sql.query(DBaseHelper.PREFERENCES_TABLE,null,"name=?",new String[]{name},null,null,null);
        if (c!=null) {
            if (c.moveToFirst()) {
                // Column index 1 is returned as text. With no matching row, the caller's default
                // is kept unchanged.
                value = c.getString(1);
            }
            c.close();
        }
        c.close();
        dbaseHelper.close();
        Log.d("dbh", value+"  pref "+name);
        return value;
    }

    public static void setBooleanPreferences(Context context, String name, boolean value){
        // 1 and 0 match what getBooleanPreferences treats as true and false.
        if (value){
            setIntPreferences(context,name,1 );
        }else{
            setIntPreferences(context,name,0 );
        }
    }

    public static void setIntPreferences(Context context, String name, int value){
        DBaseHelper dbaseHelper = new DBaseHelper(context, DBaseHelper.PREFERENCES_NAME, 1);
        SQLiteDatabase sql = dbaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name",name);
        cv.put("value",value);
        Cursor c = sql.query(DBaseHelper.PREFERENCES_TABLE,null,"name=?",new String[]{name},null,null,null);
        // The lookup only decides between insert and update. Update rewrites every row with this
        // name, while insert adds the first row for it.
        if(c.getCount()==0){
            sql.insert(DBaseHelper.PREFERENCES_TABLE, null, cv);
        }else{
            sql.update(DBaseHelper.PREFERENCES_TABLE,cv,"name=?",new String[]{name});
        }
        c.close();
        dbaseHelper.close();
    }

    public static void setStringPreferences(Context context, String name, String value){
        DBaseHelper dbaseHelper = new DBaseHelper(context, DBaseHelper.PREFERENCES_NAME, 1);
        SQLiteDatabase sql = dbaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name",name);
        cv.put("value",value);
        Cursor c = sql.query(DBaseHelper.PREFERENCES_TABLE,null,"name=?",new String[]{name},null,null,null);
        // This uses the same insert-or-update choice as setIntPreferences, storing the text value
        // under the name.
        if(c.getCount()==0){
            sql.insert(DBaseHelper.PREFERENCES_TABLE, null, cv);
        }else{
            sql.update(DBaseHelper.PREFERENCES_TABLE,cv,"name=?",new String[]{name});
        }
        c.close();
        dbaseHelper.close();
    }
}

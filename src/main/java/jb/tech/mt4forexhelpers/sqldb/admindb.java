/*
 * Keeps one admin id in a one-column SQLite table so it survives app restarts. add empties the
 * table before inserting, so at most one row exists; view and chk both return a cursor already
 * placed on that row, and deleteAll clears it.
 */
package jb.tech.mt4forexhelpers.sqldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class admindb extends SQLiteOpenHelper {
    final static private String DATABASE_NAME="adminmt4";
    final static private int Version=1;
    final static private String TABLE_NAME="admintb";
    final static private String Key_Id="adminid";




    public admindb(Context context) {
        super(context, DATABASE_NAME, null, Version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds the key of the customer who is logged in; add() replaces any earlier one.
        db.execSQL("CREATE TABLE "+TABLE_NAME+"("+Key_Id+" TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so the stored id is lost and the table comes back
        // empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    public int add(String adminid)
    {
        SQLiteDatabase db=getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(Key_Id,adminid);
        // Clearing first keeps the single-row rule; without it each call would add a row and
        // readers would get the oldest.
        db.delete(TABLE_NAME,null,null);
        db.insert(TABLE_NAME,null,cv);
        db.close();
        return 1;
    }

    public Cursor view()
    {
        String [] columns={Key_Id};
        SQLiteDatabase db=getReadableDatabase();
        Cursor cr = db.query(TABLE_NAME, columns, null, null, null, null, null);
        if (cr!=null) {
            // On an empty table the cursor ends past the last row, so callers must check getCount
            // before reading column 0.
            cr.moveToNext();
        }
        return cr;

    }

    public Cursor chk()
    {
        SQLiteDatabase db=getReadableDatabase();
        String [] columns={Key_Id};
        Cursor cur=db.query(TABLE_NAME, columns, null, null, null, null, null);
        if (cur!= null)
            cur.moveToFirst();
        return cur;
    }

    public void deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM"+" "+TABLE_NAME;
        db.execSQL(deleteQuery);
        db.close();
    }

}

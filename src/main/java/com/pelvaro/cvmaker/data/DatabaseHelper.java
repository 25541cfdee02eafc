/*
 * Stores each Resume as one row of the profile table in resume.db, with its name in a column of
 * its own and the whole resume serialized to JSON by toJson. On read, populateFromJson rebuilds
 * the resume from that JSON. init creates the single shared instance and getInstance returns it,
 * so getInstance returns null until init has run. saveProfile inserts or updates depending on
 * whether the resume's id is -1, and on insert writes the new row id back into the resume.
 */
package com.pelvaro.cvmaker.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelvaro.cvmaker.model.Resume;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created only by the first init call; later calls keep the existing instance and ignore the
     * context they pass.
     */
    private static DatabaseHelper instance;
    private Context context;

    private DatabaseHelper(Context context) {
        // The database version is 1; raising it makes SQLiteOpenHelper call onUpgrade.
        super(context, "resume.db", null, 1);
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1 and are never reused after a delete, so they never equal
        // -1, the value used to mark an unsaved profile.
        db.execSQL("CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table deletes every stored profile on any version change.
        db.execSQL("DROP TABLE IF EXISTS profile");
        onCreate(db);
    }

    public int insertProfile(Resume profile) {
        Log.d("DBHelper", "InsertProfile --> " + profile.toJson().toString());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", profile.getName());
        values.put("json", profile.toJson().toString());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and the result is
        // narrowed to int.
        return (int) db.insert("profile", null, values);
    }

    public Resume getProfile(int id) {
        Log.d("DBHelper", "getProfile --> ID " + id);
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is an int, so the query text holds only its sign and digits.
        Cursor cursor = db.rawQuery("select * from profile where id=" + id, null);
        cursor.moveToFirst();
        // moveToFirst returns false when no row has this id, and the method then returns null.
        if (cursor.moveToFirst()) {
            Resume profile = new Resume();
            // Columns are found by name, so the column order of select * does not matter.
            profile.setResumeId(cursor.getInt(cursor.getColumnIndex("id")));
            profile.setName(cursor.getString(cursor.getColumnIndex("name")));
            profile.populateFromJson(cursor.getString(cursor.getColumnIndex("json")));
            Log.d("DBHelper", "getProfile --> ID " + cursor.getInt(cursor.getColumnIndex("id")));
            Log.d("DBHelper", "getProfile --> NAME " + cursor.getString(cursor.getColumnIndex("name")));
            Log.d("DBHelper", "getProfile --> JSON " + cursor.getString(cursor.getColumnIndex("json")));
            cursor.close();
            return profile;
        }
        cursor.close();
        return null;
    }

    public Integer deleteProfile(Integer itemID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns the number of rows deleted: 1 if the id existed, otherwise 0, since id is the
        // primary key. A null itemID throws when it is unboxed.
        return db.delete("profile",
                "id = ? ",
                new String[]{Integer.toString(itemID)});
    }

    public ArrayList<Resume> getAllProfiles() {
        ArrayList<Resume> listData = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Resume profile;
        // There is no ORDER BY, so the query does not fix the order of the list.
        Cursor cursor = db.rawQuery("SELECT * FROM profile", null);
        // An empty table skips the loop and returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                profile = new Resume();
                profile.setResumeId(cursor.getInt(cursor.getColumnIndex("id")));
                profile.setName(cursor.getString(cursor.getColumnIndex("name")));
                profile.populateFromJson(cursor.getString(cursor.getColumnIndex("json")));
                Log.d("getAllProfile()", "ID " + cursor.getInt(cursor.getColumnIndex("id")));
                Log.d("getAllProfile()", "NAME " + cursor.getString(cursor.getColumnIndex("name")));
                Log.d("getAllProfile()", "JSON " + cursor.getString(cursor.getColumnIndex("json")));
                listData.add(profile);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listData;
    }

    public Resume saveProfile(Resume profile) {
        Log.d("DBHelper", "saveProfile --> " + profile.toJson().toString());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", profile.getName());
        values.put("json", profile.toJson().toString());
        // an id of -1 marks a profile that has not been stored yet
        if (profile.getResumeId() == -1) {
            // If the insert fails, the id is set to -1 again, so the next save tries to insert
            // again.
            profile.setResumeId((int) db.insert("profile", null, values));
        } else {
            // If the row was deleted in the meantime, the update changes nothing and no row is
            // inserted.
            db.update("profile", values, "id=" + profile.getResumeId(), null);
        }
        // Returns the same object that was passed in, now carrying its row id.
        return profile;
    }
}

/*
 * Keeps liked, live and recently set wallpapers in a local SQLite database through
 * SQLiteOpenHelper. onCreate builds the tables. Each insert method opens a writable handle, adds
 * one row and closes it, and each getter reads a whole table into a list of Wallpaper or
 * LiveWallpaper objects. The has and contains methods test for a matching row by counting query
 * results. Every method apart from the constructor, onCreate and onUpgrade closes the handle it
 * opened, so no connection stays open between calls.
 */
package wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

public class WallpaperDatabase extends SQLiteOpenHelper {

    public WallpaperDatabase(Context context)
    {
        // Opens the file DBWallpaper at schema version 1; raising this number makes the framework
        // call onUpgrade on existing installs.
        super(context, "DBWallpaper", null, 1);
    }


    public void insertLiveWallpaper(String name, String videoPath) {

        SQLiteDatabase s = this.getWritableDatabase();
        ContentValues cp = new ContentValues();
        // Keys must match the column names in onCreate; Lw_id is left out so SQLite assigns it.
        cp.put("Lw_Name",name);
        cp.put("Lw_Video",videoPath);
        s.insert("Live_Master_Wallpaper",null,cp);
        s.close();

    }


    /**
     * Argument order is path then name, the reverse of insertLiveWallpaper, and path goes to the
     * thumb column.
     */
    public void insertRecentLiveWallpaper(String path,String name){
        SQLiteDatabase s = this.getWritableDatabase();
        ContentValues cp = new ContentValues();
        cp.put("recent_set_live_wallpaper_name",name);
        cp.put("recent_set_live_wallpaper_thumb",path);
        s.insert("Recent_Set_Live_Wallpaper",null,cp);
        s.close();
    }

    /**
     * Stores a liked wallpaper (its image URL and category) in Master_Wallpaper. Nothing here rejects
     * a name that is already stored; hasWallpaper can test for one first.
     */
    public void addWallpaper(String name, String category)
    {
        SQLiteDatabase s = this.getWritableDatabase();
        ContentValues cp = new ContentValues();
        cp.put("Name",name);
        cp.put("Category",category);
        s.insert("Master_Wallpaper",null,cp);
        s.close();
    }

    /**
     * Nothing blocks repeats here; hasRecentWallpaper can check a name first.
     */
    public void insertRecentWallpaper(String name, String category)
    {
        SQLiteDatabase s = this.getWritableDatabase();
        ContentValues cp = new ContentValues();
        cp.put("recent_wallpaper_Name",name);
        cp.put("recent_wallpaper_Category",category);
        s.insert("Recent_Set_Wallpaper",null,cp);
        s.close();
    }

    public ArrayList<LiveWallpaper> getLiveWallpapers() {
        SQLiteDatabase s = this.getWritableDatabase();
        Cursor cursor = s.rawQuery("SELECT  * FROM Live_Master_Wallpaper", null);
        ArrayList<LiveWallpaper> wallpapers = new ArrayList<>();
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {


            LiveWallpaper listWallpaper = new LiveWallpaper();

            int wallpaperId = cursor.getInt(cursor.getColumnIndex("Lw_id"));
            listWallpaper.name = cursor.getString(cursor.getColumnIndex("Lw_Name"));
            listWallpaper.video = cursor.getString(cursor.getColumnIndex("Lw_Video"));

            wallpapers.add(listWallpaper);
            cursor.moveToNext();

        }

        cursor.close();
        s.close();
        return wallpapers;
    }

    public ArrayList<Wallpaper> getWallpapers() {
        // A writable handle also serves this read; it is closed after the cursor, just before
        // returning.
        SQLiteDatabase s = this.getWritableDatabase();
        Cursor cursor = s.rawQuery("SELECT  * FROM Master_Wallpaper", null);
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {


            Wallpaper listWallpaper = new Wallpaper();

            int wallpaperId = cursor.getInt(cursor.getColumnIndex("id"));
            listWallpaper.name = cursor.getString(cursor.getColumnIndex("Name"));
            listWallpaper.category = cursor.getString(cursor.getColumnIndex("Category"));

            // TextUtils.isEmpty is true for null or empty text, so such rows are dropped: three
            // rows with one blank category give two items.
            if (!TextUtils.isEmpty(listWallpaper.category))
                wallpapers.add(listWallpaper);

            cursor.moveToNext();


        }

        cursor.close();
        s.close();
        return wallpapers;
    }

    public ArrayList<Wallpaper> getRecentWallpapers() {
        SQLiteDatabase s = this.getWritableDatabase();
        Cursor cursor = s.rawQuery("SELECT  * FROM Recent_Set_Wallpaper", null);
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {


            Wallpaper listWallpaper = new Wallpaper();

            int wallpaperId = cursor.getInt(cursor.getColumnIndex("recent_wallpaper_id"));
            listWallpaper.name = cursor.getString(cursor.getColumnIndex("recent_wallpaper_Name"));
            listWallpaper.category = cursor.getString(cursor.getColumnIndex("recent_wallpaper_Category"));

            // There is no category filter here, unlike getWallpapers, and with no ORDER BY the row
            // order is whatever SQLite returns.
            wallpapers.add(listWallpaper);

            cursor.moveToNext();


        }

        cursor.close();
        s.close();
        return wallpapers;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each id column is INTEGER PRIMARY KEY, so SQLite fills it on insert; IF NOT EXISTS lets
        // onUpgrade rerun this without errors.
        db.execSQL("CREATE TABLE IF NOT EXISTS Master_Wallpaper(id INTEGER PRIMARY KEY,Name TEXT,Category TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Live_Master_Wallpaper(Lw_id INTEGER PRIMARY KEY,Lw_Name TEXT,Lw_Video TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Double_Master_Wallpaper(double_wallpaper_id INTEGER PRIMARY KEY,dw_lock_image TEXT,dw_home_image TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Recent_Set_Wallpaper(recent_wallpaper_id INTEGER PRIMARY KEY,recent_wallpaper_Name TEXT,recent_wallpaper_Category TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Recent_Set_Live_Wallpaper(recent_set_live_wallpaper_id INTEGER PRIMARY KEY,recent_set_live_wallpaper_thumb TEXT,recent_set_live_wallpaper_name TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only missing tables get created; existing tables keep their columns and rows.
        if (newVersion > oldVersion) {
            onCreate(db);
        }
    }

    public boolean containsLiveVideo(String video){
        boolean resp = false;
        String query = ("SELECT Lw_Video from Live_Master_Wallpaper WHERE Lw_Video=?") ;
        SQLiteDatabase database = this.getReadableDatabase();
        // String.valueOf turns a null argument into the text null, which matches only rows holding
        // that word, never SQL NULL.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(video)});
        int count = cursor.getCount();
        // Any count above zero gives true, including duplicates such as two equal rows.
        if(count>0){
            resp = true;
        } else{
            resp = false;
        }
        cursor.close();
        database.close();
        return resp;
    }

    public boolean hasRecentWallpaper(String image){
        boolean resp = false;
        String query = ("SELECT recent_wallpaper_Name from Recent_Set_Wallpaper WHERE recent_wallpaper_Name=?") ;
        SQLiteDatabase database = this.getReadableDatabase();
        // The match on recent_wallpaper_Name is exact; SQLite's default text comparison is
        // case-sensitive, so a name differing only in case counts as absent.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(image)});
        int count = cursor.getCount();
        if(count>0){
            resp = true;
        } else{
            resp = false;
        }
        cursor.close();
        database.close();
        return resp;
    }

    public boolean hasLiveVideo(String video){
        boolean resp = false;
        String query = ("SELECT Lw_Video from Live_Master_Wallpaper WHERE Lw_Video=?") ;
        SQLiteDatabase database = this.getReadableDatabase();
        // True when some Lw_Video equals the argument, with the same null handling as
        // containsLiveVideo.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(video)});
        int count = cursor.getCount();
        if(count>0){
            resp = true;
        } else{
            resp = false;
        }
        cursor.close();
        database.close();
        return resp;
    }

    public boolean hasWallpaper(String image){
        boolean resp = false;
        String query = ("SELECT Name from Master_Wallpaper WHERE Name=?") ;
        SQLiteDatabase database = this.getReadableDatabase();
        // Only Name is compared, so the same image stored under another category still counts as
        // present.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(image)});
        int count = cursor.getCount();
        if(count>0){
            resp = true;
        } else{
            resp = false;
        }
        cursor.close();
        // Closing the handle here means the next call reopens it through getReadableDatabase.
        database.close();
        return resp;
    }
}

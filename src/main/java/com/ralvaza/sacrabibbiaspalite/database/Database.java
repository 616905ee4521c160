/*
 * Keeps one process-wide SQLite connection to the app's bundled database. The first getInstance
 * call checks whether the file opens. If it does not, a zipped copy is copied from assets into the
 * app's databases folder and unzipped. The file is then opened for writing, and both the helper
 * and the connection stay in static fields. Later calls return the same instance, and the query
 * helpers run on that shared connection, logging SQLExceptions instead of throwing them.
 */
package com.ralvaza.sacrabibbiaspalite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvaza.sacrabibbiaspalite.Decompress;
import com.ralvaza.sacrabibbiaspalite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Database extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
    private static String DB_LOG = "ITALIANO";
    private Context context;

    /**
     * Set once by initialize and never cleared, so the context from the first call stays held
     * here.
     */
    private static Database instance;
    /**
     * The single writable connection every query helper uses. It opens right after the helper is
     * created.
     */
    private static SQLiteDatabase sqliteDb;

    /**
     * name is the full file path built in initialize, the databases folder joined with the file
     * name.
     */
    private Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){    
        super(context, name, factory, version);
        this.context = context;
    }

    private static void initialize(Context context, String databaseName)
    {
        // Only the first call does any work; after that initialize returns at once.
        if (instance == null)
        {
            boolean exists = checkDatabase(context, databaseName);

            if (!exists)
            {
                try
                {
                    copyDataBase(context, databaseName);
                }
                catch (IOException ex)
                {
                    // A failed copy is only logged, and opening still goes ahead below.
                    Log.e(DB_LOG, "Database " + databaseName + " does not exists and there is no Original Version in Asset dir");
                }
            }

            instance = new Database(context, getDatabasePath(context) + databaseName, null, DATABASE_VERSION);
            sqliteDb = instance.getWritableDatabase();
        }
    }

    
    public static final Database getInstance(Context context){
        // Reads the database file name from the dbname string resource on every call.
        initialize(context, context.getString(R.string.dbname));
        return instance;
    }

    public SQLiteDatabase getDatabase()
    {
        return sqliteDb;
    }


    /**
     * Both callbacks are empty because tables and data come from the copied file, and the version
     * stays at 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db){

    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    }   
 

    /**
     * Copies the zipped database from assets into the databases folder and unzips it there.
     */
    private static void copyDataBase(Context aContext, String databaseName) throws IOException{
        // Decompress creates the databases folder that the copy writes into.
        Decompress decompress = new Decompress(databaseName + ".zip", getDatabasePath(aContext), databaseName);
        File zip = new File(getDatabasePath(aContext) + databaseName + ".zip");
        try {
            InputStream myInput = aContext.getAssets().open(databaseName + ".zip");
            OutputStream myOutput = new FileOutputStream(zip);
            // Copies in 1 KB chunks until read reports no more bytes. Both streams close before
            // unzip, so the zip on disk is complete.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = myInput.read(buffer)) > 0){
                myOutput.write(buffer, 0, len);
            }
            myOutput.close();
            myInput.close();
            decompress.unzip();
        } catch (IOException e) {
            // without the zip, MainActivity's first run copies it again
            zip.delete();
            throw e;
        }
    }
  
 
    /**
     * Instance shortcut that reuses the Context this helper holds.
     */
    public boolean checkDatabase(String databaseName) {
        return checkDatabase(context, databaseName);
    }

    /**
     * Returns true only when a read-only open succeeds. The SQLiteException thrown for a missing
     * or unreadable file leaves checkDB null, so the result is false. The probe connection closes
     * right away.
     */
    public static boolean checkDatabase(Context aContext, String databaseName) {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = getDatabasePath(aContext) + aContext.getString(R.string.dbname);
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
            Log.e(DB_LOG, "checkDatabase OK Database ["+myPath+"]  EXISTS!");
        }
        catch(SQLiteException e){
            Log.e(DB_LOG,"Database " + databaseName + " does not exists!");
        }
        return checkDB != null;
    }

    /**
     * The path ends with a slash, so callers append file names directly.
     */
    private static String getDatabasePath(Context aContext){
        return "/data/data/" + aContext.getPackageName() + "/databases/";
    }

    /**
     * Runs a SELECT with ? placeholders bound from args. On SQLException it logs the message and
     * the query and returns null; otherwise the caller gets an open cursor it must close.
     */
    public Cursor query_select(String query, String[] args) {
        Cursor cursor;
        try{
            cursor = sqliteDb.rawQuery(query,args);
        }catch(SQLException ex){
            Log.e(DB_LOG,ex.getMessage()+" query: "+query);
            cursor=null;
        }
        return cursor;
    }


    /**
     * Runs statements that return no rows, with args bound to the ? placeholders. A failure is
     * logged and not reported to the caller.
     */
    public void query(String query, String[] args) {
        try{
            sqliteDb.execSQL(query, args);
        }catch(SQLException ex){
            Log.e(DB_LOG,ex.getMessage()+" query: "+query);
        }
    }


    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails or throws.
     */
    public long insert(String tablename, ContentValues values){
        long effected;
        try{
            effected = sqliteDb.insert(tablename, null, values);
        }catch(SQLException ex){
            Log.e(DB_LOG,ex.getMessage());
            effected = -1;
        }
        return effected;
    }


    /**
     * Uses filter as the WHERE clause with no bound arguments. Returns the number of rows changed,
     * or -1 on SQLException.
     */
    public long update(String tablename, ContentValues values, String filter){
        long effected;
        try{
            effected = sqliteDb.update(tablename, values, filter,null);
        }catch(SQLException ex){
            Log.e(DB_LOG,ex.getMessage());
            effected = -1;
        }
        return effected;
    }


    /**
     * Returns the number of rows deleted, or -1 on SQLException.
     */
    public int delete(String tablename, String whereClause, String[] whereArgs) {
        int deleted;
        try{
            deleted = sqliteDb.delete(tablename, whereClause, whereArgs);
        }catch(SQLException ex){
            Log.e(DB_LOG,ex.getMessage());
            deleted = -1;
        }
        return deleted;
    }
    
}

/*
 * Gives access to one writable SQLite database, gamedata.db, shared through a single helper for
 * the whole process. open fetches the helper with the application context and the cached database
 * under a class-wide lock, counting each call. close only lowers that count and leaves the
 * database open.
 */
package com.telvorix.androidgamesdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AndroidData 
{
	private DatabaseHelper dbHelper;
	private SQLiteDatabase sqlDatabase;
	/**
	 * Shared by all instances and changed only while holding the AndroidData class lock.
	 */
	private static Integer openConnections = 0;
	private static final String NAME = "gamedata.db";
	private static final int VERSION = 1;
	private final Context ctx;
	
	
	public AndroidData(Context context)
	{
		this.ctx = context;
	}
	
	
	public boolean open()
	{
		boolean ret = false;
		synchronized (AndroidData.class) {
			openConnections++;
			try
			{
				dbHelper = DatabaseHelper.getInstance(ctx.getApplicationContext());
				sqlDatabase = dbHelper.getWritableDatabase();
				ret = true;
			}
			catch (Exception e)
			{
				ret = false;
			}
		}
		return ret;
	}
	
	public void close()
	{
		synchronized (AndroidData.class)
		{
			openConnections--;
		}
	}
	
	
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		@Override
		public void onCreate(SQLiteDatabase db) 
		{

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{

		}

		private final Context helperContext;

		private static DatabaseHelper databaseInstance;
		private static SQLiteDatabase database;
		
		/**
		 * Built once; later calls return the same helper whatever context they pass.
		 */
		public static DatabaseHelper getInstance(Context context)
		{
			synchronized (DatabaseHelper.class)
			{
				if (databaseInstance == null)
					databaseInstance = new DatabaseHelper(context);
			}	
			return databaseInstance;
		}
		
		
		/**
		 * The database is cached in a static field, so every caller after the first gets the same
		 * handle.
		 */
		@Override
		public synchronized SQLiteDatabase getWritableDatabase()
		{
			if (database == null)
			{
				synchronized (DatabaseHelper.class)
				{
					database = super.getWritableDatabase();
				}
			}
			return database;
		}
		
		private DatabaseHelper(Context context) 
		{
			super(context, AndroidData.NAME, null, VERSION);
			this.helperContext = context;
		}
	}
}

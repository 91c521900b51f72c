/*
 * Keeps event log entries in a SQLite file, logs.db3, with one table, logs, holding a type, a
 * description and a timestamp. A caller opens it with a directory, runs queries or inserts, then
 * closes it. db is null before open and after close. Rows are stamped with SQLite's
 * CURRENT_TIMESTAMP, which is UTC; times read back are parsed and shifted into the device's zone
 * before formatting. The int constants are the type codes stored in t_type.
 */
package com.jallaren.antivirus.log;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class LogDatabase
{
	// 开始查毒
	final static public int SCAN_BEGIN = 2;
	// 停止查毒
	final static public int SCAN_END = 3;
	// 发现病毒
	final static public int VIRUS_FOUND = 4;
	// 清除病毒成功
	final static public int VIRUS_DELETE_SUCCESS = 6;
	// 清除病毒失败
	final static public int VIRUS_DELETE_FAIL = 7;
	// 病毒库更新成功
	final static public int VIRUSDB_UPDATE_SUCESS = 9;
	// 病毒库更新失败
	final static public int VIRUSDB_UPDATE_FAIL = 10;
	// 打开防盗
	final static public int ANTILOST_ON = 11;
	// 关闭防盗
	final static public int ANTILOST_OFF = 12;
	// 本地备份
	final static public int CONTACT_BACKUP_LOCAL = 13;
	// 本地备份成功
	final static public int CONTACT_BACKUP_LOCAL_SUCCESS = 14;
	// 本地备份失败
	final static public int CONTACT_BACKUP_LOCAL_FAIL = 15;
	// 本地恢复
	final static public int CONTACT_RECOVER_LOCAL = 16;
	// 本地恢复成功
	final static public int CONTACT_RECOVER_LOCAL_SUCCESS = 17;
	// 本地恢复失败
	final static public int CONTACT_RECOVER_LOCAL_FAIL = 18;
	// 网络备份
	final static public int CONTACT_BACKUP_NET = 19;
	// 网络备份成功
	final static public int CONTACT_BACKUP_NET_SUCCESS = 20;
	// 网络备份失败
	final static public int CONTACT_BACKUP_NET_FAIL = 21;
	// 网络还原
	final static public int CONTACT_RECOVER_NET = 22;
	// 网络还原成功
	final static public int CONTACT_RECOVER_NET_SUCCESS = 23;
	// 网络还原失败
	final static public int CONTACT_RECOVER_NET_FAIL = 24;
	
    /**
     * Handle set by open and cleared by close.
     */
    SQLiteDatabase db;
    
    /**
     * Type 1 is not one of the type codes and selects every row; any other value filters on
     * t_type. Both forms return at most the 50 newest rows, as an empty Vector if none match.
     */
    public Vector queryLogs(int type){
    	Vector entries = null;
        String sql;
        if(type == 1) sql = "select * from logs order by " + CONST_TIME + " DESC limit 50";
        else sql =  "select * from logs where " + CONST_TYPE + "=" + type+ " order by " + CONST_TIME + " DESC limit 50";
        Cursor cur = db.rawQuery(sql, null);
        entries = new Vector();
        Integer count = cur.getCount();
        int iFilterIndex = cur.getColumnIndexOrThrow(CONST_TYPE);
        int iValueIndex = cur.getColumnIndexOrThrow(CONST_DESCRIPT);
        int iTimeIndex = cur.getColumnIndexOrThrow(CONST_TIME);
        // Rows are read by absolute position from 0 to count-1, so the Vector keeps the query's
        // newest-first order.
        for (int i = 0; i < count; i++)
        {
        	cur.moveToPosition(i);
        	int t_type = cur.getInt(iFilterIndex);
        	String t_descript = cur.getString(iValueIndex);
        	String t_time = cur.getString(iTimeIndex);
        	
        	LogEntry e = new LogEntry();
        	e.type = t_type;
        	e.description = t_descript;
        	if (t_time != null) {
				Date d = parseTime(t_time);
				// getTimezoneOffset gives the minutes UTC is ahead of local time, for example -480
				// at UTC+8. Subtracting ofs*60 seconds then moves a stored UTC clock time of
				// 10:00:00 to 18:00:00 local.
				int ofs = d.getTimezoneOffset();
				d.setTime((d.getTime() / 1000L - ofs * 60) * 1000L);
				SimpleDateFormat f = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				e.time = f.format(d);
			} else
				e.time = t_time;
        	entries.add(e);
        }
        cur.close();
        return entries;
    }
    
    /**
     * Closes the handle if it is still open and sets it to null, so the instance must be opened
     * again before any further use.
     */
    public void close(){
        if (db.isOpen()) {
            db.close();
        }
        db = null;
    }
    
    /**
     * Inserts in column order: type, description, then SQLite's current UTC timestamp. Binding
     * through ? placeholders keeps quotes in descrpt from breaking the statement. An SQLException
     * is swallowed, so the caller is never told an insert failed.
     */
    public void addLog(int type, String descrpt){    	
    	String sql = "insert into logs values(?, ?, CURRENT_TIMESTAMP );";
    	try{
    		android.util.Log.i("sql=", sql);
            db.execSQL(sql, new Object[] { type, descrpt });
        } catch (SQLException ignore) {}
    }
    
    /**
     * Existence is checked before opening because CREATE_IF_NECESSARY creates the file. A new file
     * gets the table and index; an existing one is used as it is.
     */
    public void open(String dir)
    {
        String dbpath = dir + "/" + "logs.db3";
        File db3 = new File(dbpath);
        boolean existed = db3.exists();

        this.db  = SQLiteDatabase.openDatabase(db3.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE
                | SQLiteDatabase.CREATE_IF_NECESSARY);

        if (!existed)
            createTable();
    }


    final static public String CONST_TYPE = "t_type";
    final static public String CONST_DESCRIPT = "t_descript";
    final static public String CONST_TIME = "t_time";
    final static public String CONST_TABLE_LOG = "logs";

	/**
	 * Splits text shaped like yyyy-MM-dd HH:mm:ss at its first two dashes, first space and first
	 * two colons, and builds a Date from the six numbers in the local zone. Null input or a
	 * missing separator throws IllegalArgumentException; a non-numeric part throws
	 * NumberFormatException.
	 */
	public Date parseTime(String timestamp) {
		if (timestamp == null)
			throw new IllegalArgumentException();

		int dash = timestamp.indexOf('-');
		int dash2 = timestamp.indexOf('-', dash + 1);
		int space = timestamp.indexOf(' ');
		int colon = timestamp.indexOf(':');
		int colon2 = timestamp.indexOf(':', colon + 1);

		if (dash2 == -1 || dash == 0 || dash2 + 1 == timestamp.length()
				|| space < 0 || colon == -1 || colon2 == -1) {
			throw new IllegalArgumentException();
		}

		int year = Integer.parseInt(timestamp.substring(0, dash));
		int month = Integer.parseInt(timestamp.substring(dash + 1, dash2));
		int day = Integer.parseInt(timestamp.substring(dash2 + 1, space));
		int hour = Integer.parseInt(timestamp.substring(space + 1, colon));
		int minute = Integer.parseInt(timestamp.substring(colon + 1, colon2));
		int second = Integer.parseInt(timestamp.substring(colon2 + 1,timestamp.length()));
		
		// This Date constructor counts years from 1900 and months from 0, hence the two offsets.
		return new Date(year-1900, month-1, day, hour, minute, second);
	}
    
    /**
     * Creates the logs table and an index on t_type. A SQLException is printed and skips the
     * statements after it.
     */
    public void createTable()
    {
        String strSQLCreate;
        String strIndexCreate;
        String strSQLDrop = "DROP TABLE IF EXISTS " + "TABLE_NAME";
        try
        {
            db.execSQL(strSQLDrop);
            strSQLCreate = "CREATE TABLE "
                    + " [" + CONST_TABLE_LOG + "] ("
                    + " [" + CONST_TYPE + "] INTEGER NOT NULL DEFAULT 0, "
                    + " [" + CONST_DESCRIPT + "] VARCHAR(128), "
                    + " [" + CONST_TIME + "] TIMESTAMP NOT NULL" + ");";

            strIndexCreate = "CREATE INDEX [index_type] ON [" + CONST_TABLE_LOG + "] "
                    + "([" + CONST_TYPE + "])" + ";";

            db.execSQL(strSQLCreate);

            db.execSQL(strIndexCreate);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Deletes every row but keeps the table; errors are ignored.
     */
    public void clearLogs(){
    	try{
            db.delete(CONST_TABLE_LOG, null, null);
        } catch (SQLException ignore) {}
    }
    /**
     * Returns the newest local or network backup-success entry, with its time converted to local
     * as in queryLogs, or null when there is none. Only the first of up to two rows is used.
     */
    public LogEntry getLatestBackup(){
    	String sql = "select * from logs where (t_type=" + CONTACT_BACKUP_LOCAL_SUCCESS + " or t_type=" + CONTACT_BACKUP_NET_SUCCESS + ") order by " + CONST_TIME + " DESC limit 2";
	     Cursor cur = db.rawQuery(sql, null);
	     LogEntry backupEntity = null;
	     if(cur != null){
	            Integer count = cur.getCount();
	            if (count > 0) {
	            	int iFilterIndex = cur.getColumnIndexOrThrow(CONST_TYPE);
	    	        int iValueIndex = cur.getColumnIndexOrThrow(CONST_DESCRIPT);
	    	        int iTimeIndex = cur.getColumnIndexOrThrow(CONST_TIME);
	    	        cur.moveToFirst();
	        	    int t_type = cur.getInt(iFilterIndex);
		        	String t_descript = cur.getString(iValueIndex);
		        	String t_time = cur.getString(iTimeIndex);
		        
		        	backupEntity = new LogEntry();
		        	backupEntity.type = t_type;
		        	backupEntity.description = t_descript;
		        	backupEntity.time = t_time;
		        	if(!TextUtils.isEmpty(backupEntity.time)){
	        			Date d = parseTime(backupEntity.time);
						int ofs = d.getTimezoneOffset();
						d.setTime((d.getTime() / 1000L - ofs * 60) * 1000L);
						SimpleDateFormat f = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						backupEntity.time = f.format(d);
	        		}
	            }
	            cur.close();
	        }
        return backupEntity;
    }
}

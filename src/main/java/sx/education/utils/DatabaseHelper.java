/*
 * ORMLite open helper for database sx.db at schema version 2, shared as one app-wide instance.
 * onCreate makes the Vod and FileInfo tables. onUpgrade reads every row through the OldVod
 * mapping, drops that table, and writes the rows back as Vod records. DAOs are looked up once and
 * cached in fields; close clears the cached Vod and FileInfo DAOs so later calls fetch fresh ones.
 */
package sx.education.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import sx.education.bean.FileInfo;
import sx.education.bean.OldVod;
import sx.education.bean.Vod;

/*
 * ORMLite创建数据库
 */

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Filled on first use by the matching getters below; null until then.
     */
    private Dao<Vod,Integer> vodDao;
    private Dao<OldVod,Integer> oldVodDao;
    private Dao<FileInfo,Integer> fileInfoDao;

    private DatabaseHelper(Context context){
        // Schema version 2: a device database at a lower version runs onUpgrade on its next open.
        super(context,"sx.db",null,2);
    }
    private static DatabaseHelper instance;

    /**
     * One helper for the whole app, built with the application Context of the first caller; later
     * Contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context){
        if(instance == null){
            synchronized(DatabaseHelper.class){
                if(instance == null){
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * Runs only when sx.db does not exist yet. An SQLException is printed rather than thrown, so a
     * table may be left uncreated.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Vod.class);
            TableUtils.createTable(connectionSource, FileInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try{
            // The old rows must be read before their table is dropped on the next line, because
            // after the drop they are lost.
            List<OldVod> vods = getOldVodDao().queryForAll();
            // The true flag ignores errors, so a missing table does not throw.
            TableUtils.dropTable(connectionSource, OldVod.class, true);

            // The Vod table is always created; FileInfo is reset only when old rows existed. FileInfo
            // is dropped and recreated empty, so earlier download records are discarded.
            TableUtils.createTableIfNotExists(connectionSource, Vod.class);
            if(vods != null && !vods.isEmpty()){
                Dao<Vod,Integer> dao = getVodDao();
                Vod vod;
                for(OldVod v : vods){
                    vod = new Vod();
                    vod.setSdk_id(v.getSdk_id());
                    vod.setPhone(v.getPhone());
                    vod.setFile_path(v.getFile_path());
                    vod.setWatch_duration_live(v.getWatch_duration_live());
                    vod.setLive_date(v.getLive_date());
                    vod.setDuration(v.getDuration());
                    vod.setWatch_date(v.getWatch_date());
                    vod.setWatch_duration_local(v.getWatch_duration_local());
                    vod.setSubject(v.getSubject());
                    vod.setDomain(v.getDomain());
                    vod.setRoom_number(v.getRoom_number());
                    vod.setLook_pw(v.getLook_pw());
                    vod.setNick_name(v.getNick_name());
                    // Rows are inserted one at a time. An SQLException here skips the remaining
                    // rows and the FileInfo reset, and the rows already inserted stay.
                    dao.create(vod);

                }

                TableUtils.dropTable(connectionSource, FileInfo.class, true);
                TableUtils.createTable(connectionSource, FileInfo.class);
            }
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Caches the DAO from ORMLite's getDao on the first call; the two getters below follow the
     * same pattern.
     */
    public Dao<Vod,Integer> getVodDao() throws SQLException {
        if(vodDao == null){
            vodDao = getDao(Vod.class);
        }
        return vodDao;
    }

    public Dao<OldVod,Integer> getOldVodDao() throws SQLException {
        if(oldVodDao == null){
            oldVodDao = getDao(OldVod.class);
        }
        return oldVodDao;
    }

    public Dao<FileInfo,Integer> getFileInfoDao() throws SQLException {
        if(fileInfoDao == null){
            fileInfoDao = getDao(FileInfo.class);
        }
        return fileInfoDao;
    }

    @Override
    public void close() {
        // The cached DAOs belong to the closed connection source, so they are cleared after
        // super.close.
        super.close();
        vodDao = null;
        fileInfoDao = null;
    }
}

/*
 * Maps one row of the ORMLite table tab_vod to an object, with each annotated field stored in a
 * column of the same name and an integer id generated by the database. ORMLite creates instances
 * through the public no-argument constructor when reading rows, then fills the fields. Times are
 * split between a long (watch_date) and a String (live_date), and durations are ints, with no unit
 * conversion here.
 */
package sx.education.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Renaming the table or any columnName changes the storage mapping, so rows already stored under
 * the old names would no longer load into these fields.
 */
@DatabaseTable(tableName = "tab_vod")
public class OldVod implements Serializable {
    /**
     * ORMLite needs a no-argument constructor to build each instance when reading rows; removing
     * this one while adding another constructor would break queries.
     */
    public OldVod() {
    }

    /**
     * generatedId makes the database assign the value on insert; a new object holds 0, the int
     * default, until it is created through ORMLite.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "sdk_id")
    private String sdk_id;
    @DatabaseField(columnName = "phone")
    private String phone;//学生手机号
    @DatabaseField(columnName = "file_path")
    private String file_path;//本地文件路径
    /**
     * Stored as a long while live_date is a String, so the two cannot be compared without
     * converting one of them.
     */
    @DatabaseField(columnName = "watch_date")
    private long watch_date;//本地文件播放时间
    @DatabaseField(columnName = "live_date")
    private String live_date;//本地文件对应直播时间
    /**
     * duration, watch_duration_live and watch_duration_local are separate int columns; nothing
     * here keeps either watch time within duration.
     */
    @DatabaseField(columnName = "duration")
    private int duration;//直播时长
    @DatabaseField(columnName = "watch_duration_live")
    private int watch_duration_live;//直播观看时长
    @DatabaseField(columnName = "watch_duration_local")
    private int watch_duration_local;//本地观看时长
    @DatabaseField(columnName = "subject")
    private String subject;
    @DatabaseField(columnName = "domain")
    private String domain;//域名
    @DatabaseField(columnName = "room_number")
    private String room_number;//房间号
    @DatabaseField(columnName = "look_pw")
    private String look_pw;//查看密码
    @DatabaseField(columnName = "nick_name")
    private String nick_name;//昵称

    @Override
    public String toString() {
        // Prints every mapped column including the generated id; String columns are wrapped in
        // quotes and numeric ones are not.
        return "OldVod{" +
                "id=" + id +
                ", sdk_id='" + sdk_id + '\'' +
                ", phone='" + phone + '\'' +
                ", file_path='" + file_path + '\'' +
                ", watch_date=" + watch_date +
                ", live_date='" + live_date + '\'' +
                ", duration=" + duration +
                ", watch_duration_live=" + watch_duration_live +
                ", watch_duration_local=" + watch_duration_local +
                ", subject='" + subject + '\'' +
                ", domain='" + domain + '\'' +
                ", room_number='" + room_number + '\'' +
                ", look_pw='" + look_pw + '\'' +
                ", nick_name='" + nick_name + '\'' +
                '}';
    }

    public int getWatch_duration_local() {
        return watch_duration_local;
    }

    public void setWatch_duration_local(int watch_duration_local) {
        this.watch_duration_local = watch_duration_local;
    }

    public int getWatch_duration_live() {
        return watch_duration_live;
    }

    public void setWatch_duration_live(int watch_duration_live) {
        this.watch_duration_live = watch_duration_live;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSdk_id() {
        return sdk_id;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public long getWatch_date() {
        return watch_date;
    }

    public void setWatch_date(long watch_date) {
        this.watch_date = watch_date;
    }

    public String getLive_date() {
        return live_date;
    }

    public void setLive_date(String live_date) {
        this.live_date = live_date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getLook_pw() {
        return look_pw;
    }

    public void setLook_pw(String look_pw) {
        this.look_pw = look_pw;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}

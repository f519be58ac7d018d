/*
 * Maps one row of the ORMLite table tab_vod to a Java object: each annotated field is bound to the
 * column named in its columnName, and id is filled by the database. ORMLite reads these
 * annotations to build inserts, updates and queries, while the program sets and reads values
 * through the plain getters and setters. toString prints every column in declaration order.
 */
package sx.education.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing a field changes it, and copies serialized before the change then fail to
 * deserialize.
 */
@DatabaseTable(tableName = "tab_vod")
public class Vod implements Serializable {
    /**
     * generatedId lets the database assign the key on insert, and ORMLite writes it back into id
     * after a create, so a new object reads 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;     //SQLite中的主键
    /**
     * Column names are given explicitly, so renaming a Java field leaves the column unchanged,
     * while editing a columnName string binds the field to a different column than rows already
     * stored use.
     */
    @DatabaseField(columnName = "sdk_id")
    private String sdk_id;
    @DatabaseField(columnName = "phone")
    private String phone;
    @DatabaseField(columnName = "file_path")
    private String file_path;   //回播存储路径
    /**
     * Kept as a long while the three duration fields are int, so values from one kind need a cast
     * before they can go into the other.
     */
    @DatabaseField(columnName = "watch_date")
    private long watch_date;    //观看时间
    /**
     * Held as a String, not a number, so ordering or arithmetic on it needs parsing first.
     */
    @DatabaseField(columnName = "live_date")
    private String live_date;   //直播时间
    @DatabaseField(columnName = "duration")
    private int duration;       //课程总时间
    /**
     * Live and local watch times are separate columns; nothing in this class sums them or compares
     * them with duration.
     */
    @DatabaseField(columnName = "watch_duration_live")
    private int watch_duration_live; //观看直播的时间
    @DatabaseField(columnName = "watch_duration_local")
    private int watch_duration_local; //观看本地视频的时间
    @DatabaseField(columnName = "subject")
    private String subject;     //上课科目
    @DatabaseField(columnName = "domain")
    private String domain;      //上课域
    @DatabaseField(columnName = "room_number")
    private String room_number;      //房间号
    @DatabaseField(columnName = "look_pw")
    private String look_pw;      //直播室观看密码
    @DatabaseField(columnName = "nick_name")
    private String nick_name;      //直播昵称
    @DatabaseField(columnName = "teacher")
    private String teacher;

    @DatabaseField(columnName = "vid")
    private String vid;

    /**
     * Built by plain concatenation, so unset String fields print as the text null; a fresh object
     * prints id=0 and sdk_id='null'.
     */
    @Override
    public String toString() {
        return "Vod{" +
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
                ", teacher='" + teacher + '\'' +
                ", vid='" + vid + '\'' +
                '}';
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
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

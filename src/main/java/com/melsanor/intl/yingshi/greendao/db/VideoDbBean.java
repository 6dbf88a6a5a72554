/*
 * greenDAO entity for a stored lesson download. VideoDbBeanDao writes each field to its own column
 * and reads it back in the same order, with ids, names and the date kept as text.
 */
package com.melsanor.intl.yingshi.greendao.db;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A lesson queued for download by a user and student; state 0 while downloading, 1 once finished.
 */
@Entity
public class VideoDbBean {

    /**
     * Boxed so that null can mean not yet inserted. The DAO leaves a null id unbound, SQLite
     * assigns the key, and the DAO copies it back here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String stuId;
    private String liveId;
    private String subjectId;
    private String subjectName;
    private String courseId;
    private String courseName;
    private String date;
    private String isCheck;
    /**
     * Primitive ints map to NOT NULL columns and start at 0, so a fresh bean has no progress and
     * is in state 0.
     */
    private int lastProgress;
    private int state;
    /**
     * Held as an object but stored as text through Temp_PlatformInitParam. A null value is stored
     * and read as NULL without reaching the converter.
     */
    @Convert(converter = Temp_PlatformInitParam.class, columnType = String.class)
    private PlatformInitParam platformInitParam;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getStuId() { return stuId; }
    public void setStuId(String stuId) { this.stuId = stuId; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getSubjectId() { return subjectId; }
    public void setSubjectId(String subjectId) { this.subjectId = subjectId; }
    public String getSubjectName() { return subjectName; }
    public void setSubjectName(String subjectName) { this.subjectName = subjectName; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getIsCheck() { return isCheck; }
    public void setIsCheck(String isCheck) { this.isCheck = isCheck; }
    public int getLastProgress() { return lastProgress; }
    public void setLastProgress(int lastProgress) { this.lastProgress = lastProgress; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public PlatformInitParam getPlatformInitParam() { return platformInitParam; }
    public void setPlatformInitParam(PlatformInitParam platformInitParam) { this.platformInitParam = platformInitParam; }
}

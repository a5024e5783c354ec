/*
 * Data holder for one question entry with an id, a parent id in up_questions_id, a title, content,
 * type, grade, sort order and record metadata. It stores and returns values only and checks
 * nothing. Because it implements Serializable, any value assigned to its Object fields must itself
 * be serializable for Java serialization of the whole instance to succeed.
 */
package com.caldeto.userapp.bean;

import java.io.Serializable;

public class KeFuQuestionListBean implements Serializable {
    /**
     * remark, updateTime, status, createTime and createBy are typed Object, so they take any value
     * and need a runtime type check before use. They are reached through getBz, getGxsj, getZt,
     * getLrsj and getLrzh.
     */
    private Object remark;
    private String questions_title;
    private String questions_type;
    private Object updateTime;
    private Object status;
    private Object createTime;
    /**
     * The four int fields read as 0 when unset, so an unset up_questions_id cannot be told apart
     * from a real parent id of 0.
     */
    private int questions_sort;
    private int questions_grade;
    private int questions_id;
    private String questions_content;
    private Object createBy;
    private int up_questions_id;
    public void setBz(Object remark) {
        this.remark = remark;
    }
    public Object getBz() {
        return remark;
    }

    public void setQuestions_id(int questions_id) {
        this.questions_id = questions_id;
    }
    public int getQuestions_id() {
        return questions_id;
    }

    public int getUp_questions_id() {
        return up_questions_id;
    }

    public void setUp_questions_id(int up_questions_id) {
        this.up_questions_id = up_questions_id;
    }

    public void setQuestions_title(String questions_title) {
        this.questions_title = questions_title;
    }
    public String getQuestions_title() {
        return questions_title;
    }

    public void setQuestions_content(String questions_content) {
        this.questions_content = questions_content;
    }
    public String getQuestions_content() {
        return questions_content;
    }

    public void setQuestions_type(String questions_type) {
        this.questions_type = questions_type;
    }
    public String getQuestions_type() {
        return questions_type;
    }

    public void setQuestions_grade(int questions_grade) {
        this.questions_grade = questions_grade;
    }
    public int getQuestions_grade() {
        return questions_grade;
    }

    public void setQuestions_sort(int questions_sort) {
        this.questions_sort = questions_sort;
    }
    public int getQuestions_sort() {
        return questions_sort;
    }

    public void setLrsj(Object createTime) {
        this.createTime = createTime;
    }
    public Object getLrsj() {
        return createTime;
    }

    public void setLrzh(Object createBy) {
        this.createBy = createBy;
    }
    public Object getLrzh() {
        return createBy;
    }

    public void setZt(Object status) {
        this.status = status;
    }
    public Object getZt() {
        return status;
    }

    public void setGxsj(Object updateTime) {
        this.updateTime = updateTime;
    }
    public Object getGxsj() {
        return updateTime;
    }

}

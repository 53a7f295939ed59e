/*
 * Holds one generic record with a name, position code, content, id, URL and title, each with a
 * plain getter and setter. It also has a selection flag for list display and a login-required
 * flag.
 */
package com.hjq.demo.http.entity;

public class CommonData {

    private String name;
    private String positionCode;
    private String content;
    private Long id;
    private String url;
    private String title;

    //是否被选择，主要用于列表使用
    private boolean isSelect;

    //是否需要登陆
    private Boolean enforce;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return isSelect;
    }


    /**
     * setSelect writes the primitive isSelect field, which defaults to false, so a new record
     * starts unselected.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }



    /**
     * enforce is a boxed Boolean, so getEnforce returns null until it is set, and unboxing that
     * null directly would throw.
     */
    public Boolean getEnforce() {
        return enforce;
    }

    public void setEnforce(Boolean enforce) {
        this.enforce = enforce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

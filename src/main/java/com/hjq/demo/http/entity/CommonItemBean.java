/*
 * Holds one item's data in public fields with no accessors. It mixes link, title, share and user
 * fields with checked, selected, profit, model and last-calculation values.
 */
package com.hjq.demo.http.entity;

public class CommonItemBean {

    public boolean enforce;

    public String id;

    public String url;

    public String title;
    public String describe;
    public String nickName;
    public String headImg;
    public String shareContentWx;
    public String shareContent;
    public String imgUrl;
    public String tkl;
    public String content;

    //拥有这个是否锁定
    public boolean checked;
    //拥有这个是否被选中
    public boolean selected;
    //拥有这个金额
    public String profit;
    //收益型号
    public String model;
    //最后计算时间
    public Long lastCalculateDate;

}

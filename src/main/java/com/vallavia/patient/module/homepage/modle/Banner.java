/*
 * Plain bean for one home page banner: image address, jump type and jump parameter, all stored as
 * strings.
 */
package com.vallavia.patient.module.homepage.modle;

/**
 * 首页Banner
 */
public class Banner {

    private String img;//图片地址
    private String type;//跳转类型 APP/H5/OUTER
    /**
     * data is meant to be read together with type, but no check here ties the two together.
     */
    private String data;//跳转参数：页面、活动ID或网址

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Plain data holder for one service: id, name, type code, icons for the list and detail views,
 * short description and price, with no logic beyond getters and setters.
 */
package com.vallavia.patient.module.service.model;

/**
 * 服务详情
 */
public class ServiceDetail {

    private String id;//服务ID
    private String name;//服务名称
    private String type;//服务类型 1001-陪诊 1002-上门护理
    private String icon;//列表图标
    private String iconDetail;//详情图标
    private String resume;//简介
    /**
     * Boxed rather than primitive so an unknown price stays null, and the service list adapters
     * then leave the price text empty instead of formatting zero.
     */
    private Double price;//价格

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconDetail() {
        return iconDetail;
    }

    public void setIconDetail(String iconDetail) {
        this.iconDetail = iconDetail;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}

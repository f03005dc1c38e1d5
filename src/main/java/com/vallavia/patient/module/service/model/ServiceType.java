/*
 * Describes one service type and the services listed under it. Identity rests on id alone: equals
 * compares ids and hashCode hashes the id, so name, icon and list play no part in lookups such as
 * contains or hash-based sets.
 */
package com.vallavia.patient.module.service.model;

import com.base.utils.BaseUtils;

import java.util.List;

/**
 * 服务类型
 */
public class ServiceType {

    private String id;//类型ID
    private String name;//类型名称
    private String icon;//类型图标
    private List<ServiceDetail> list;//该类型下的服务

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ServiceDetail> getList() {
        return list;
    }

    public void setList(List<ServiceDetail> list) {
        this.list = list;
    }

    /**
     * 首页与服务列表分别解析的类型按ID比较
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServiceType)) return false;
        return BaseUtils.equals(id, ((ServiceType) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: types with equal ids hash alike, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}

/*
 * Holds one address record read from server JSON by fastjson, with identity defined by id alone.
 * Most members are plain getter and setter pairs. The JSONField annotations map alternative keys
 * onto the fields, and the default flag is exposed under the key default.
 */
package com.vallavia.patient.module.address.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.base.utils.BaseUtils;

/**
 * 地址（就诊人）：姓名、身份证号、地址、联系电话
 * 服务端字段与请求参数同名时也可解析（patientId、idName、idNo、address、building）
 */
public class Address {

    @JSONField(alternateNames = {"patientId"})
    private String id;
    @JSONField(alternateNames = {"idName"})
    private String userName;//真实姓名
    @JSONField(alternateNames = {"idNo"})
    private String userNum;//身份证号
    private String phone;//联系电话
    private String province;
    private String city;
    private String district;
    @JSONField(alternateNames = {"address"})
    private String name;//地址名称
    @JSONField(alternateNames = {"building"})
    private String detail;//详细地址（楼号、门牌号）
    private double latitude;
    private double longitude;
    private boolean isDefault;//是否为默认地址
    private String addressFull;//完整地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The annotation sits on both accessors, so the flag is written under the key default and read
     * from either default or isDefault, although the field itself is named isDefault.
     */
    @JSONField(name = "default", alternateNames = {"isDefault"})
    public boolean isDefault() {
        return isDefault;
    }

    @JSONField(name = "default", alternateNames = {"isDefault"})
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 完整地址，不返回null；服务端未给出时由地址名称和详细地址拼成
     */
    public String getAddressFull() {
        // When BaseUtils.isEmpty reports addressFull empty, the two parts are joined with no
        // separator. Example: name "Park Road" and detail "No. 5" give "Park RoadNo. 5", and both
        // null give an empty string.
        if (!BaseUtils.isEmpty(addressFull)) return addressFull;
        return (name == null ? "" : name) + (detail == null ? "" : detail);
    }

    public void setAddressFull(String addressFull) {
        this.addressFull = addressFull;
    }

    /**
     * 以id判断是否为同一条地址（列表中修改、删除和选中比较都依赖它）
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Address)) return false;
        Address other = (Address) obj;
        // An Address with a null id equals only itself, so two records without ids are never
        // treated as the same entry.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0; equal objects share a non-null id and so the same hash, which keeps
        // equals and hashCode consistent.
        return id == null ? 0 : id.hashCode();
    }
}

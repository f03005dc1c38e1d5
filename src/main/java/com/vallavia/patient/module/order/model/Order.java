/*
 * Data holder for one order: identity, state and flags, the linked service, people and address,
 * chosen tool, description, three photo lists, price parts and an optional cancel result. Equality
 * and hash code depend only on id, so two Order objects with the same id count as the same order
 * even when their state or prices differ. Changing id while an order is in a HashSet or is a
 * HashMap key makes it impossible to find there.
 */
package com.vallavia.patient.module.order.model;

import com.base.model.MFile;
import com.base.model.User;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.service.model.ServiceDetail;

import java.util.List;

/**
 * 订单
 */
public class Order {

    private String id;//订单号
    /**
     * A plain string, not an enum, so comparisons must use equals.
     */
    private String state;//订单状态 OrderState
    private boolean canAgain;//是否可再次下单
    /**
     * Says whether a review exists while rate holds it; nothing here keeps the two in step, so
     * rate can be null even when this is true.
     */
    private boolean rating;//是否已评价
    private Rating rate;//评价
    private ServiceDetail service;//服务
    private User user;//下单用户
    private Address addr;//服务地址
    private User nurse;//护士
    private String time;//服务时间
    private Param tool;//工具包
    private String description;//病情描述
    /**
     * Getters return the stored lists themselves, so a caller that edits a returned list edits the
     * order; any of the three lists may be null.
     */
    private List<MFile> photo1List;//处方/病历照片
    private List<MFile> photo2List;//药品照片
    private List<MFile> photo3List;//伤口照片
    private double priceSuit;//套餐价格
    private double priceUrgent;//加急费用
    private double priceTool;//工具费用
    private double priceCoupon;//优惠金额
    /**
     * Stored as its own value and never computed from the other price fields here.
     */
    private double pricePay;//实付金额
    private CancelResult cancelResult;//取消结果

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isCanAgain() {
        return canAgain;
    }

    public void setCanAgain(boolean canAgain) {
        this.canAgain = canAgain;
    }

    public boolean isRating() {
        return rating;
    }

    public void setRating(boolean rating) {
        this.rating = rating;
    }

    public Rating getRate() {
        return rate;
    }

    public void setRate(Rating rate) {
        this.rate = rate;
    }

    public ServiceDetail getService() {
        return service;
    }

    public void setService(ServiceDetail service) {
        this.service = service;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Address getAddr() {
        return addr;
    }

    public void setAddr(Address addr) {
        this.addr = addr;
    }

    public User getNurse() {
        return nurse;
    }

    public void setNurse(User nurse) {
        this.nurse = nurse;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Param getTool() {
        return tool;
    }

    public void setTool(Param tool) {
        this.tool = tool;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MFile> getPhoto1List() {
        return photo1List;
    }

    public void setPhoto1List(List<MFile> photo1List) {
        this.photo1List = photo1List;
    }

    public List<MFile> getPhoto2List() {
        return photo2List;
    }

    public void setPhoto2List(List<MFile> photo2List) {
        this.photo2List = photo2List;
    }

    public List<MFile> getPhoto3List() {
        return photo3List;
    }

    public void setPhoto3List(List<MFile> photo3List) {
        this.photo3List = photo3List;
    }

    public double getPriceSuit() {
        return priceSuit;
    }

    public void setPriceSuit(double priceSuit) {
        this.priceSuit = priceSuit;
    }

    public double getPriceUrgent() {
        return priceUrgent;
    }

    public void setPriceUrgent(double priceUrgent) {
        this.priceUrgent = priceUrgent;
    }

    public double getPriceTool() {
        return priceTool;
    }

    public void setPriceTool(double priceTool) {
        this.priceTool = priceTool;
    }

    public double getPriceCoupon() {
        return priceCoupon;
    }

    public void setPriceCoupon(double priceCoupon) {
        this.priceCoupon = priceCoupon;
    }

    public double getPricePay() {
        return pricePay;
    }

    public void setPricePay(double pricePay) {
        this.pricePay = pricePay;
    }

    public CancelResult getCancelResult() {
        return cancelResult;
    }

    public void setCancelResult(CancelResult cancelResult) {
        this.cancelResult = cancelResult;
    }

    /** 同一订单号即同一订单 */
    @Override
    public boolean equals(Object o) {
        // Same instance is equal at once without comparing ids.
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means no subclass instance ever equals
        // an Order, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Order order = (Order) o;
        // Two orders that both have a null id are equal to each other.
        return id != null ? id.equals(order.id) : order.id == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: every order without an id hashes to 0, and equal ids give equal
        // hashes.
        return id != null ? id.hashCode() : 0;
    }
}

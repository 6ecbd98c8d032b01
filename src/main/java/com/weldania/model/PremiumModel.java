package com.weldania.model;

/**
 * One premium tier on the Premium screen: its level id (DataSource.PREMIUM_IDS), the member name,
 * the store product id, its icon, the texts of its row and the state of its buy button
 * (1 = buy, 2 = owned, 3 = lower than the owned tier, skipped).
 */
public class PremiumModel {

    private long id;
    private String name;
    private String productId;
    private int iconRes;
    private String info1;
    private String price;
    private String duration;
    private String labelBtnBuy;
    private int statusBtn;

    public PremiumModel(int id, String name, String productId, int iconRes) {
        this.id = id;
        this.name = name;
        this.productId = productId;
        this.iconRes = iconRes;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLabelBtnBuy() {
        return labelBtnBuy;
    }

    public void setLabelBtnBuy(String labelBtnBuy) {
        this.labelBtnBuy = labelBtnBuy;
    }

    public int getStatusBtn() {
        return statusBtn;
    }

    public void setStatusBtn(int statusBtn) {
        this.statusBtn = statusBtn;
    }
}

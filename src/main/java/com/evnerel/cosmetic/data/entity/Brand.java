package com.evnerel.cosmetic.data.entity;

import java.math.BigDecimal;

/**
 * A brand, as listed on the brand pages and shown on goods and brand details.
 */
public class Brand {

    private long id;
    private String name;
    private String picUrl;
    /**
     * The lower-case "url" is the JSON key.
     */
    private String detailPicurl;
    /**
     * Picture of the home page brand row; the spelling is the JSON key.
     */
    private String homePicurl;
    /**
     * Lowest goods price of the brand.
     */
    private BigDecimal floorPrice;
    private double overallGrade;
    private double descriptionGrade;
    private double attitudeGrade;
    private double deliverGrade;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDetailPicurl() {
        return detailPicurl;
    }

    public String getHomePicurl() {
        return homePicurl;
    }

    public BigDecimal getFloorPrice() {
        return floorPrice;
    }

    public double getOverallGrade() {
        return overallGrade;
    }

    public double getDescriptionGrade() {
        return descriptionGrade;
    }

    public double getAttitudeGrade() {
        return attitudeGrade;
    }

    public double getDeliverGrade() {
        return deliverGrade;
    }
}

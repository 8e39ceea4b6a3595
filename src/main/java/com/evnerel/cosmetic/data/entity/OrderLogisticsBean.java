package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * One parcel of an order. The logistics page parses every element of the payload groups into one of
 * these, so the JSON keys are the field names. The older logistics page reads the trace fields
 * instead.
 */
public class OrderLogisticsBean {

    private String shipChannel;
    private String shipSn;
    /**
     * 0 is shipped.
     */
    private int state;
    private String picUrl;
    private List<TracesBean> traces;
    private String shipperName;
    private String shipperUrl;
    private String logisticCode;

    public String getShipChannel() {
        return shipChannel;
    }

    public String getShipSn() {
        return shipSn;
    }

    public int getState() {
        return state;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getShipperUrl() {
        return shipperUrl;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    /**
     * One step of the shipment.
     */
    public static class TracesBean {

        private String acceptTime;
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }
    }
}

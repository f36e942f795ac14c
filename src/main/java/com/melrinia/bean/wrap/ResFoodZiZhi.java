/*
 * Holds one record of ten text fields plus a list of PictureListBean entries, each describing one
 * picture by a type, two URL strings and an integer order. Every member only stores or returns a
 * field. Nothing parses, validates or sorts, and unset references stay null.
 */
package com.melrinia.bean.wrap;

import java.util.List;

public class ResFoodZiZhi {

    private String licenseNumber;
    private String juridicalPerson;
    private String unitName;
    private String premises;
    private String mainType;
    private String businessScope;
    /**
     * Date-like values such as timeOfLicense and checkDate are kept as Strings in whatever format
     * they arrive; comparing two of them as text orders them correctly only if that format sorts
     * lexically.
     */
    private String timeOfLicense;
    private String placesLevel;
    private String managementLevel;
    private String checkDate;
    /**
     * Null until set; the getter returns this same list, so edits through it change the record.
     */
    private List<PictureListBean> pictureList;

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getJuridicalPerson() {
        return juridicalPerson;
    }

    public void setJuridicalPerson(String juridicalPerson) {
        this.juridicalPerson = juridicalPerson;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPremises() {
        return premises;
    }

    public void setPremises(String premises) {
        this.premises = premises;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getTimeOfLicense() {
        return timeOfLicense;
    }

    public void setTimeOfLicense(String timeOfLicense) {
        this.timeOfLicense = timeOfLicense;
    }

    public String getPlacesLevel() {
        return placesLevel;
    }

    public void setPlacesLevel(String placesLevel) {
        this.placesLevel = placesLevel;
    }

    public String getManagementLevel() {
        return managementLevel;
    }

    public void setManagementLevel(String managementLevel) {
        this.managementLevel = managementLevel;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public List<PictureListBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureListBean> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * One picture entry; nothing here builds urlFull from url, so the two are set and read
     * separately and may differ.
     */
    public static class PictureListBean {

        private String pictureType;
        private String url;
        /**
         * Primitive int, 0 when unset. The list is never sorted by it here, so entries with orders
         * 2 and 1 stay in list order 2, 1 until a caller sorts them.
         */
        private int pictureOrder;
        private String urlFull;

        public String getUrlFull() {
            return urlFull;
        }

        public void setUrlFull(String urlFull) {
            this.urlFull = urlFull;
        }

        public String getPictureType() {
            return pictureType;
        }

        public void setPictureType(String pictureType) {
            this.pictureType = pictureType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPictureOrder() {
            return pictureOrder;
        }

        public void setPictureOrder(int pictureOrder) {
            this.pictureOrder = pictureOrder;
        }
    }
}

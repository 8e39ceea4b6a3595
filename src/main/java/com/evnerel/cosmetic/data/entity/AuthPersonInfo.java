package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Request body with the personal, work and emergency contact data of the credit authorisation. Gson
 * writes the field names below as the JSON keys.
 */
public class AuthPersonInfo {

    private int uid;
    private BasicInfoBean basicInfo;
    private WorkInfoBean workInfo;
    private List<EmergencyContactsBean> emergencyContacts;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setBasicInfo(BasicInfoBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setWorkInfo(WorkInfoBean workInfo) {
        this.workInfo = workInfo;
    }

    public void setEmergencyContacts(List<EmergencyContactsBean> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    /**
     * Home address and personal status. The region keys are snake_case on the wire.
     */
    public static class BasicInfoBean {

        private int province_id;
        private int city_id;
        private int area_id;
        private int town_id;
        private String address;
        /**
         * Null while not chosen; Gson then leaves the key out.
         */
        private Integer marital;
        private Integer edu;

        public void setProvince_id(int province_id) {
            this.province_id = province_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public void setTown_id(int town_id) {
            this.town_id = town_id;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMarital(Integer marital) {
            this.marital = marital;
        }

        public void setEdu(Integer edu) {
            this.edu = edu;
        }
    }

    /**
     * Employer data.
     */
    public static class WorkInfoBean {

        /**
         * Company name.
         */
        private String name;
        private String email;
        private String income;
        private String companyPhone;
        /**
         * The spelling is the JSON key.
         */
        private Integer entripriseProperty;
        private Integer industry;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public void setEntripriseProperty(Integer entripriseProperty) {
            this.entripriseProperty = entripriseProperty;
        }

        public void setIndustry(Integer industry) {
            this.industry = industry;
        }
    }

    /**
     * One emergency contact.
     */
    public static class EmergencyContactsBean {

        private String name;
        private String mobile;
        private Integer relation;

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRelation(Integer relation) {
            this.relation = relation;
        }
    }
}

/*
 * Holds one saved invoice title with its contact and company bank details. Unlike the neighbouring
 * beans, most fields here have setters, so an instance can be filled field by field in code. id
 * and isdefaut have getters only, so they keep whatever parsing gave them, or 0 and false
 * otherwise. The class is Serializable, so the whole title can be written with Java serialization.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;

/** An invoice title (personal or company) that the user keeps. */
public class InvoiceRiseData implements Serializable {
    private int id;
    private String name;
    private String creditCode;
    private String receiveEmail;
    private String phone;
    private String companyAddress;
    private String companyPhone;
    private String companyBank;
    private String companyBankName;
    /**
     * A bare int code with no named constants in this class; it defaults to 0.
     */
    private int customType;
    /**
     * InvoiceRiseAdapter reads this for both the default label and the selected state; there is no
     * setter, so it cannot be flipped on an instance.
     */
    private boolean isdefaut;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getReceiveEmail() {
        return receiveEmail;
    }

    public void setReceiveEmail(String receiveEmail) {
        this.receiveEmail = receiveEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyBank() {
        return companyBank;
    }

    public void setCompanyBank(String companyBank) {
        this.companyBank = companyBank;
    }

    public String getCompanyBankName() {
        return companyBankName;
    }

    public void setCompanyBankName(String companyBankName) {
        this.companyBankName = companyBankName;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public boolean isIsdefaut() {
        return isdefaut;
    }
}

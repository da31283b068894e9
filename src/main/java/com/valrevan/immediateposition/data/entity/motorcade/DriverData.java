/*
 * Plain bean for a driver record. Every field, including dates and age, is a String stored and
 * returned unchanged, so any of them may be null and none is parsed or checked.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class DriverData {
    private String firstName;
    private String lastName;
    private String aadharNo;
    private String phone;
    private String birthDate;
    private String licenseNo;
    /**
     * The issue and expiry dates are free text with no format or ordering check between them.
     */
    private String licenseIssueDate;
    private String licenseExpiryDate;
    /**
     * Age is kept as text and is not derived from or checked against birthDate.
     */
    private String age;
    private String licenseDriver;
    /**
     * Identifier of the record, stored as given; nothing here enforces uniqueness.
     */
    private String id;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getLicenseIssueDate() {
        return licenseIssueDate;
    }

    public void setLicenseIssueDate(String licenseIssueDate) {
        this.licenseIssueDate = licenseIssueDate;
    }

    public String getLicenseExpiryDate() {
        return licenseExpiryDate;
    }

    public void setLicenseExpiryDate(String licenseExpiryDate) {
        this.licenseExpiryDate = licenseExpiryDate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLicenseDriver() {
        return licenseDriver;
    }

    public void setLicenseDriver(String licenseDriver) {
        this.licenseDriver = licenseDriver;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

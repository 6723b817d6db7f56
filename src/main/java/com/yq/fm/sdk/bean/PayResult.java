/*
 * Carries the product and extension of a finished payment to the game. productID can be set but
 * has no getter, so only productName and extension are read back.
 */
package com.yq.fm.sdk.bean;

/**
 * Pay result handed to IYQFMSDKListener.onPayResult.
 */
public class PayResult {

    private String productID;
    private String productName;
    private String extension;

    public String getExtension() {
        return extension;
    }

    public String getProductName() {
        return productName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}

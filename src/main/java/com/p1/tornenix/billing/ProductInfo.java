/*
 * Holds one product's id, type, price, title and description as read-only fields; the subscription
 * search compares products by their id suffix.
 */
package com.p1.tornenix.billing;

public final class ProductInfo {
    public final String productId;
    /** In-App product type */
    public final String type;
    public final String price;
    public final String title;
    public final String description;

    public ProductInfo(String productId, String type, String price, String title, String description) {
        this.productId = productId;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    @Override
    public String toString() {
        // Prefixes the default Object text so each instance stays distinct in logs.
        return super.toString() + ": productId = " + productId + ", type = " + type
                + ", price = " + price + ", title = " + title + ", description = " + description;
    }
}

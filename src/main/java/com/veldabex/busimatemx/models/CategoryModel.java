/*
 * Category with an id, a name and a product category id. Here id can only be set and
 * productCategoryId only read.
 */
package com.veldabex.busimatemx.models;

public class CategoryModel {

    private int id;
    private String name;
    private int productCategoryId;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }
}

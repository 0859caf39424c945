/*
 * Describes a warehouse with its organisation, default locator and status flags. Its fields map to
 * JSON keys through Gson's SerializedName, and it is passed between Android components as a
 * Parcelable. The parcel carries inTransit, orgId, active, warehouseName, defaultLocatorId,
 * warehouseId and description. isDefault, orgDefault and id are not written, so a copy rebuilt
 * from a parcel reads false, false and 0 for them.
 */
package com.veldabex.corelibs.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WarehouseModel implements Parcelable {
    @SerializedName("inTransit")
    boolean inTransit;
    @SerializedName("orgId")
    int orgId;
    @SerializedName("active")
    boolean active;
    @SerializedName("warehouseId")
    int warehouseId;
    /**
     * Gson reads this flag from either the key default or the key current, and writes it under
     * default.
     */
    @SerializedName(value = "default", alternate = {"current"})
    boolean isDefault;
    @SerializedName("warehouseName")
    String warehouseName;
    @SerializedName("defaultLocatorId")
    int defaultLocatorId;
    @SerializedName("orgDefault")
    boolean orgDefault;
    @SerializedName("description")
    String description;
    /**
     * Has no SerializedName, so Gson uses the field name id as the key. This id is separate from
     * warehouseId.
     */
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isOrgDefault() {
        return orgDefault;
    }

    public void setOrgDefault(boolean orgDefault) {
        this.orgDefault = orgDefault;
    }

    public boolean isInTransit() {
        return inTransit;
    }

    public void setInTransit(boolean inTransit) {
        this.inTransit = inTransit;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public int getDefaultLocatorId() {
        return defaultLocatorId;
    }

    public void setDefaultLocatorId(int defaultLocatorId) {
        this.defaultLocatorId = defaultLocatorId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public WarehouseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order fixes the read order in the Parcel constructor. warehouseId is written after
     * defaultLocatorId, not in declaration order, so any change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.inTransit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.orgId);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.warehouseName);
        dest.writeInt(this.defaultLocatorId);
        dest.writeInt(this.warehouseId);
        dest.writeString(this.description);
    }

    /**
     * Mirrors writeToParcel position for position, and a non-zero byte reads as true.
     */
    protected WarehouseModel(Parcel in) {
        this.inTransit = in.readByte() != 0;
        this.orgId = in.readInt();
        this.active = in.readByte() != 0;
        this.warehouseName = in.readString();
        this.defaultLocatorId = in.readInt();
        this.warehouseId = in.readInt();
        this.description = in.readString();
    }

    /**
     * Static CREATOR field that Android uses to rebuild WarehouseModel objects from a parcel.
     */
    public static final Parcelable.Creator<WarehouseModel> CREATOR = new Parcelable.Creator<WarehouseModel>() {
        @Override
        public WarehouseModel createFromParcel(Parcel source) {
            return new WarehouseModel(source);
        }

        @Override
        public WarehouseModel[] newArray(int size) {
            return new WarehouseModel[size];
        }
    };
}

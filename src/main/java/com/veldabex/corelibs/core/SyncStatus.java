/*
 * Holds one flag per synced record type plus integer codes 200 to 208 for the status and each sync
 * type. The flags are public and set directly by callers; isComplete reads them.
 */
package com.veldabex.corelibs.core;

public class SyncStatus {
    public static final int SyncStatus = 200;
    public static final int SyncTypeSalesRecords = 201;
    public static final int SyncTypeSalesReturnRecords = 202;
    public static final int SyncTypePaymentRecords = 203;
    public static final int SyncTypeExpenseRecord = 204;
    public static final int SyncTypeDeliveryRecords = 205;
    public static final int SyncTypeStockRecords = 206;
    public static final int SyncTypePurchaseRecords = 207;
    public static final int SyncTypeTripPlans = 208;

    public boolean isSalesRecordSynced,
            isSalesReturnsSynced,
            isPaymnetsSynced,
            isStockRecordsSynced,
            isDeliverySynced, isExpeneSynced, isTripplanSynced, isPurchaseRecordsSynced;

   /**
    * Needs seven flags set; isTripplanSynced is not checked, so trip plans never block completion.
    */
   public boolean isComplete(){
            return isStockRecordsSynced &&isSalesReturnsSynced && isSalesRecordSynced && isDeliverySynced
                    && isPaymnetsSynced &&isExpeneSynced && isPurchaseRecordsSynced;
    }
}

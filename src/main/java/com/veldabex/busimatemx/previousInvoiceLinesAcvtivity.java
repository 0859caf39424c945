package com.veldabex.busimatemx;

import android.os.Bundle;

import com.veldabex.busimatemx.activity.ActivityInvoicelines;

/**
 * The lines of a previous invoice: the invoice-lines screen, given the invoice's "id" extra as its
 * document.
 */
public class previousInvoiceLinesAcvtivity extends ActivityInvoicelines {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("doccumentId", getIntent().getStringExtra("id"));
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("value") + " Invoice Lines");
    }
}

/*
 * Hosts SalesSummaryFragment in the R.id.linear container and exposes the "isPurchaseSummery"
 * intent flag as the public isPurchase field.
 */
package com.veldabex.busimatemx.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.fragment.SalesSummaryFragment;

public class SalesSummeryActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    public Boolean isPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_summery);
        Bundle bundle = getIntent().getExtras();

        // Bundle.getBoolean returns false when the key is absent, so a missing flag leaves
        // isPurchase false.
        isPurchase = bundle.getBoolean("isPurchaseSummery");

        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.linear, new SalesSummaryFragment()).commit();
    }
}

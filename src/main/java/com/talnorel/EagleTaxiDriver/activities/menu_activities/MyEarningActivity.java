/*
 * Earnings menu screen with two tappable rows. The balance row opens BalanceActivity and the
 * second wallet row opens SecondWalletActivity, each started on top of this one so that back
 * returns here. The toolbar's navigation button closes the screen, and the toolbar title is set
 * empty.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;

public class MyEarningActivity extends ClickSoundActivity {

    @BindView(R.id.lyt_second_wallet)
    RelativeLayout layoutSecondWallet;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.lyt_balance)
    RelativeLayout layoutBalance;

    @BindView(R.id.txt_balance)
    TextView txtBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> finish());

        layoutBalance.setOnClickListener(view -> {
            startActivity(new Intent(MyEarningActivity.this, BalanceActivity.class));
        });

        layoutSecondWallet.setOnClickListener(view -> {
            startActivity(new Intent(MyEarningActivity.this, SecondWalletActivity.class));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

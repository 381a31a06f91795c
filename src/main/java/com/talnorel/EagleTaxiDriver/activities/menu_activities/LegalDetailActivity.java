/*
 * Shows one legal document whose title and description come as intent extras from LegalActivity,
 * with the description rendered from HTML.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;

public class LegalDetailActivity extends ClickSoundActivity {


    @BindView(R.id.title_legal)
    TextView txtLegal;
    @BindView(R.id.txt_description)
    TextView txtDescription;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_detail);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        // The description is only read when a title extra exists; without it both text views keep
        // their layout text.
        if (getIntent().getSerializableExtra("title")!=null){
            // getSerializableExtra returns the Strings stored by putExtra, since String is
            // Serializable, so the casts hold for those extras.
            String title = (String) getIntent().getSerializableExtra("title");
            String description = (String) getIntent().getSerializableExtra("description");

            txtLegal.setText(title);
            // Html.fromHtml turns the markup into styled text; a null description would reach it
            // unchecked.
            txtDescription.setText(Html.fromHtml(description));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Lists legal documents fetched from Api and opens one in LegalDetailActivity when tapped.
 * onCreate binds the views, blanks the toolbar title, builds the adapter over legalList with a
 * row-click handler, and calls loadData. The asynchronous callback appends the returned entries to
 * that same list and refreshes the adapter. A tapped entry's title and description travel to the
 * detail screen as String extras named "title" and "description", which LegalDetailActivity reads
 * back.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnorel.EagleTaxiDriver.ClickSoundActivity;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.adapter.LegalAdapter;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.api.CustomCallback;
import com.talnorel.EagleTaxiDriver.model.Legal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class LegalActivity extends ClickSoundActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_legal)
    RecyclerView recyclerView;
    @BindView(R.id.pre_loading)
    ShimmerFrameLayout preLoading;
    private LegalAdapter adapter;
    /**
     * Handed to the adapter and only ever appended to in place, so the adapter sees new entries
     * once notified.
     */
    List<Legal> legalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        adapter = new LegalAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The extra keys here must match the ones LegalDetailActivity reads, or the detail screen
        // shows nothing.
        adapter = new LegalAdapter(legalList, legal -> {
            Intent intent = new Intent(this, LegalDetailActivity.class);
            intent.putExtra("title", legal.getLegalTitle());
            intent.putExtra("description", legal.getDescription());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * Fetches every legal entry; the shimmer stops on any response or failure.
     */
    public void loadData() {
        preLoading.startShimmer();
        Api.getInstance().getLegal().getLegal().enqueue(new CustomCallback<Legal.Response>() {

            @Override
            public void onResponse(@NotNull Call<Legal.Response> call, @NotNull Response<Legal.Response> response) {
                super.onResponse(call, response);
                try {
                    preLoading.stopShimmer();
                    preLoading.setVisibility(View.GONE);
                    // A null body adds nothing, yet the recycler is still shown and the adapter
                    // notified below.
                    if (response.body() != null) {

                        // Entries are appended in server order, after anything already in the
                        // list.
                        for (Legal legal : response.body().getLegals()) {

                            legalList.add(legal);
                        }
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {

                }
            }

            // Logs the message through Timber and toasts it; the recycler's visibility is left as
            // it was.
            @Override
            public void onFailure(@NotNull Call<Legal.Response> call, @NotNull Throwable t) {
                Timber.d("onFailure: %s", t.getMessage());
                preLoading.stopShimmer();
                preLoading.setVisibility(View.GONE);
                Toast.makeText(LegalActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public AppCompatActivity getActivity() {
                return LegalActivity.this;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

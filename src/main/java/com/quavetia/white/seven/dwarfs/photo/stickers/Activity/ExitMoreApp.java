/*
 * Shows an exit screen with Yes and No choices above a three-column grid of other apps fetched
 * from a remote JSON list. onCreate builds the grid and, only when a network is available,
 * loadMoreApps sends a Volley GET whose response fills moreApps and then installs the adapter.
 * Tapping a tile opens that app's store page. Yes finishes this screen, No starts the splash
 * screen, the back key does nothing, and onDestroy stops the request queue the fetch used.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.SpaceItemDecoration;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.NetworkUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.adapter.MoreAppsAdapter;
import com.quavetia.white.seven.dwarfs.photo.stickers.Idea.IdeaItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitMoreApp extends AppCompatActivity implements View.OnClickListener, MoreAppsAdapter.OnItemClickListener {

    /**
     * Created anew by loadMoreApps and filled in the response listener; onItemClick indexes into
     * it by adapter position.
     */
    private ArrayList<IdeaItem> moreApps;
    TextView yesButton;
    TextView noButton;
    public MoreAppsAdapter adapter;
    private Activity hostActivity;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actvity_exitmoreapps);
        hostActivity = this;
        yesButton = (TextView) findViewById(R.id.tvYes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.tvNo);
        noButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(hostActivity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));

        // The decoration spaces the items, and the list gets half that spacing as left and right
        // padding with none at top and bottom; for example, a 16 px dimension gives 8 px on each
        // side.
        int padding = getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2;
        recyclerView.setPadding(padding, 0, padding, 0);

        boolean checkNetwork = NetworkUtils.isNetworkAvailable(hostActivity);
        // When offline no request is made, so the grid stays empty and requestQueue stays null.
        if (checkNetwork) {
            loadMoreApps();
        } else {
            Toast.makeText(hostActivity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMoreApps() {
        moreApps = new ArrayList<>();
        String MoreAppslink = "https://moreapps.example/moreapps/apps.php";

        StringRequest request = new StringRequest(Request.Method.GET, MoreAppslink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response -->  " + response);
                    JSONObject json = new JSONObject(response);
                    // optJSONArray returns null when the key is missing or is not an array.
                    // jsonArray.length() then throws, the catch below prints the message, and no
                    // adapter is set.
                    JSONArray jsonArray = json.optJSONArray("WildPhotoEditor");
                    System.out.println("jsonArray -->  " + jsonArray);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // optString gives an empty string for a missing field, so an entry is
                        // still added.
                        moreApps.add(new IdeaItem(object.optString("name"), object.optString("logo"), object.optString("package"), object.optString("image")));
                    }
                    // Volley delivers responses on the main thread, so the adapter can be attached
                    // here directly.
                    setupAdapter();

                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response --> " + error.getMessage());
            }
        }) {
        };

        // Each attempt waits 60000 ms, with one retry. The retry's timeout grows by 60000 × 1.0,
        // so it waits 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Each call builds a new request queue, stopped when the screen goes.
        requestQueue = Volley.newRequestQueue(hostActivity);
        requestQueue.add(request);

    }

    private void setupAdapter() {
        adapter = new MoreAppsAdapter(hostActivity, moreApps);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(ExitMoreApp.this);
    }

    @Override
    public void onItemClick(View view, int position) {

        // The store page is opened by the entry's package id.
        String bundle_id = moreApps.get(position).getAppPackage();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + bundle_id));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvYes:
                finish();
                break;
            case R.id.tvNo:
                // The splash screen is started without finishing this one, so this screen stays in
                // the back stack.
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                break;
        }
    }

    /**
     * Back is swallowed, so Yes is the only way to finish this screen from here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // The queue exists only if loadMoreApps ran, which needs a network at creation time.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}

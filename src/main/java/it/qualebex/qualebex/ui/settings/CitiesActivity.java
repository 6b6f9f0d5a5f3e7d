/*
 * Shows the apps of the network's other cities in a RecyclerView. onCreate builds the toolbar and
 * the list, then requests the cities once through CitiesCtrl with the loading view showing.
 * Success fills CityAppAdapter and shows the empty text if no cities came back. An error shows a
 * toast and leaves the list empty. Each row's click listener is set once when its holder is
 * created.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener3;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the network's other cities; a tap opens the app's store page.
 */
public class CitiesActivity extends CoreActivity {

    public static final int REQUEST_CODE = 0;

    public CitiesCtrl citiesCtrl;
    public CityAppAdapter adapter;
    public View loadingView;
    public TextView emptyView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CitiesActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities);
        CNToolbar.build(this).showBack().setTitle(R.string.cities_title, CNToolbar.GRAVITY_CENTER);
        loadingView = findViewById(R.id.progress_container);
        emptyView = findViewById(R.id.cities_empty);
        RecyclerView list = findViewById(R.id.cities_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityAppAdapter(this);
        list.setAdapter(adapter);

        citiesCtrl = new CitiesCtrl(this);
        // The loading view is shown just before the request and hidden in both outcomes.
        loadingView.setVisibility(View.VISIBLE);
        citiesCtrl.getCities(new CoreController.ParsedResponse<List<CityApp>>() {
            @Override
            public void onSuccess(List<CityApp> cities) {
                loadingView.setVisibility(View.GONE);
                adapter.setItems(cities);
                // The empty text depends only on a successful reply, so after an error it keeps
                // the state the layout gives it.
                emptyView.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String description) {
                loadingView.setVisibility(View.GONE);
                // Only a generic message is shown; the server's description is not displayed.
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds a copy of the cities, which setItems replaces as a whole, and binds only each app's
     * name.
     */
    public static class CityAppAdapter extends RecyclerView.Adapter<CityAppAdapter.CityAppHolder> {

        public final Context context;
        public final List<CityApp> items = new ArrayList<>();

        public CityAppAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<CityApp> cities) {
            items.clear();
            items.addAll(cities);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CityAppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CityAppHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CityAppHolder holder, int position) {
            holder.nameText.setText(items.get(position).name);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class CityAppHolder extends RecyclerView.ViewHolder {

            public final CityAppAdapter adapter;
            public final TextView nameText;

            public CityAppHolder(CityAppAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                nameText = itemView.findViewById(R.id.city_app_name);
                // Set once per holder, unlike the rows in LikesFragment, because it does not
                // depend on the bound position.
                itemView.setOnClickListener(new ActionClickListener3(this, 4));
            }
        }
    }
}

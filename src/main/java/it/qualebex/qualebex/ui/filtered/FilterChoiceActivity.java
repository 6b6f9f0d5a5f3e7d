/*
 * Lets the user pick one single-choice filter from a two-column grid and any number of
 * multi-choice type filters from a flexbox list. start packs the FiltersGroup, the current single
 * filter and the current type list into the launch intent. onCreate unpacks them into the two
 * adapters, and the click callbacks keep selectedIndex and selectedTypes in step with those
 * adapters. getResult and getTypeResult read the chosen values back from the returned intent.
 */
package it.qualebex.qualebex.ui.filtered;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ContentClickListener;
import app.ui.listeners.FlowActionClickListener;
import ui.listeners.ActionClickListener;
import runnables.FilterPostRunnable;
import it.qualebex.qualebex.ui.activities.DeferredActionRunnable;

import com.google.android.flexbox.FlexboxLayoutManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterChoiceActivity extends CoreActivity implements FiltersAdapter.OnFilterClickListener, FiltersTypeAdapter.OnFilterTypeClickListener {

	public static final int DEFAULT_INDEX = 0;

	public FiltersAdapter filtersAdapter;
	public FiltersTypeAdapter typeAdapter;
	public ArrayList<Filter> selectedTypes;
	public Filter allFilter;

	public int selectedIndex;
	public RecyclerView filterRecycler;

	/**
	 * Starta l'activity
	 * @param filtersGroup filtri
	 * @param selected filtro selezionato
	 * @param activity activity chiamante
	 */
	public static void start(FiltersGroup filtersGroup, Filter selected, ArrayList<Filter> selectedTypes, CoreActivity activity, ActivityResultLauncher<Intent> launcher) {
		Intent intent = new Intent(activity, FilterChoiceActivity.class);
		intent.putExtra("filters", filtersGroup);
		// The key says index, but the value stored is the Filter itself; onCreate turns it into a
		// position.
		intent.putExtra("selected_index", selected);
		intent.putParcelableArrayListExtra("items", selectedTypes);

		launcher.launch(intent);
	}

	/**
	 * Ritorna il filtro
	 * @param intent risultato l'activity
	 * @return il filtro
	 */
	public static Filter getResult(Intent intent) {
		// Returns the Filter stored under "selection", or null if the result intent has none.
		return intent.getParcelableExtra("selection");
	}

	public static ArrayList<Filter> getTypeResult(Intent data) {
		return data.getParcelableArrayListExtra("selection_type");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);

		// Leggo dati dall'intent
		FiltersGroup filterGroup = getIntent().getParcelableExtra("filters");
		selectedTypes = getIntent().getParcelableArrayListExtra("items");

		ArrayList<Filter> filters = filterGroup.getSingleChoiceFilters();
		ArrayList<Filter> typeFilters = filterGroup.getMultiChoiceFilters();
		// indexOf relies on Filter.equals; a passed filter that is not among the single-choice
		// filters selects the first one.
		selectedIndex = Math.max(filters.indexOf(getIntent().getParcelableExtra("selected_index")), DEFAULT_INDEX);

		try {

			// A synthetic all-genres type entry is built from JSON; if construction throws,
			// allFilter stays null.
			allFilter = new Filter(new JSONObject()
					.put("description", "")
					.put("image", null)
					.put("name", null)
					.put("title", "Tutti i generi"));

		} catch (JSONException e) {
		}

		// For theater groups only the type list is shown; the description and the single-choice
		// grid are hidden.
		boolean theater = filterGroup.getSingleChoiceKey().equalsIgnoreCase("theater");

		// Visibilità della descrizione
		QualeBexTextView descView = findViewById(R.id.search_filter_desc);
		descView.setVisibility(theater ? View.GONE : View.VISIBLE);

		// Setto l'adapter
		filtersAdapter = new FiltersAdapter(filters, selectedIndex, this);
		filterRecycler = findViewById(R.id.filter_recycler);
		filterRecycler.setLayoutManager(new GridLayoutManager(this, 2));
		filterRecycler.setAdapter(filtersAdapter);
		filterRecycler.setVisibility(theater ? View.GONE : View.VISIBLE);

		typeAdapter = new FiltersTypeAdapter(typeFilters, selectedTypes, this);
		RecyclerView typeFilterRecycler = findViewById(R.id.filter_type_recycler);
		typeFilterRecycler.setLayoutManager(new FlexboxLayoutManager(this.getContext()));
		typeFilterRecycler.setAdapter(typeAdapter);

		findViewById(R.id.filter_confirm_btn).setOnClickListener(new ActionClickListener(this, filters, 1));
		findViewById(R.id.filter_title_bar).setOnClickListener(new ContentClickListener(this, 3));

		findViewById(R.id.search_filter_type_clear_btn).setOnClickListener(new FlowActionClickListener(this, 3));
	}

	@Override
	@SuppressLint("NotifyDataSetChanged")
	public void onFilterClick(int position) {
		// The position comes from FiltersAdapter, so selectedIndex always indexes the same filters
		// list that adapter was given.
		selectedIndex = position;
		filtersAdapter.setSelected(selectedIndex);

		filterRecycler.post(new FilterPostRunnable(this, 3));
	}

	@Override
	public void onFilterTypeClick(Filter filter) {
		// Toggle rule: clicking a type that is already selected deselects it. Picking the all
		// entry replaces the whole selection with just that entry, and picking any other type
		// first removes the all entry. Example: with [all] selected, tapping a genre gives
		// [genre]; tapping all again gives [all].
		if(selectedTypes.contains(filter)) {
			selectedTypes.remove(filter);
		}
		else {
			if (filter.equals(allFilter)) {
				// A fresh list replaces the one read from the intent, and setSelected below hands
				// the new list to the adapter.
				selectedTypes = new ArrayList<>();
				selectedTypes.add(allFilter);
			} else {
				selectedTypes.remove(allFilter);
				selectedTypes.add(filter);
			}
		}

		typeAdapter.setSelected(selectedTypes);
		// The adapter refresh is posted to the view's message queue instead of running inside the
		// click callback.
		filterRecycler.post(new DeferredActionRunnable(typeAdapter, 2));
	}
}

/*
 * Parses a search screen's filter set from JSON into a key and two lists of Filter, and carries it
 * through parcels. Both constructors fill the same lists that the field initializers allocate.
 * read tolerates a missing array and skips entries that are not objects. On both sides the parcel
 * order is key, single-choice list, multi-choice list.
 */
package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filters of a search screen: one single-choice list (sent under singleChoiceKey) and one
 * multi-choice list.
 */
public class FiltersGroup implements Parcelable {

    public static final Creator<FiltersGroup> CREATOR = new Creator<FiltersGroup>() {
        @Override
        public FiltersGroup createFromParcel(Parcel in) {
            return new FiltersGroup(in);
        }

        @Override
        public FiltersGroup[] newArray(int size) {
            return new FiltersGroup[size];
        }
    };

    /**
     * An empty string when the JSON has no single_choice_key.
     */
    public final String singleChoiceKey;
    /**
     * The getters return these lists themselves, so changes made by callers change this group.
     */
    public final ArrayList<Filter> singleChoiceFilters = new ArrayList<>();
    public final ArrayList<Filter> multiChoiceFilters = new ArrayList<>();

    public FiltersGroup(JSONObject group) {
        this.singleChoiceKey = group.optString("single_choice_key", "");
        // Each array is read on its own, so a missing single_choice array still lets the
        // multi-choice list fill.
        read(group.optJSONArray("single_choice"), singleChoiceFilters);
        read(group.optJSONArray("multi_choice"), multiChoiceFilters);
    }

    /**
     * Reads in the order writeToParcel writes: key, single-choice list, multi-choice list.
     */
    public FiltersGroup(Parcel in) {
        this.singleChoiceKey = in.readString();
        // readTypedList fills the list allocated by the field initializer using Filter.CREATOR;
        // the order must match writeToParcel.
        in.readTypedList(singleChoiceFilters, Filter.CREATOR);
        in.readTypedList(multiChoiceFilters, Filter.CREATOR);
    }

    public String getSingleChoiceKey() {
        return singleChoiceKey;
    }

    public ArrayList<Filter> getSingleChoiceFilters() {
        return singleChoiceFilters;
    }

    public ArrayList<Filter> getMultiChoiceFilters() {
        return multiChoiceFilters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(singleChoiceKey);
        parcel.writeTypedList(singleChoiceFilters);
        parcel.writeTypedList(multiChoiceFilters);
    }

    /**
     * Entries that are not JSON objects are skipped: [{"name":"a"}, null, "x"] adds one Filter. A
     * null array adds nothing.
     */
    private static void read(JSONArray array, ArrayList<Filter> into) {
        if (array == null)
            return;
        for (int i = 0; i < array.length(); i++)
            if (array.optJSONObject(i) != null)
                into.add(new Filter(array.optJSONObject(i)));
    }
}

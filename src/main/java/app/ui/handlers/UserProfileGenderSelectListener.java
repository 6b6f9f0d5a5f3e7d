/*
 * Turns the gender spinner choice on UserProfileFragment into a gender code and records whether it
 * differs from the saved profile. That changed state drives the confirm button.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileGenderSelectListener implements AdapterView.OnItemSelectedListener {

    public final UserProfileFragment fragment;

    public UserProfileGenderSelectListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Positions 0, 1 and 2 give "0", "m" and "f"; any other position keeps the previous code.
        switch (position) {

            case 0:
                fragment.gender = "0";
                break;

            case 1:
                fragment.gender = "m";
                break;

            case 2:
                fragment.gender = "f";
                break;

        }

        if(fragment.userModel!=null){

            // An empty saved gender counts as "0", so choosing position 0 then is no change. For
            // example, a saved "f" with a chosen "m" sets slot 3 to true. The comparison ignores
            // case.
            if(fragment.userModel.getGender().isEmpty())
                fragment.changedFlags[3] = !fragment.gender.equalsIgnoreCase("0");
            else
                fragment.changedFlags[3] = !fragment.gender.equalsIgnoreCase(fragment.userModel.getGender());

            fragment.updateConfirmButton(fragment.changedFlags);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // not used
    }
}

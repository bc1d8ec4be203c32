/*
 * Builds the Personality page of the edit screen. It reads five numeric ratings that the hosting
 * activity stores as keyed tags on the pager holding this page. It then binds one shared rating
 * list to five spinners and selects each stored rating. When saving, the activity reads these
 * spinners back by id, so their ids and the order of the rating list must match what it maps.
 */
package uk.co.cytato.crush;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class EditCrushPersonalityFragment extends Fragment {

    public EditCrushPersonalityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_crush_personality, container, false);

        // Get existing data
        int soh = Integer.parseInt(container.getTag(R.string.profile_sense_of_humour_hint).toString());
        // container is the pager that carries the tags. Each tag is turned to text and parsed, so
        // it must be present and hold an integer, or this line throws.
        int confidence = Integer.parseInt(container.getTag(R.string.profile_confidence_hint).toString());
        int intellect = Integer.parseInt(container.getTag(R.string.profile_intellect_hint).toString());
        int maintenance = Integer.parseInt(container.getTag(R.string.profile_maintenance_hint).toString());
        int outgoing = Integer.parseInt(container.getTag(R.string.profile_outgoing_hint).toString());

        // Get spinner
        Spinner profileSOH = (Spinner) rootView.findViewById(R.id.profile_sense_of_humour);
        Spinner profileConfidence = (Spinner) rootView.findViewById(R.id.profile_confidence);
        Spinner profileIntellect = (Spinner) rootView.findViewById(R.id.profile_intellect);
        Spinner profileMaintenance = (Spinner) rootView.findViewById(R.id.profile_maintenance);
        Spinner profileOutgoing = (Spinner) rootView.findViewById(R.id.profile_outgoing);

        //Create adapter for spinner - which holds most ratings
        ArrayAdapter<CharSequence> ratingAdapter;

        // apply array to the adapter
        ratingAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.rating_array, android.R.layout.simple_spinner_item);
        //set array to dropdown
        ratingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // set the adapters to the spinner
        profileSOH.setAdapter(ratingAdapter);
        // One adapter serves all five spinners, since they share the same rating list and only
        // their selections differ.
        profileConfidence.setAdapter(ratingAdapter);
        profileIntellect.setAdapter(ratingAdapter);
        profileMaintenance.setAdapter(ratingAdapter);
        profileOutgoing.setAdapter(ratingAdapter);

        // set existing data to the form
        profileSOH.setSelection(soh - 1);
        // Selections are zero-based while ratings start at 1, so the list must hold rating r at
        // position r - 1. For example, a stored confidence of 3 selects position 2, and on save
        // the activity maps that label's leading digit back to 3.
        profileConfidence.setSelection(confidence - 1);
        profileIntellect.setSelection(intellect - 1);
        profileMaintenance.setSelection(maintenance - 1);
        profileOutgoing.setSelection(outgoing - 1);

        return rootView;
    }
}

/*
 * Builds the personality page of the add-crush form: it inflates its layout and fills five
 * spinners (sense of humour, confidence, intellect, maintenance, outgoing) from one rating list,
 * so each offers the same choices.
 */
package uk.co.cytato.crush;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class AddCrushPersonalityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself; attaching it here as well would give the view a parent before the host
        // adds it.
        View rootView = inflater.inflate(R.layout.fragment_crush_personality, container, false);

        Spinner profileSOH = (Spinner) rootView.findViewById(R.id.profile_sense_of_humour);
        Spinner profileConfidence = (Spinner) rootView.findViewById(R.id.profile_confidence);
        Spinner profileIntellect = (Spinner) rootView.findViewById(R.id.profile_intellect);
        Spinner profileMaintenance = (Spinner) rootView.findViewById(R.id.profile_maintenance);
        Spinner profileOutgoing = (Spinner) rootView.findViewById(R.id.profile_outgoing);
        // One adapter serves all five spinners; each spinner keeps its own selection, so sharing
        // it shares only the list of labels.
        ArrayAdapter<CharSequence> ratingAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.rating_array, android.R.layout.simple_spinner_item);

        ratingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinners
        profileSOH.setAdapter(ratingAdapter);
        profileConfidence.setAdapter(ratingAdapter);
        profileIntellect.setAdapter(ratingAdapter);
        profileMaintenance.setAdapter(ratingAdapter);
        profileOutgoing.setAdapter(ratingAdapter);

        return rootView;
    }

}

/*
 * Inflates the basics page of the add-crush form, filling the age, facial and body spinners from
 * string-array resources and offering an image picker. The picker is started from the fragment, so
 * its result reaches AddCrushActivity.onActivityResult with the fragment's code in the low 16
 * bits. AddCrushActivity later reads these spinners by id when saving.
 */
package uk.co.cytato.crush;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class AddCrushBasicsFragment extends Fragment {
    /**
     * Kept equal to AddCrushActivity's constant, which is the value the result handler checks.
     */
    private static int RESULT_LOAD_IMAGE = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crush_basics, container, false);

        Button buttonLoadImage = (Button) rootView.findViewById(R.id.profile_add_image);
        buttonLoadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // ACTION_PICK on the external images collection asks the user to choose one image
                // and returns its content URI.
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });


        Spinner profileAge= (Spinner) rootView.findViewById(R.id.profile_age);
        Spinner profileFacial= (Spinner) rootView.findViewById(R.id.profile_facial);
        Spinner profileBody= (Spinner) rootView.findViewById(R.id.profile_body);
        // One appearance adapter backs both the facial and body spinners, so they offer the same
        // choices while each keeps its own selection.
        ArrayAdapter<CharSequence> appearanceAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.appearance_array, android.R.layout.simple_spinner_item);

        ArrayAdapter<CharSequence> ageAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.age_array, android.R.layout.simple_spinner_item);
        appearanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        profileAge.setAdapter(ageAdapter);

        // Apply the adapter to the spinner
        profileFacial.setAdapter(appearanceAdapter);
        profileBody.setAdapter(appearanceAdapter);


        return rootView;
    }

}

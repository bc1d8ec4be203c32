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
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Basics page: image, name, age, facial and body. Initial values come from tags the activity set
 * on the container.
 */
public class EditCrushBasicsFragment extends Fragment {

    /**
     * The fragment's own code. The activity sees it in the low 16 bits, so both values must
     * change together.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    public EditCrushBasicsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_crush_basics, container, false);

        // image
        Button buttonLoadImage = (Button) rootView.findViewById(R.id.profile_add_image);
        buttonLoadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from the fragment, not the activity, which is why the request code
                // reaches the activity with the fragment's request index in its high bits.
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });

        // Change text of button if pic exists
        if (container.getTag(R.string.profile_image) != null) {
            // The image tag is non-null only when the crush already has a stored image path.
            buttonLoadImage.setText("Update Image");
        }

        // Get the existing data
        String name = container.getTag(R.string.profile_name_hint).toString();
        // The age tag holds the stored int. Its text, for example "25", is looked up in age_array
        // below.
        String age = container.getTag(R.string.profile_age_hint).toString();
        // Stored ratings run 1..5.
        int facial = Integer.parseInt(container.getTag(R.string.profile_facial_hint).toString());
        int body = Integer.parseInt(container.getTag(R.string.profile_body_hint).toString());

        // retrieve commonly used properties
        EditText profileName = (EditText) rootView.findViewById(R.id.profile_name);
        Spinner profileAge = (Spinner) rootView.findViewById(R.id.profile_age);
        Spinner profileFacial = (Spinner) rootView.findViewById(R.id.profile_facial);
        Spinner profileBody = (Spinner) rootView.findViewById(R.id.profile_body);

        // declare my adapters
        ArrayAdapter<CharSequence> ratingAdapter;
        ArrayAdapter<CharSequence> ageAdapter;

        // apply array to the adapter
        ratingAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.appearance_array, android.R.layout.simple_spinner_item);
        ageAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.age_array, android.R.layout.simple_spinner_item);

        //set layout for dropdown for all
        ratingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // set the adapters to the spinner
        profileAge.setAdapter(ageAdapter);
        // Facial and body share one adapter, so both list the same appearance_array items.
        profileFacial.setAdapter(ratingAdapter);
        profileBody.setAdapter(ratingAdapter);

        profileName.setText(name);
        profileAge.setSelection(ageAdapter.getPosition(age));
        // Rating r sits at index r - 1, so appearance_array must list ratings from 1 upward. For
        // example, rating 3 selects index 2. On save, mapRating reads the rating back from the
        // label's first digit.
        profileFacial.setSelection(facial - 1);
        profileBody.setSelection( body - 1);

        return rootView;
    }
}

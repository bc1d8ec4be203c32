/*
 * Feeds an array of CrushDate objects into a RecyclerView, one row per element, using the same
 * inflate-then-bind pattern as the crush list. Each bind writes the formatted date, the activity
 * as a location label, the rating out of five, and an icon looked up by the activity's name among
 * the app's drawables.
 */
package uk.co.cytato.crush.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import uk.co.cytato.crush.R;
import uk.co.cytato.crush.model.CrushDate;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    CrushDate[] crushDatesList = null;
    Context _context;

    public DateAdapter(Context ctx, CrushDate[] datesList) {
        _context = ctx;
        // Kept by reference; getItemCount reads its length, so it must not be null.
        crushDatesList = datesList;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_date, parent, false);

        return new DateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        CrushDate singleDate = crushDatesList[position];

        // The pattern gives abbreviated weekday, day of month, abbreviated month and year in the
        // default locale; a new formatter is built on each bind.
        String dateText = new SimpleDateFormat("E, d MMM, y").format(singleDate.getTime());
        holder.dateView.setText(dateText);

        holder.locationView.setText("Location: " + singleDate.getActivity());
        
        int rating = singleDate.getRating();
        // A rating of 4 shows as "Rating: 4/5".
        holder.ratingView.setText(String.format("Rating: %d/5", rating));

        try {
            String packageName = _context.getPackageName();
            // The lower-cased activity text must equal a drawable resource name; getIdentifier
            // returns 0 when no such resource exists, and a null activity throws into the catch
            // below.
            int iconId = _context.getResources().getIdentifier(singleDate.getActivity().toLowerCase(), "drawable", packageName);

            holder.iconView.setImageResource(iconId);
        }
        catch (Exception ex) {
            Log.d("Profile Image Retrieval", "Failed to retrieve date icon: '" + singleDate.getActivity() + "'. Message: " + ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return crushDatesList.length;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        protected TextView dateView;
        protected TextView locationView;
        protected TextView ratingView;
        protected ImageView iconView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.row_date_date);
            locationView = (TextView) itemView.findViewById(R.id.row_date_location);
            ratingView = (TextView) itemView.findViewById(R.id.row_date_rating);
            iconView = (ImageView) itemView.findViewById(R.id.row_date_icon);
        }
    }
}

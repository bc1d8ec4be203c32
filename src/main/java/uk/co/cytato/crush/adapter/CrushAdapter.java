/*
 * Feeds an array of Crush objects into a RecyclerView, one inflated row per array element.
 * onCreateViewHolder inflates the row layout and wraps it in a CrushViewHolder that caches its
 * child views. onBindViewHolder then fills those views with a crush's name, score, profile picture
 * and score ring. The stored Context supplies the ring drawables and starts AddDateActivity when a
 * row's date button is tapped, passing that crush's name, id and user id as extras.
 */
package uk.co.cytato.crush.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.cytato.crush.AddDateActivity;
import uk.co.cytato.crush.R;
import uk.co.cytato.crush.model.Crush;

public class CrushAdapter extends RecyclerView.Adapter<CrushAdapter.CrushViewHolder> {
    /**
     * Kept by reference, not copied; its length drives getItemCount, so it must not be null.
     */
    private Crush[] crushList;
    /**
     * Used both to load ring drawables and to start AddDateActivity from a row's click listener.
     */
    private Context _context;

    public CrushAdapter(Context ctx, Crush[] data) {
        this.crushList = data;
        this._context = ctx;
    }

    @Override
    public CrushAdapter.CrushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the actual attachment to the RecyclerView.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.row_crush, parent, false);

        return new CrushViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CrushViewHolder holder, final int position) {
        
        Crush singleCrush = crushList[position];
        holder.nameView.setText(singleCrush.getName());

        int crushScore = singleCrush.getScore();
        holder.scoreView.setText(String.valueOf(crushScore));
        Bitmap profileBitmap = null;

        try {
            // The image field is treated as a file path; BitmapFactory returns null when the file
            // cannot be decoded, and setting that null clears any picture a recycled row still
            // shows.
            profileBitmap = BitmapFactory.decodeFile(singleCrush.getImage());
            Log.d("Image Resource", singleCrush.getImage());
            holder.profilePictureView.setImageBitmap(profileBitmap);
        }
        catch (Exception ex) {
            Log.d("Profile Image Retrieval", "Failed to retrieve profile pic: '" + singleCrush.getImage() + "'. Message: " + ex.getMessage());
        }

        // Scores from 41 to 70 get the silver ring and scores above 70 get the gold ring. Scores
        // of 40 or less clear the ring view, which may hold the ring of the row's last crush.
        if (crushScore > 40 && crushScore <= 70) {
            try {
                holder.scoreRingView.setImageDrawable(_context.getResources().getDrawable(R.drawable.silver_rating_icon));
            }
            catch (Exception ex) {
                Log.d("Crush row ring colour", "Failed to retrieve ring image. Message: " + ex.getMessage());
            }
        }

        else {
            if (crushScore > 70) {
                try {
                    holder.scoreRingView.setImageDrawable(_context.getResources().getDrawable(R.drawable.gold_rating_icon));
                }
                catch (Exception ex) {
                    Log.d("Crush row ring colour", "Failed to retrieve ring image. Message: " + ex.getMessage());
                }
            }
            else {
                holder.scoreRingView.setImageDrawable(null);
            }
        }

        // A fresh listener is set on every bind, so a recycled row never opens the date screen for
        // the crush it showed before; the position is the one captured at bind time.
        holder.addDateButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Crush clickedCrush = crushList[position];
                Intent toAddDate = new Intent(_context, AddDateActivity.class);
                toAddDate.putExtra("crushName", clickedCrush.getName());
                toAddDate.putExtra("crushId", clickedCrush.getId());
                toAddDate.putExtra("userId", clickedCrush.getUserId());
                _context.startActivity(toAddDate);
            }
        });
    }

    @Override
    public int getItemCount() {
        return crushList.length;
    }

    /**
     * Looks up the five child views once per inflated row, so each later bind reuses them instead
     * of searching the view tree again.
     */
    public static class CrushViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameView;
        protected TextView scoreView;
        protected ImageView addDateButtonView;
        protected ImageView profilePictureView;
        protected ImageView scoreRingView;


        public CrushViewHolder(View v) {
            super(v);
            nameView = (TextView)v.findViewById(R.id.row_crush_name);
            scoreView = (TextView)v.findViewById(R.id.row_crush_score);
            addDateButtonView = (ImageView)v.findViewById(R.id.row_crush_date);
            profilePictureView = (ImageView)v.findViewById(R.id.row_crush_image);
            scoreRingView = (ImageView)v.findViewById(R.id.row_crush_ring);
        }
    }
}

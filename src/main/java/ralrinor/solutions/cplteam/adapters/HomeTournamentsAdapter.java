/*
 * Supplies tournament cards for the home screen. Each card shows the name, start date, team count
 * and logo. New cards are set to 90% of the RecyclerView's width. A tap opens TournamentDetail
 * with the tournament's id as "tournament_id", the extra that screen reads to load its data.
 */
package ralrinor.solutions.cplteam.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.TournamentDetail;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.TournamentsData;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeTournamentsAdapter extends RecyclerView.Adapter<HomeTournamentsAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TournamentsData> mDataset;
    /**
     * Used only in onCreateViewHolder to size each card against the list's width.
     */
    private RecyclerView rvTournaments;

    // Provide a suitable constructor (depends on the kind of dataset)
    public HomeTournamentsAdapter(Context context, ArrayList<TournamentsData> myDataset, RecyclerView rvTournaments) {
        this.context = context;
        this.mDataset = myDataset;
        this.rvTournaments = rvTournaments;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tournament, parent, false);
        // The width is taken when the holder is created, not on each bind. A holder keeps the size
        // it was given even if the list is later resized. For a 720 px list, the card gets
        // (int)(720 × 0.90) = 648 px.
        int width = rvTournaments.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (width * 0.90);
        view.setLayoutParams(layoutParams);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final TournamentsData tournament = mDataset.get(position);
        holder.txtTournamentName.setText(tournament.getTournament_name());
        holder.txtTournamentDate.setText(tournament.getStarting_date());
        // The "" concatenation makes the int count a String, so setText does not look it up as a
        // resource id.
        holder.txtTournamentTeams.setText(tournament.getTeam_count() + "");
        // Unlike the player adapters, no error drawable is set here.
        Glide.with(context).load(Config.getImageUrl() + "tournaments/" + tournament.getLogo())
                .into(holder.imgTournament);

        holder.cardTournament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TournamentDetail.class);
                // TournamentDetail reads this with a default of 0, so the id set here decides
                // which record it loads.
                intent.putExtra("tournament_id", tournament.getId());
                context.startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Holds direct references to the card's views, so binding does not repeat findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgTournament;
        TextView txtTournamentName, txtTournamentTeams, txtTournamentDate;
        CardView cardTournament;

        public ViewHolder(View v) {
            super(v);
            cardTournament = v.findViewById(R.id.card_tournament);
            txtTournamentName = v.findViewById(R.id.txt_tournament_name);
            txtTournamentTeams = v.findViewById(R.id.txt_team_count);
            imgTournament = v.findViewById(R.id.img_tournament);
            txtTournamentDate = v.findViewById(R.id.txt_tournament_date);
        }
    }


}

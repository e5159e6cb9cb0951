/*
 * Lists tournaments in cards with name, start date, team count and logo, the logo loaded with
 * Glide from the configured image base plus "tournaments/" plus the logo name. Tapping a card
 * starts the TournamentDetail activity with the tournament's id as the "tournament_id" extra. The
 * adapter only reads the list passed in.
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

public class TournamentsAdapter extends RecyclerView.Adapter<TournamentsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<TournamentsData> mDataset;

    public TournamentsAdapter(Context context, ArrayList<TournamentsData> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TournamentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tournament, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Final so the click listener below opens the tournament bound here.
        final TournamentsData tournament = mDataset.get(position);
        holder.txtTournamentName.setText(tournament.getTournament_name());
        holder.txtTournamentDate.setText(tournament.getStarting_date());
        // Concatenating with "" turns the count into text; if the getter returns an int, passing
        // it bare would make setText look it up as a string resource id.
        holder.txtTournamentTeams.setText(tournament.getTeam_count() + "");
        Glide.with(context).load(Config.getImageUrl() + "tournaments/" + tournament.getLogo()).into(holder.imgTournament);

        // Rebinding replaces this listener, so a reused row always opens its current tournament.
        holder.cardTournament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TournamentDetail.class);
                // The detail screen reads the id under this same key.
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
     * Static, so a holder keeps no reference to the adapter; the team count view is the one with
     * id txt_team_count.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTournamentName, txtTournamentTeams,txtTournamentDate;
        CardView cardTournament;
        ImageView imgTournament;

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

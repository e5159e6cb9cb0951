/*
 * Lists matches as cards showing the tournament, both teams with their logos, the ground and the
 * date, and opens the match details screen for the tapped card. Rows bind straight from the given
 * list. Each card's tap handler captures the match it was bound with, so a recycled card gets a
 * fresh handler on every bind. Team logos load from the configured image base plus a teams folder.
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

import ralrinor.solutions.cplteam.MatchDetails;
import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.MatchesData;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; the item count and binding read it directly.
     */
    private ArrayList<MatchesData> mDataset;
    private RecyclerView rvMatches;

    /**
     * Static, so holders keep no reference to the adapter; the view lookups happen once per
     * holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardMatch;
        TextView txtTournamentName, txtTeam1, txtTeam2, txtGroundName, txtMatchDate;
        ImageView imgTeam1, imgTeam2;

        public ViewHolder(View v) {
            super(v);

            cardMatch = v.findViewById(R.id.card_match);
            txtTournamentName = v.findViewById(R.id.txt_tournament_name);
            txtTeam1 = v.findViewById(R.id.txt_team_1);
            txtTeam2 = v.findViewById(R.id.txt_team_2);
            txtGroundName = v.findViewById(R.id.txt_ground_name);
            txtMatchDate = v.findViewById(R.id.txt_match_date);
            imgTeam1 = v.findViewById(R.id.img_team_1);
            imgTeam2 = v.findViewById(R.id.img_team_2);
        }
    }

    public MatchesAdapter(Context context, ArrayList<MatchesData> myDataset, RecyclerView rvMatches) {
        this.context = context;
        this.mDataset = myDataset;
        this.rvMatches = rvMatches;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_match, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MatchesData match = mDataset.get(position);

        holder.txtTournamentName.setText(match.getTournament_name());
        holder.txtTeam1.setText(match.getFirst_team_name());
        holder.txtTeam2.setText(match.getSecond_team_name());
        holder.txtGroundName.setText(match.getGround_name());
        holder.txtMatchDate.setText(match.getMatch_date());

        // With a logo named a.png the URL is the configured base plus teams/a.png; no error
        // drawable is set here, unlike the player rows.
        Glide.with(context).load(Config.getImageUrl() + "teams/" + match.getFirst_team_logo()).into(holder.imgTeam1);
        Glide.with(context).load(Config.getImageUrl() + "teams/" + match.getSecond_team_logo()).into(holder.imgTeam2);

        // Set again on every bind so the listener refers to this row's match rather than the one a
        // recycled card showed before.
        holder.cardMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MatchDetails.class);
                // Passes the match id under the key match_id, and the receiving screen must read
                // the same key.
                intent.putExtra("match_id", match.getId());
                // The context must be an Activity context, since no new-task flag is added to the
                // intent.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}

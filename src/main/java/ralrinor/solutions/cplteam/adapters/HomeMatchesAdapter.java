/*
 * Feeds a horizontal-style list of match cards on the home screen. Each card shows the tournament,
 * both team names and logos, the ground and the date. Cards are sized from the hosting
 * RecyclerView's width when created. Tapping a card opens MatchDetails and passes the match's id
 * as "match_id".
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

public class HomeMatchesAdapter extends RecyclerView.Adapter<HomeMatchesAdapter.ViewHolder> {
    private Context context;
    private ArrayList<MatchesData> mDataset;
    /**
     * Kept only to measure its width when sizing new cards.
     */
    private RecyclerView rvMatches;

    // Provide a suitable constructor (depends on the kind of dataset)
    public HomeMatchesAdapter(Context context, ArrayList<MatchesData> myDataset, RecyclerView rvMatches) {
        this.context = context;
        this.mDataset = myDataset;
        this.rvMatches = rvMatches;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_match, parent, false);
        // This reads the list's current width, so it depends on the RecyclerView having been laid
        // out; getWidth() returns 0 before layout. At 1080 px wide, the card becomes (int)(1080 ×
        // 0.90) = 972 px.
        int width = rvMatches.getWidth();
        // The params are not null here, because inflating with a parent and attachToRoot false
        // gives the view layout params generated by that parent.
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
        final MatchesData match = mDataset.get(position);
        holder.txtTournamentName.setText(match.getTournament_name());
        holder.txtTeam1.setText(match.getFirst_team_name());
        holder.txtTeam2.setText(match.getSecond_team_name());
        holder.txtGroundName.setText(match.getGround_name());
        holder.txtMatchDate.setText(match.getMatch_date());
        // Team logos live under "teams/" below the configured image base URL; the first and second
        // team each load their own file.
        Glide.with(context).load(Config.getImageUrl() + "teams/" + match.getFirst_team_logo())
                .into(holder.imgTeam1);
        Glide.with(context).load(Config.getImageUrl() + "teams/" + match.getSecond_team_logo())
                .into(holder.imgTeam2);

        // Starts the activity through the adapter's context, so the match id goes in as an extra
        // rather than through any shared state.
        holder.cardMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MatchDetails.class);
                intent.putExtra("match_id", match.getId());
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
     * Static, so the holder keeps no reference to the adapter; it only caches the card's child
     * views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgTeam1, imgTeam2;
        TextView txtTournamentName, txtTeam1, txtTeam2, txtGroundName, txtMatchDate;
        CardView cardMatch;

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


}

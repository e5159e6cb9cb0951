/*
 * Lists teams in cards showing name, player count and a logo. The logo comes from the configured
 * image base plus "teams/" plus the team's image name, loaded with Glide. The adapter only reads
 * the list passed in and sets no click handling, so rows are display only.
 */
package ralrinor.solutions.cplteam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.TeamData;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TeamsAdapter extends RecyclerView.Adapter<TeamsAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller; a change to it shows only after the caller notifies the adapter.
     */
    private ArrayList<TeamData> mDataset;

    public TeamsAdapter(Context context, ArrayList<TeamData> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TeamsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_team, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TeamsAdapter.ViewHolder holder, final int position) {

        // The row position indexes the list directly, so list order is display order.
        final TeamData data = mDataset.get(position);
        holder.txtTeamName.setText(data.getName());
        holder.txtPlayerCount.setText(data.getPlayer_count());
        // Glide loads the image off the main thread and drops a pending load when the holder is
        // bound again.
        Glide.with(context).load(Config.getImageUrl()+"teams/"+ data.getImage()).into(holder.imgTeam);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it looks up the row views once per
     * inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTeamName, txtPlayerCount, txtTeamCity;
        CardView cardTeam;
        ImageView imgTeam;


        public ViewHolder(View v) {
            super(v);
            cardTeam = v.findViewById(R.id.card_team);
            txtTeamName = v.findViewById(R.id.txt_team_name);
            txtPlayerCount = v.findViewById(R.id.txt_player_count);
            imgTeam = v.findViewById(R.id.img_team);
        }

    }
}

package ralrinor.solutions.cplteam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.PlayersData;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Read-only squad list that marks the captain and wicket keeper.
 */
public class TournamentSquadAdapter extends RecyclerView.Adapter<TournamentSquadAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PlayersData> mDataset;

    public TournamentSquadAdapter(Context context, ArrayList<PlayersData> myDataset) {
        this.context = context;
        mDataset = myDataset;
        // Stable ids are declared, but getItemId is not overridden here.
        setHasStableIds(true);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TournamentSquadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tournament_squad, parent, false);

        return new TournamentSquadAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TournamentSquadAdapter.ViewHolder holder, final int position) {

        final PlayersData data = mDataset.get(position);
        Glide.with(context).load(Config.getImageUrl() + "players/" + data.getImage()).error(R.drawable.player).into(holder.imgPlayer);
        holder.txtPlayerName.setText(data.getPlayer_name());
        holder.txtPlayingStatus.setText(data.getPlaying_status());

        // role 1 marks the captain, role 2 the wicket keeper, role 4 both; a reused row first
        // loses its badges
        holder.layoutCaptain.setVisibility(View.GONE);
        holder.layoutKeeper.setVisibility(View.GONE);
        if (data.getRole_id() == 1){
            holder.layoutCaptain.setVisibility(View.VISIBLE);
        } else if (data.getRole_id() == 2){
            holder.layoutKeeper.setVisibility(View.VISIBLE);
        } else if (data.getRole_id() == 4){
            holder.layoutCaptain.setVisibility(View.VISIBLE);
            holder.layoutKeeper.setVisibility(View.VISIBLE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // One view type per row, so a holder is never reused for another player
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPlayerName, txtPlayingStatus;
        CardView cardPlayer;
        ImageView imgPlayer;
        RelativeLayout layoutCaptain,layoutKeeper;


        public ViewHolder(View v) {
            super(v);
            layoutCaptain = v.findViewById(R.id.layout_captain);
            layoutKeeper = v.findViewById(R.id.layout_keeper);
            cardPlayer = v.findViewById(R.id.card_player);
            imgPlayer = v.findViewById(R.id.img_player);
            txtPlayerName = v.findViewById(R.id.txt_player_name);
            txtPlayingStatus = v.findViewById(R.id.txt_playing_status);

        }

    }
}

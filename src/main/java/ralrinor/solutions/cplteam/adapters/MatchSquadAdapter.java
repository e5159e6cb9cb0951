/*
 * Shows a match squad list in which each row gets the player's photo, name, playing status and
 * shirt number, plus badges picked by the role id. The adapter reads straight from the list it was
 * given, so the item count and every bind follow whatever that list holds at the time, and the
 * caller must notify the adapter after changing it. Photos load from the configured image base
 * plus a players folder, with a stock player drawable if the load fails.
 */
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

public class MatchSquadAdapter extends RecyclerView.Adapter<MatchSquadAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, and read again on every count and bind.
     */
    private ArrayList<PlayersData> mDataset;


    /**
     * Looks up each row view once, when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutCaptain, layoutKeeper ,layout12thMan;
        CardView cardPlayer;
        ImageView imgPlayer;
        TextView txtPlayerName, txtPlayingStatus, txtShirtNumber;

        public ViewHolder(View v) {
            super(v);

            layoutCaptain = v.findViewById(R.id.layout_captain);
            layoutKeeper = v.findViewById(R.id.layout_keeper);
            layout12thMan = v.findViewById(R.id.layout_12th_man);
            cardPlayer = v.findViewById(R.id.card_player);
            imgPlayer = v.findViewById(R.id.img_player);
            txtPlayerName = v.findViewById(R.id.txt_player_name);
            txtPlayingStatus = v.findViewById(R.id.txt_playing_status);
            txtShirtNumber = v.findViewById(R.id.txt_shirt_number);
        }
    }

    public MatchSquadAdapter(Context context, ArrayList<PlayersData> myDataset) {
        this.context = context;
        this.mDataset = myDataset;
        // RecyclerView allows this call only before an observer is attached, which is why it sits
        // in the constructor.
        setHasStableIds(true);
    }

    @Override
    public MatchSquadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_match_squad, parent, false);
        return new MatchSquadAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MatchSquadAdapter.ViewHolder holder, final int position) {

        final PlayersData data = mDataset.get(position);

        // For an image named p.png the URL is the configured base followed by players/p.png; if
        // that load fails, the player drawable is shown instead.
        Glide.with(context).load(Config.getImageUrl() + "players/" + data.getImage())
                .error(R.drawable.player).into(holder.imgPlayer);


        holder.txtPlayerName.setText(data.getPlayer_name());
        holder.txtPlayingStatus.setText(data.getPlaying_status());
        holder.txtShirtNumber.setText(data.getShirt_number());

        // Role ids: 1 shows the captain badge, 2 the keeper badge, 4 both, 5 the 12th man badge.
        // Every badge is hidden first, so a reused row keeps none from its earlier player.
        holder.layoutCaptain.setVisibility(View.GONE);
        holder.layoutKeeper.setVisibility(View.GONE);
        holder.layout12thMan.setVisibility(View.GONE);
        // Only one branch runs per row, and a role id outside 1, 2, 4 and 5, such as 3, leaves all
        // three badges hidden.
        if(data.getRole_id() == 1){

            holder.layoutCaptain.setVisibility(View.VISIBLE);

        }else if(data.getRole_id() == 2){

            holder.layoutKeeper.setVisibility(View.VISIBLE);
        }
        else if(data.getRole_id() ==4) {  // for captain also keeper

            holder.layoutCaptain.setVisibility(View.VISIBLE);
            holder.layoutKeeper.setVisibility(View.VISIBLE);

        }else if(data.getRole_id() ==5){    // for 12th man

            holder.layout12thMan.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so rows at different positions never share a
        // holder and a recycled holder only comes back for the same position.
        return position;
    }
}

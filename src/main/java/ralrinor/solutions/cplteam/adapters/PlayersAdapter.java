/*
 * Lists players with a photo, name, playing status and verification icon. Rows bind straight from
 * the given list, and photos load from the configured image base plus a players folder, with a
 * stock player drawable when a load fails.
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

public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; the count and binding read it directly.
     */
    private ArrayList<PlayersData> mDataset;

    /**
     * Finds each row view once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
 
        TextView txtPlayerName, txtPlayingStatus;
        ImageView imgPlayer, imgRole;
        CardView cardPlayer;
        RelativeLayout layoutRole;
 
        public ViewHolder(View v) {
            super(v);

            cardPlayer = v.findViewById(R.id.card_player);
            txtPlayerName = v.findViewById(R.id.txt_player_name);
            imgPlayer = v.findViewById(R.id.img_player);
            layoutRole = v.findViewById(R.id.layout_role);
            imgRole = v.findViewById(R.id.img_role);
            txtPlayingStatus = v.findViewById(R.id.txt_playing_status);

        }
    }

    public PlayersAdapter(Context context, ArrayList<PlayersData> myDataset) {
        this.context =context;
        this.mDataset = myDataset;
    }

    @Override
    public PlayersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_player, parent, false);
        return new PlayersAdapter.ViewHolder(v);
    }
 
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final PlayersData data = mDataset.get(position);

        // For an image named p.png the URL is the configured base plus players/p.png.
        Glide.with(context).load(Config.getImageUrl() + "players/" + data.getImage())
                .error(R.drawable.player).into(holder.imgPlayer);

        holder.txtPlayerName.setText(data.getPlayer_name());
        holder.txtPlayingStatus.setText(data.getPlaying_status());


        // Status 1 shows the verified icon, and any other value, including 0, shows the unverified
        // one. The role layout is made visible in both branches, so a reused row never keeps it
        // hidden.
        if(data.getStatus() == 1) {
            holder.layoutRole.setVisibility(View.VISIBLE);
            holder.imgRole.setImageDrawable(context.getResources().getDrawable(R.drawable.verified));
        } else {
            holder.layoutRole.setVisibility(View.VISIBLE);
            holder.imgRole.setImageDrawable(context.getResources().getDrawable(R.drawable.unverified));
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}

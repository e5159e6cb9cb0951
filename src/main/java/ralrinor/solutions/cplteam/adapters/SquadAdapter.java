/*
 * Shows players as selectable cards for building a squad and reports taps to a listener set after
 * construction. Each card's colors follow the player's selected flag and position: selected
 * players at position 12 get a yellow card, other selected players the primary color, and
 * unselected ones the surface color with white text. The selection lives in the data objects, not
 * in the adapter, which never changes that flag itself, and getSelectedPlayers reads it back.
 */
package ralrinor.solutions.cplteam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.PlayersData;
import ralrinor.solutions.cplteam.interfaces.OnSquadClickListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SquadAdapter  extends RecyclerView.Adapter<SquadAdapter.ViewHolder> {
    private Context context;
    private ArrayList<PlayersData> mDataset;
    /**
     * Each adapter holds its own listener, so a screen that is gone is not kept alive by it.
     */
    private OnSquadClickListener squadClickListener;

    /**
     * The whole row view is the click target, and the holder is its own listener, set once when
     * the holder is made.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtCount;
        CardView cardPlayer;
        ImageView imgPlayer;
        TextView txtPlayerName, txtPlayingStatus;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            cardPlayer = v.findViewById(R.id.card_player);
            imgPlayer = v.findViewById(R.id.img_player);
            txtPlayerName =  v.findViewById(R.id.txt_player_name);
            txtPlayingStatus = v.findViewById(R.id.txt_playing_status);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending,
            // and the listener must be set through setOnItemClickListener before any row is
            // tapped.
            squadClickListener.onSquadItemClick(view, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(OnSquadClickListener clickListener) {
        squadClickListener = clickListener;
    }

    public SquadAdapter(Context context, ArrayList<PlayersData> myDataset) {
        this.context = context;
        this.mDataset = myDataset;
    }

    @Override
    public SquadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the plain player list.
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_player, parent, false);
        return new SquadAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SquadAdapter.ViewHolder holder, final int position) {

        final PlayersData data = mDataset.get(position);

        Glide.with(context).load(Config.getImageUrl() + "players/" + data.getImage())
                .error(R.drawable.player).into(holder.imgPlayer);


        holder.txtPlayerName.setText(data.getPlayer_name());
        holder.txtPlayingStatus.setText(data.getPlaying_status());



        // All three branches set the card color and both text colors, so a recycled card never
        // keeps the previous player's look.
        if(data.isSelected()) {
            if (data.getPosition() == 12) {
                holder.cardPlayer.setCardBackgroundColor(Color.parseColor("#eaea3a"));
                holder.txtPlayerName.setTextColor(context.getResources().getColor(R.color.black));
                holder.txtPlayingStatus.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.cardPlayer.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.txtPlayerName.setTextColor(context.getResources().getColor(R.color.black));
                holder.txtPlayingStatus.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else {
            holder.cardPlayer.setCardBackgroundColor(context.getResources().getColor(R.color.colorSurface));
            holder.txtPlayerName.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtPlayingStatus.setTextColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Walks the list in order and collects the same objects whose selected flag is set. With none
     * selected it returns an empty list, and changing the returned list does not change the
     * adapter's data.
     */
    public ArrayList<PlayersData> getSelectedPlayers() {
        ArrayList<PlayersData> list = new ArrayList<>();
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i).isSelected()) {
                list.add(mDataset.get(i));
            }
        }

        return list;
    }
}

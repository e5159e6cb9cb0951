/*
 * Shows the player list as selectable cards for choosing one wicket-keeper. It works like a
 * single-choice group: one shared index marks the chosen row. That row gets the primary colour and
 * a "WK" badge, while every other row is drawn plain. Taps change the index and refresh all rows.
 * The owner reads the result with getSelectedPosition.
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

public class KeeperAdapter extends RecyclerView.Adapter<KeeperAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PlayersData> mDataset;
    /**
     * Position of the chosen keeper in mDataset. -1 means no keeper has been picked, and no bound
     * position equals it.
     */
    int selectedPosition = -1;

    // Provide a suitable constructor (depends on the kind of dataset)
    public KeeperAdapter(Context context, ArrayList<PlayersData> myDataset, int selectedPosition) {
        this.context = context;
        this.mDataset = myDataset;
        this.selectedPosition = selectedPosition;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_player, parent, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PlayersData data = mDataset.get(position);

        // Player photos come from "players/" under the image base URL, falling back to the local
        // player drawable if loading fails.
        Glide.with(context).load(Config.getImageUrl() + "players/" + data.getImage())
                .error(R.drawable.player)
                .into(holder.imgPlayer);
        holder.txtPlayerName.setText(data.getPlayer_name());
        holder.txtPlayingStatus.setText(data.getPlaying_status());

        // The click records the bound position and redraws the whole list. Only the row equal to
        // the new index takes the highlighted branch; the row that held it before reverts.
        holder.cardPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh is used rather than updating two items, so no separate record of
                // the previous selection is needed.
                notifyDataSetChanged();
            }
        });

        // Every styled property is reset in the else branch because RecyclerView reuses holders
        // across positions. For example, a view first bound at selected row 3 and later reused for
        // row 9 must lose its badge.
        if(selectedPosition == position) {
            holder.cardPlayer.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.txtPlayerName.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtPlayingStatus.setTextColor(context.getResources().getColor(R.color.black));
            holder.layoutRole.setVisibility(View.VISIBLE);
            holder.txtRole.setText("WK");
        } else {
            holder.cardPlayer.setCardBackgroundColor(context.getResources().getColor(R.color.colorSurface));
            holder.txtPlayerName.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtPlayingStatus.setTextColor(context.getResources().getColor(R.color.white));
            holder.layoutRole.setVisibility(View.GONE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPlayer;
        TextView txtPlayerName, txtRole, txtPlayingStatus;
        CardView cardPlayer;
        RelativeLayout layoutRole;

        public ViewHolder(View v) {
            super(v);
            cardPlayer = v.findViewById(R.id.card_player);
            txtPlayerName = v.findViewById(R.id.txt_player_name);
            imgPlayer = v.findViewById(R.id.img_player);
            txtPlayingStatus = v.findViewById(R.id.txt_playing_status);
            layoutRole = v.findViewById(R.id.layout_role);
            txtRole = v.findViewById(R.id.txt_role);
        }
    }

    /**
     * The caller gets the keeper's index into its own list, or -1 if nothing was tapped and no
     * initial choice was given.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}

/*
 * Lists players as cards and lets the user mark exactly one as captain. A single index,
 * selectedPosition, is shared by every row. A tap stores that row's index and rebinds the whole
 * list, so the old highlight clears and the new row shows a "C" badge. The caller passes an
 * initial index, -1 for none, and reads the choice back through getSelectedPosition.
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

public class CaptainAdapter extends RecyclerView.Adapter<CaptainAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PlayersData> mDataset;
    /**
     * Index into mDataset of the captain, or -1 when no row is chosen. Only one row can match at a
     * time.
     */
    int selectedPosition = -1;

    // Provide a suitable constructor (depends on the kind of dataset)
    public CaptainAdapter(Context context, ArrayList<PlayersData> myDataset, int selectedPosition) {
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

        // A failed image load shows the bundled player drawable instead of leaving the view empty.
        Glide.with(context).load(Config.getImageUrl() + "players/" + data.getImage())
                .error(R.drawable.player)
                .into(holder.imgPlayer);
        holder.txtPlayerName.setText(data.getPlayer_name());
        holder.txtPlayingStatus.setText(data.getPlaying_status());

        // The listener captures the position from this bind. Every tap calls notifyDataSetChanged,
        // which rebinds all rows, so each listener is refreshed with its row's current index.
        holder.cardPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding everything is what removes the old highlight. For example, with
                // selection 2, tapping row 5 sets the index to 5, and row 2 then takes the else
                // branch below.
                notifyDataSetChanged();
            }
        });

        // Both branches set the same background, text colours and badge visibility. Holders are
        // recycled, so a view that was once highlighted would otherwise keep the captain styling
        // in another row.
        if (selectedPosition == position) {
            holder.cardPlayer.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.txtPlayerName.setTextColor(context.getResources().getColor(R.color.black));
            holder.txtPlayingStatus.setTextColor(context.getResources().getColor(R.color.black));
            holder.layoutRole.setVisibility(View.VISIBLE);
            holder.txtRole.setText("C");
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
     * Returns the captain's index into the list given to the constructor, or -1 if none was
     * chosen.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}

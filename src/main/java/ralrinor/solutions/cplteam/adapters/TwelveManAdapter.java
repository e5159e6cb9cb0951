/*
 * Shows players in cards and marks up to three of them with a role badge: "C" at the captain
 * position, "WK" at the keeper position and "12th" at selectedPosition. All three are list
 * positions fixed by the caller in the constructor; nothing in the adapter changes them later. A
 * value of -1, or any position not in the list, marks no row. The checks in onBindViewHolder run
 * captain, keeper, then 12th, so when two roles share a row the later label wins.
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

public class TwelveManAdapter extends RecyclerView.Adapter<TwelveManAdapter.ViewHolder> {

    /**
     * Positions in mDataset, not player ids; -1 means none, and the constructor always overwrites
     * these defaults.
     */
    int selectedPosition = -1, captain = -1, keeper = -1;
    private Context context;
    private ArrayList<PlayersData> mDataset;

    public TwelveManAdapter(Context context, ArrayList<PlayersData> myDataset, int captain, int keeper, int selectedPosition) {
        this.context = context;
        mDataset = myDataset;
        this.selectedPosition = selectedPosition;
        this.captain = captain;
        this.keeper = keeper;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TwelveManAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_player, parent, false);

        return new TwelveManAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TwelveManAdapter.ViewHolder holder, final int position) {

        // The row position indexes the list directly, so the role positions must use the same
        // order as this list.
        final PlayersData data = mDataset.get(position);

        Glide.with(context).load(Config.getImageUrl() + "players/" + data.getImage()).error(R.drawable.player).into(holder.imgPlayer);
        holder.txtPlayerName.setText(data.getPlayer_name());
        holder.txtPlayingStatus.setText(data.getPlaying_status());

        // The badge is hidden first, so a reused row keeps none from its earlier player.
        holder.layoutRole.setVisibility(View.GONE);
        // Each matching role shows the badge with the selected circle and surface-coloured text
        // before setting its own label.
        if (captain == position) {
            holder.layoutRole.setVisibility(View.VISIBLE);
            holder.imgRole.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_selected));
            holder.txtRole.setTextColor(context.getResources().getColor(R.color.colorSurface));
            holder.txtRole.setText("C");
        }

        // Runs after the captain check, so with captain and keeper both at 3 the row at 3 shows
        // "WK".
        if (keeper == position) {
            holder.layoutRole.setVisibility(View.VISIBLE);
            holder.imgRole.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_selected));
            holder.txtRole.setTextColor(context.getResources().getColor(R.color.colorSurface));
            holder.txtRole.setText("WK");
        }

        // Last check, so the 12th label overrides C or WK on the same row.
        if (selectedPosition == position) {
            holder.layoutRole.setVisibility(View.VISIBLE);
            holder.imgRole.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_selected));
            holder.txtRole.setTextColor(context.getResources().getColor(R.color.colorSurface));
            holder.txtRole.setText("12th");
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Looks up the row views once per inflated row; layoutRole holds the badge, imgRole its circle
     * and txtRole its label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPlayerName, txtPlayingStatus, txtRole;
        CardView cardPlayer;
        ImageView imgPlayer, imgRole;
        RelativeLayout layoutRole;


        public ViewHolder(View v) {
            super(v);
            cardPlayer = v.findViewById(R.id.card_player);
            txtPlayerName = v.findViewById(R.id.txt_player_name);
            imgPlayer = v.findViewById(R.id.img_player);
            imgRole = v.findViewById(R.id.img_role);
            txtPlayingStatus = v.findViewById(R.id.txt_playing_status);
            layoutRole = v.findViewById(R.id.layout_role);
            txtRole = v.findViewById(R.id.txt_role);

        }

    }
}

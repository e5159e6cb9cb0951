/*
 * Shows each player in a card with photo, name and playing status, and lets the user give each one
 * a kit size and a shirt number through a dialog opened by tapping the card. Choices are written
 * straight into the PlayersData objects of the list passed to the constructor, and
 * getSelectedPlayers hands that same list back, so the caller reads the results from it. The
 * dialog's OK button checks, in order, that a kit size is chosen, that a number is entered, that
 * it has at most three characters and that no other player has it. Only when all checks pass is
 * the number stored, the row restyled and the dialog closed.
 */
package ralrinor.solutions.cplteam.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.KitSizesData;
import ralrinor.solutions.cplteam.data.PlayersData;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's own list, not a copy: the dialogs change its players in place.
     */
    private ArrayList<PlayersData> mDataset;

    /**
     * Entries for the kit-size dropdown; a chosen entry's getKit_id is stored on the player and
     * its getKit_size is shown in the row.
     */
    private ArrayList<KitSizesData> kitSizesData;

    public SummaryAdapter(Context context, ArrayList<PlayersData> myDataset, ArrayList<KitSizesData> kitSizesData) {
        this.context = context;
        mDataset = myDataset;
        this.kitSizesData = kitSizesData;
        setHasStableIds(true);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_player, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final SummaryAdapter.ViewHolder holder, final int position) {

        // The player object is final so the listeners below act on this object, whatever position
        // the row holds later.
        final PlayersData player = mDataset.get(position);

        // The URL is the configured image base plus "players/" plus the player's image name; if
        // the load fails, the local player drawable is shown instead.
        Glide.with(context).load(Config.getImageUrl() + "players/" + player.getImage()).error(R.drawable.player).into(holder.imgPlayer);
        holder.txtPlayerName.setText(player.getPlayer_name());
        holder.txtPlayingStatus.setText(player.getPlaying_status());

        // Each bind sets a new listener, replacing the earlier one, and each tap builds a fresh
        // dialog, so no dialog state carries over between taps.
        holder.cardPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_summary);
                // Applied after the content is set, the dialog fills the screen width while its
                // height follows the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView txtTitle = dialog.findViewById(R.id.txt_title);
                TextInputLayout ilKitSizes = dialog.findViewById(R.id.il_kit_size);
                TextInputLayout ilShirtNumber = dialog.findViewById(R.id.il_shirt_number);
                AutoCompleteTextView acKitSize = dialog.findViewById(R.id.ac_kit_size);
                final TextInputEditText etShirtNumber = dialog.findViewById(R.id.et_shirt_number);
                Button btnOk = dialog.findViewById(R.id.btn_ok);
                Button btnCancel = dialog.findViewById(R.id.btn_cancel);

                txtTitle.setText("Select Kit Size & Shirt Number");

                // The dropdown lists the kit sizes through their toString text, and a click reads
                // the entry from the list shown.
                acKitSize.setAdapter(new ArrayAdapter<KitSizesData>(context, R.layout.list_item_kit_size, kitSizesData));

                // The kit size is saved on the player and shown in the row as soon as an entry is
                // picked, before OK, so it stays set even if the dialog is then cancelled.
                acKitSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        KitSizesData kitSize = (KitSizesData) parent.getItemAtPosition(position);
                        player.setKit_size_id(kitSize.getKit_id());
                        holder.txtKitSize.setText(kitSize.getKit_size());
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks stop at the first failure and leave the dialog open with the
                        // error on its field; a kit id of 0 counts as no size chosen. For example
                        // "1234" with a size chosen passes the empty check and fails the length
                        // check, since 4 > 3.
                        if (player.getKit_size_id() == 0) {
                            ilKitSizes.setError("Select anyone kit size");
                        } else if (TextUtils.isEmpty(etShirtNumber.getText().toString())) {
                            ilShirtNumber.setError("Enter shirt number");
                        } else if (etShirtNumber.getText().toString().length() > 3) {
                            ilShirtNumber.setError("Max. length should be 3");
                        } else if (checkShirtNumber(etShirtNumber.getText().toString(), player)) {
                            ilShirtNumber.setError("Shirt number already used");
                        } else {
                            // Reached only when all checks pass: the number is stored and the row
                            // switches to its filled look, with the primary card colour, black
                            // text and the kit and number blocks shown.
                            player.setShirt_number(etShirtNumber.getText().toString());
                            holder.txtShirtNumber.setText(player.getShirt_number());
                            holder.cardPlayer.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                            holder.txtPlayerName.setTextColor(context.getResources().getColor(R.color.black));
                            holder.txtPlayingStatus.setTextColor(context.getResources().getColor(R.color.black));
                            holder.layoutKitSize.setVisibility(View.VISIBLE);
                            holder.layoutShirtNumber.setVisibility(View.VISIBLE);


                            // The dialog closes only on success; a failed check keeps it open for
                            // another try.
                            dialog.dismiss();
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

    }

    /**
     * Returns true when any other player in the list already has exactly this shirt number
     * string; "7" and "07" count as different. The given player's own number is no clash.
     */
    private boolean checkShirtNumber(String shirt_number, PlayersData player) {
        boolean result = false;

        // An empty list, or one holding only this player, leaves the result false; players without
        // a number never clash, because equals returns false for a null argument.
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i) != player && shirt_number.equals(mDataset.get(i).getShirt_number())) {
                result = true;
                break;
            } else {
                result = false;
            }
        }

        return result;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Returns the constructor's list, so it holds every player, edited or not, with whatever kit
     * ids and shirt numbers the dialogs set.
     */
    public ArrayList<PlayersData> getSelectedPlayers() {
        return mDataset;
    }

    // One view type per row, so a holder is never reused for another player
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row views once per inflated row; the kit and number blocks are made visible
     * here only by a successful OK.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPlayerName, txtPlayingStatus, txtKitSize, txtShirtNumber;
        CardView cardPlayer;
        ImageView imgPlayer;
        RelativeLayout layoutKitSize, layoutShirtNumber;


        public ViewHolder(View v) {
            super(v);
            cardPlayer = v.findViewById(R.id.card_player);
            txtPlayerName = v.findViewById(R.id.txt_player_name);
            imgPlayer = v.findViewById(R.id.img_player);
            txtPlayingStatus = v.findViewById(R.id.txt_playing_status);
            layoutKitSize = v.findViewById(R.id.layout_kit_size);
            layoutShirtNumber = v.findViewById(R.id.layout_shirt_number);
            txtKitSize = v.findViewById(R.id.txt_kit_size);
            txtShirtNumber = v.findViewById(R.id.txt_shirt_number);

        }

    }
}

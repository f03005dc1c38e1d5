/*
 * Shows a list of nurses as checkable rows. Each row has an avatar, a name, tag labels, status
 * panels, a title with the distance, and a checked or unchecked mark. The base adapter asks for
 * the layout and the holder, and setView fills the row from the User at that position. Tapping an
 * avatar opens that nurse's info screen. The context must be a BaseActivity, because both row
 * filling and avatar taps cast it.
 */
package com.vallavia.patient.module.order.edit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.user.info.view.NurseInfoActivity;
import com.vallavia.patient.utils.NumberUtils;

import java.util.List;

public class NurseListOrderRecyclerAdapter extends BaseRecyclerAdapter<NurseListOrderRecyclerAdapter.ViewHolder> {
    /**
     * Stored exactly as passed, not copied, so the caller's changes to this list change the rows.
     */
    private final List<User> data;

    public NurseListOrderRecyclerAdapter(Context context, List<User> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public User getItem(int position) {
        // No bounds check: the position must lie within the list's current size.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_nurse_list_order;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        User temp = getItem(position);

        String label = temp.getLabel();
        boolean isInvited = temp.isInvited();
        boolean isRecommend = temp.isRecommend();
        boolean isServed = temp.isServed();
        boolean isFollow = temp.isFollow();
        boolean isEnableTime = temp.isEnableTime();
        boolean isSelected = temp.isSelected();

        // The cast throws ClassCastException when the adapter was built with a context that is not
        // a BaseActivity.
        ImageLoader.loadAvatar((BaseActivity) context, temp.getAvatar(), holder.img_avatar);
        holder.tv_name.setText(temp.getNameNurse(context));
        // Both tags share one label text. A tag shows only when its flag is set and the label is
        // non-empty; an invited nurse with an empty label shows no tag.
        holder.tv_invited.setVisibility(isInvited && !BaseUtils.isEmpty(label) ? View.VISIBLE : View.GONE);
        holder.tv_invited.setText(label);
        holder.tv_recommend.setVisibility(isRecommend && !BaseUtils.isEmpty(label) ? View.VISIBLE : View.GONE);
        holder.tv_recommend.setText(label);
        holder.layout_served.setVisibility(isServed ? View.VISIBLE : View.GONE);
        holder.layout_follow.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        // The logic is inverted: the unavailable-time panel shows only when isEnableTime is false.
        holder.layout_unable_time.setVisibility(isEnableTime ? View.GONE : View.VISIBLE);

        String distance = NumberUtils.getDistanceStr((BaseActivity) context, temp.getDistance());
        // The title and the formatted distance are joined with three spaces, for example title "A"
        // and distance "D" give "A   D".
        String resume = temp.getTitle() + "   " + distance;
        holder.tv_resume.setText(resume);

        // The mark only reflects the User's selected flag; this adapter never changes that flag.
        holder.img_state.setImageResource(isSelected ? R.drawable.icon_checked : R.drawable.icon_unchecked);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_avatar)
        ImageView img_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_invited)
        TextView tv_invited;
        @BindView(R.id.tv_recommend)
        TextView tv_recommend;
        @BindView(R.id.layout_served)
        View layout_served;
        @BindView(R.id.layout_follow)
        View layout_follow;
        @BindView(R.id.layout_unable_time)
        View layout_unable_time;
        @BindView(R.id.tv_resume)
        TextView tv_resume;
        @BindView(R.id.img_state)
        ImageView img_state;

        ViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder and reads the position at tap time, so
            // recycled rows open the nurse now shown.
            img_avatar.setOnClickListener(v -> {
                // getAdapterPosition is negative while the row is being removed or rebound, so
                // taps in that window are ignored.
                if (getAdapterPosition() >= 0) NurseInfoActivity.startActivity((BaseActivity) context, getItem(getAdapterPosition()), false);
            });
        }
    }
}

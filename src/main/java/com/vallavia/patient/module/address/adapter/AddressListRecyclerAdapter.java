/*
 * Shows a list of addresses and handles per-row edit and delete. The list passed to the
 * constructor is held, not copied, so the screen that owns it and this adapter see the same
 * entries. Edit goes straight to AddressEditActivity with the row's Address. Delete first asks for
 * confirmation in a two-button dialog, then sends the delete request. Only in the success callback
 * does it remove the entry, refresh the list and tell the OnActionListener.
 */
package com.vallavia.patient.module.address.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.address.view.AddressEditActivity;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.List;

/**
 * 地址（就诊人）列表：每行可编辑、删除
 * 编辑打开地址编辑页（结果回到列表页的 onActivityResult 10010），删除确认后请求服务端并移出列表
 */
public class AddressListRecyclerAdapter extends BaseRecyclerAdapter<AddressListRecyclerAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final List<Address> data;
    /**
     * Optional; when null a successful delete still updates the list but notifies no one.
     */
    private OnActionListener onActionListener;

    public AddressListRecyclerAdapter(BaseActivity activity, List<Address> data) {
        super(activity);
        this.activity = activity;
        this.data = data;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Address getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_address_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        // tv_default uses GONE rather than INVISIBLE, so rows that are not the default leave no
        // space for the tag.
        Address temp = getItem(position);
        holder.tv_name.setText(temp.getUserName());
        holder.tv_phone.setText(temp.getPhone());
        holder.tv_num.setText(temp.getUserNum());
        holder.tv_address.setText(temp.getAddressFull());
        holder.tv_default.setVisibility(temp.isDefault() ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除前确认
     */
    private void showDialogDelete(final Address address) {
        String content = activity.getString(R.string.tips_address_list_delete);
        String leftButton = activity.getString(R.string.cancel);
        String rightButton = activity.getString(R.string.sure);
        DialogHelper.getInstance().showTwoButton(activity, content, leftButton, rightButton, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                // Only the right (confirm) button leads to the request, and the dialog is
                // dismissed before it starts.
                DialogHelper.getInstance().dismiss(activity);
                doDelete(address);
            }
        });
    }

    private void doDelete(final Address address) {
        activity.showProgress();
        NetLoader.getInstance().doAddressDelete(activity, address, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // List.remove(Object) matches through Address.equals, which compares ids, so it
                // removes the first entry with the same id even if it is a different object;
                // notifyDataSetChanged then redraws every row.
                data.remove(address);
                notifyDataSetChanged();
                if (onActionListener != null) {
                    onActionListener.onDelete(address);
                }
            }

            // A failure response changes nothing here, so the row stays in the list.
            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // The retry reuses the same captured address and does not show the confirmation
                // again.
                doDelete(address);
            }
        });
    }

    /**
     * 删除成功后回调
     */
    public interface OnActionListener {
        void onDelete(Address address);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_phone)
        TextView tv_phone;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.tv_default)
        TextView tv_default;
        @BindView(R.id.layout_edit)
        View layout_edit;
        @BindView(R.id.layout_delete)
        View layout_delete;

        ViewHolder(View itemView) {
            super(itemView);
            // The listeners are set once per holder and look the item up at click time, so they
            // stay correct when the holder is rebound to another row.
            layout_edit.setOnClickListener(v -> {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
                // valid position, for example during the refresh after a delete, so such clicks
                // are ignored instead of reading a wrong or missing item.
                int position = getAdapterPosition();
                if (position >= 0) AddressEditActivity.startActivity(activity, getItem(position));
            });
            layout_delete.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0) showDialogDelete(getItem(position));
            });
        }
    }
}

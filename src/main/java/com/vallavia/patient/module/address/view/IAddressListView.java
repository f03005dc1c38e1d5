/*
 * View contract for the address list, whose only extra duty is accepting the presenter's
 * RecyclerView adapter.
 */
package com.vallavia.patient.module.address.view;

import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.address.adapter.AddressListRecyclerAdapter;

public interface IAddressListView extends IBaseView {

    void setAdapter(AddressListRecyclerAdapter adapter);
}
